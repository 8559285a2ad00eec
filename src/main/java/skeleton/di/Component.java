package skeleton.di;

/**
 * A component that the container tells when it is created and destroyed.
 */
public interface Component {

    void onCreate(Dependencies dependencies);

    void onDestroy(Dependencies dependencies);
}

package skeleton.di;

/**
 * A component that the container starts after every component is created, and stops before any is
 * destroyed.
 */
public interface Lifecycle {

    void start(Dependencies dependencies);

    void stop(Dependencies dependencies);
}

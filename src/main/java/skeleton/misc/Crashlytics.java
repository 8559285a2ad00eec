package skeleton.misc;

/**
 * A service to enable or disable crash reporting.
 */
public interface Crashlytics {
    /**
     * Enable crash reporting.
     *
     * @see #disable()
     */
    void enable();

    /**
     * Disable crash reporting.
     *
     * @see #enable()
     */
    void disable();
}

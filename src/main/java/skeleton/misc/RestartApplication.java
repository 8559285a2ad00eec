package skeleton.misc;

/**
 * A service requesting the hosting application to restart itself.
 */
public interface RestartApplication {
    /**
     * Listener to the restart application service.
     */
    interface Listener {
        /**
         * Called after the application invoked the restart application service.
         */
        void onRestart();
    }

    /**
     * Initiate the application restart immediately. Registered listeners are notified through {@link Listener#onRestart()}.
     */
    void restart();

    /**
     * Listeners added here are notified through onRestart when restart is invoked; unregister them
     * with remove.
     */
    void add(Listener listener);

    void remove(Listener listener);
}

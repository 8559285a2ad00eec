/*
 * When run, calls finishAndRestart on the ExtRestartApplication it was built with, so a restart
 * can be posted or scheduled as a plain Runnable.
 */
package extension.misc;

/**
 * ExtRestartApplication's delayed restart.
 */
public final class RestartRunnable implements Runnable {
    public final ExtRestartApplication restartApplication;

    public RestartRunnable(ExtRestartApplication restartApplication) {
        this.restartApplication = restartApplication;
    }

    @Override
    public void run() {
        restartApplication.finishAndRestart();
    }
}

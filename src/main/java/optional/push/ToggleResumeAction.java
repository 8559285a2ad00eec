package optional.push;

/**
 * Posted when MainActivity resumes: from then on push may be enabled, and the push state is
 * checked again.
 */
public final class ToggleResumeAction implements Runnable {

    public final TogglePushEnabledState state;

    public ToggleResumeAction(TogglePushEnabledState state) {
        this.state = state;
    }

    @Override
    public void run() {
        state.pushEnableAllowed = true;
        state.updatePushManager();
    }
}

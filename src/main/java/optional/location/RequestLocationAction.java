package optional.location;

/**
 * Shows the location prompt and asks for the location permissions; from then on the prompt's
 * owner hears the answers.
 */
public final class RequestLocationAction implements Runnable {

    public final ShowLocationPromptUponFirstStart owner;

    public RequestLocationAction(ShowLocationPromptUponFirstStart owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.triggered = true;
        owner.locationPromptLogic.triggerPrompt();
        owner.locationPromptLogic.requestLocation();
    }
}

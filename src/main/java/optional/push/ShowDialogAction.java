package optional.push;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Shows the pre-push dialog when asked to and the user has not chosen never to see it; each choice
 * in it runs its action and is tracked for the occasion.
 */
public final class ShowDialogAction implements Function2<Boolean, PrePushTracking, Unit> {

    public final ShowPrePushDialog owner;

    public ShowDialogAction(ShowPrePushDialog owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke(Boolean show, PrePushTracking tracking) {
        if (show && !owner.getNeverShowPrePushDialog()) {
            owner.prePushDialogs.show(
                tracked(owner.settingsAction, tracking, "switch_on"),
                tracked(owner.actionOpenNotificationSettings, tracking, "open_settings"),
                tracked(owner.actionDontAskAgain, tracking, "dont_ask_again"));
        }
        return Unit.INSTANCE;
    }

    private Function0<Unit> tracked(Function0<Unit> action, PrePushTracking tracking, String choice) {
        return () -> {
            action.invoke();
            owner.contentLogic.handleUrl(tracking.url(choice));
            return Unit.INSTANCE;
        };
    }
}

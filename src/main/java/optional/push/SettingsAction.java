/*
 * A no-argument action, callable from Kotlin, that switches the owner's push toggle on each time
 * it is invoked.
 */
package optional.push;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Switches push on in the app's settings.
 */
public final class SettingsAction implements Function0<Unit> {

    public final ShowPrePushDialog owner;

    public SettingsAction(ShowPrePushDialog owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        owner.setPushToggleEnabled(true);
        // Kotlin's Unit singleton stands for no result.
        return Unit.INSTANCE;
    }
}

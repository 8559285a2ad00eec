package optional.push;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Remembers that the pre-push dialog is not to be shown again.
 */
public final class DontAskAgainAction implements Function0<Unit> {

    public final ShowPrePushDialog owner;

    public DontAskAgainAction(ShowPrePushDialog owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        owner.setNeverShowPrePushDialog(true);
        return Unit.INSTANCE;
    }
}

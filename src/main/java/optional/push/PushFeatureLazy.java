package optional.push;

import kotlin.jvm.functions.Function0;

/**
 * Whether the app config has the push feature on.
 */
public final class PushFeatureLazy implements Function0<Boolean> {

    public final ShowPrePushDialog owner;

    public PushFeatureLazy(ShowPrePushDialog owner) {
        this.owner = owner;
    }

    @Override
    public Boolean invoke() {
        return owner.appConfig.getFeature("push");
    }
}

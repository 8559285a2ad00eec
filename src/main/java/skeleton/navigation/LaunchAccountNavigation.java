package skeleton.navigation;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import common.di.Glue;

import skeleton.di.ComponentPriority;
import skeleton.main.BackStackLogic;
import skeleton.main.ContentLogic;
import skeleton.main.Event;
import skeleton.util.Functors;

@Glue(ContentLogic.class)
@ComponentPriority(ComponentPriority.Value.FIRST)
public final class LaunchAccountNavigation implements ContentLogic.Dispatch {
    public final BackStackLogic backStackLogic;

    public LaunchAccountNavigation(@NonNull BackStackLogic backStackLogic) {
        this.backStackLogic = backStackLogic;
    }

    @Override
    public void dispatch(@NonNull Event<?> event) {
        // The chain narrows the event to a String payload and then to exactly the account URL, so
        // any other event reaches handle() without a push.
        event.matchType2(String.class)
                .matchIf(new Functors.Predicate<String>() {
                    @Override
                    public final boolean apply(String value) {
                        // Intrinsics.areEqual is null-safe, so a null payload simply fails to
                        // match.
                        return Intrinsics.areEqual(value, "app://openAccount");
                    }
                })
                .ifPresent(url -> backStackLogic.push(new NavigationAccountFragment()))
                .handle();
    }

}

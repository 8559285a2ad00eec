package skeleton.navigation;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;

import java.util.List;

import skeleton.di.ComponentPriority;
import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import common.di.Glue;
import skeleton.util.SortedSet;

@Metadata(d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0007\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u000e\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u000fJ\u0018\u0010\u0013\u001a\n\u0012\u0006\b\u0001\u0012\u00020\f0\u000b2\u0006\u0010\u0014\u001a\u00020\u0015H\u0002J\u0006\u0010\u0016\u001a\u00020\u0011J\u0012\u0010\u0017\u001a\u00020\u00112\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0016J\u000e\u0010\u001a\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u000fJ\b\u0010\u001b\u001a\u00020\u0011H\u0002R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\t\u001a\u0010\u0012\f\u0012\n\u0012\u0006\b\u0001\u0012\u00020\f0\u000b0\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000f0\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001c", d2 = {"Lskeleton/navigation/NavigationStaticEntries;",
        "Lskeleton/config/AppConfigProvider$Listener;", "navigationAssortmentLogic",
        "Lskeleton/navigation/NavigationAssortmentLogic;", "navigationServiceLogic",
        "Lskeleton/navigation/NavigationServiceLogic;", "navigationVersion", "Lskeleton/navigation/NavigationVersion;",
        "(Lskeleton/navigation/NavigationAssortmentLogic;Lskeleton/navigation/NavigationServiceLogic;Lskeleton/navigation/NavigationVersion;)V",
        "navigationLogic", "", "Lskeleton/navigation/NavigationLogic;", "Lskeleton/navigation/NavigationLevel;",
        "staticEntriesBuilders", "Lskeleton/util/SortedSet;", "Lskeleton/navigation/NavigationStaticEntriesBuilder;",
        "add", "", "builder", "logicForLocation", "location", "Lskeleton/navigation/StaticEntriesLocation;",
        "notifyBuilderDataChanged", "onAppConfigChanged", "appConfig", "Lskeleton/config/AppConfig;", "remove",
        "updateNavigationLogic", "lib_release"}, mv = {1, 1, 15})
@Glue(AppConfigProvider.class)
@ComponentPriority(value = ComponentPriority.Value.BOOT)
public final class NavigationStaticEntries implements AppConfigProvider.ConfigListener {
    public final NavigationAssortmentLogic navigationAssortmentLogic;
    public final List<NavigationLogic<? extends NavigationLevel>> navigationLogic;
    public final NavigationServiceLogic navigationServiceLogic;
    public final NavigationVersion navigationVersion;
    public final SortedSet<NavigationStaticEntriesBuilder> staticEntriesBuilders;

    public NavigationStaticEntries(NavigationAssortmentLogic navigationAssortmentLogic, NavigationServiceLogic navigationServiceLogic, NavigationVersion navigationVersion) {
        if (navigationAssortmentLogic == null) {
            Intrinsics.checkNotNullParameter(navigationAssortmentLogic, "navigationAssortmentLogic");
            throw null;
        } else if (navigationServiceLogic == null) {
            Intrinsics.checkNotNullParameter(navigationServiceLogic, "navigationServiceLogic");
            throw null;
        } else if (navigationVersion != null) {
            this.navigationAssortmentLogic = navigationAssortmentLogic;
            this.navigationServiceLogic = navigationServiceLogic;
            this.navigationVersion = navigationVersion;
            this.staticEntriesBuilders = new SortedSet<>(NavigationLogic.class);
            this.navigationLogic = CollectionsKt.listOf(this.navigationAssortmentLogic, this.navigationServiceLogic);
        } else {
            Intrinsics.checkNotNullParameter(navigationVersion, "navigationVersion");
            throw null;
        }
    }

    public final void remove(NavigationStaticEntriesBuilder navigationStaticEntriesBuilder) {
        if (navigationStaticEntriesBuilder != null) {
            this.staticEntriesBuilders.remove(navigationStaticEntriesBuilder);
            updateNavigationLogic();
            return;
        }
        Intrinsics.checkNotNullParameter(navigationStaticEntriesBuilder, "builder");
        throw null;
    }

    public final void add(NavigationStaticEntriesBuilder navigationStaticEntriesBuilder) {
        if (navigationStaticEntriesBuilder != null) {
            this.staticEntriesBuilders.add(navigationStaticEntriesBuilder);
            updateNavigationLogic();
            return;
        }
        Intrinsics.checkNotNullParameter(navigationStaticEntriesBuilder, "builder");
        throw null;
    }

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        updateNavigationLogic();
    }

    public final void updateNavigationLogic() {
        for (NavigationLogic logic : this.navigationLogic) {
            logic.clearStaticEntries();
        }
        for (NavigationStaticEntriesBuilder navigationStaticEntriesBuilder : this.staticEntriesBuilders) {
            StaticEntriesLocation location = navigationStaticEntriesBuilder.getLocation();
            NavigationLogic<? extends NavigationLevel> navigationLogic;
            switch (location) {
                case ASSORTMENT:
                    navigationLogic = this.navigationAssortmentLogic;
                    break;
                case SERVICE:
                    if (this.navigationVersion.isCombined()) {
                        navigationLogic = this.navigationAssortmentLogic;
                    } else {
                        navigationLogic = this.navigationServiceLogic;
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            Intrinsics.checkNotNullExpressionValue(navigationStaticEntriesBuilder, "it");
            navigationLogic.add(navigationStaticEntriesBuilder);
        }
    }
}

/*
 * Rebuilds the navigation's fixed top entries whenever the app config changes or ContentLogic
 * dispatches an event. The shared builder is cleared, optionally given a start page entry and an
 * inbox entry, and then handed to NavigationStaticEntries.
 */
package optional.navigation;

import kotlin.LazyKt;

import javax.inject.Inject;

import kotlin.Lazy;

import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import common.di.Glue;
import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.main.Event;
import skeleton.navigation.NavigationStaticEntries;
import skeleton.navigation.NavigationStaticEntriesBuilder;
import skeleton.system.ResourceData;

@Glue({AppConfigProvider.class, ContentLogic.class})
public class OptDefaultAssortmentNavigationStaticEntries implements AppConfigProvider.ConfigListener, ContentLogic.Dispatch {

    @Inject public ResourceData resourceData;

    @Inject public AppConfig appConfig;

    @Inject public NavigationStaticEntries staticEntries;

    // Created on first use rather than at construction, because resourceData is field-injected and
    // is still null while field initializers run.
    public final Lazy<NavigationStaticEntriesBuilder> builder = LazyKt.lazy(
        () -> NavigationStaticEntriesBuilder.create(resourceData)
    );

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        builder.getValue().clear();
        // The inbox is prepended after the start page, so the order of these two checks decides
        // which of the two ends up in front.
        if (appConfig.getBoolean("navigation.add_start_page")) {
            prependStartPage(appConfig);
        }
        if (appConfig.getBoolean("feature.inbox")) {
            prependInbox();
        }
        staticEntries.add(builder.getValue());
    }

    private void prependInbox() {
        builder.getValue().prependEntry(R.string.navigation_inbox, "app://inbox/overview", null);
    }

    private void prependStartPage(AppConfig appConfig) {
        builder.getValue().prependEntry(R.string.navigation_start_page, appConfig.getValue("shop.start_page"));
    }

    @Override
    public void dispatch(Event<?> event) {
        // The event itself is ignored, and any dispatch rebuilds the entries from the injected
        // config.
        onConfigChanged(appConfig);
    }

    public final NavigationStaticEntriesBuilder getBuilder() {
        return builder.getValue();
    }
}

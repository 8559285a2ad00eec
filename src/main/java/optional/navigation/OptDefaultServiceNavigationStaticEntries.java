/*
 * Builds the service and settings block of the navigation each time the app config changes. The
 * lazily created builder is cleared and given a section entry with no URL. It then receives a
 * settings entry and, depending on features, rating and recommendation entries, before being
 * passed to NavigationStaticEntries.
 */
package optional.navigation;

import kotlin.LazyKt;

import javax.inject.Inject;

import kotlin.Lazy;

import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import common.di.Glue;
import skeleton.lib.R;
import skeleton.navigation.NavigationStaticEntries;
import skeleton.navigation.NavigationStaticEntriesBuilder;
import skeleton.system.ResourceData;

@Glue(AppConfigProvider.class)
public class OptDefaultServiceNavigationStaticEntries implements AppConfigProvider.ConfigListener {

    @Inject public ResourceData resourceData;

    @Inject public NavigationStaticEntries staticEntries;

    /**
     * Created on the first getValue call, after field injection has set resourceData, which is
     * still null during construction.
     */
    public final Lazy<NavigationStaticEntriesBuilder> builder = LazyKt.lazy(
        () -> NavigationStaticEntriesBuilder.create(resourceData)
    );

    @Override
    public void onConfigChanged(AppConfig appConfig) {
        builder.getValue().clear();
        // A section entry with a null URL, which comes before the entries appended by the next
        // call.
        builder.getValue().appendEntry(R.string.navigation_service_and_settings, null);
        appendServiceAndSettingsSection(appConfig);
        staticEntries.add(builder.getValue());
    }

    private void appendServiceAndSettingsSection(AppConfig appConfig) {
        appendSettingsEntry(appConfig);
        // Append order: with rating on and recommendation off, the builder holds the section
        // entry, then settings, then rate app.
        appendOptionalRatingEntry(appConfig);
        appendOptionalRecommendationEntry(appConfig);
    }

    private void appendOptionalRatingEntry(AppConfig appConfig) {
        if (appConfig.getFeature("rating")) {
            builder.getValue().appendEntry(
                R.string.navigation_rate_app,
                getRatingUrl(appConfig)
            );
        }
    }

    private void appendOptionalRecommendationEntry(AppConfig appConfig) {
        if (appConfig.getFeature("recommendation")) {
            builder.getValue().appendEntry(
                R.string.navigation_recommendation,
                getRecommendationUrl(appConfig)
            );
        }
    }

    private void appendSettingsEntry(AppConfig appConfig) {
        builder.getValue().appendEntry(
            R.string.navigation_settings,
            getSettingsUrl(appConfig)
        );
    }

    private String getSettingsUrl(AppConfig appConfig) {
        return appConfig.resolveUrlString("url.action_settings", "app://openSettings");
    }

    private String getRatingUrl(AppConfig appConfig) {
        return appConfig.resolveUrlString("url.action_rating", "app://openRating");
    }

    private String getRecommendationUrl(AppConfig appConfig) {
        return appConfig.resolveUrlString("url.action_recommendation", "app://openRecommendation");
    }

    public final NavigationStaticEntriesBuilder getBuilder() {
        return builder.getValue();
    }
}

/*
 * An abstract Application that builds the app's component container when the process starts and
 * serves components through a static lookup. createDepot registers the Application itself, the
 * build configuration and the component classes, group by group. onCreate wraps that depot in
 * DepotDependencies, starts it and keeps this instance, so Main.get works from Java and Kotlin
 * code that has no context. A subclass passes its BuildConfig class to the constructor, as App
 * does, and may override createDepot to add components.
 */
package main

import android.app.Application

import core.depot.Depot
import extension.config.ExtAppConfigProvider
import extension.config.ExtAppConfigStorage
import extension.main.ExtActivityResultLogic
import extension.main.ExtBackLogic
import extension.main.ExtBackStackLogic
import extension.main.IntentUrlDispatch
import setup.support.depot.util.DepotUtil
import skeleton.di.Dependencies
import skeleton.di.DepotDependencies
import skeleton.main.ContentLogic
import skeleton.main.FragmentLifeCycle
import skeleton.main.FragmentLogic
import skeleton.main.IntentLogic
import skeleton.main.MainLifeCycle
import skeleton.main.Overlays
import skeleton.system.ActivityLifeCycle
import skeleton.system.Asynchronicity
import skeleton.system.BuildConfiguration
import skeleton.system.FileCache
import skeleton.system.Intents
import skeleton.system.Locale
import skeleton.system.Notifications
import skeleton.system.ResourceData
import skeleton.system.Scheduling
import skeleton.system.Sharing
import skeleton.system.Storage
import skeleton.ui.ToolbarActions
import skeleton.util.Json

/**
 * The application: builds the component container from its Depot when it is created, and hands
 * out the components through [get].
 */
abstract class Main(mainStaticClass: Class<*>) : Application() {

    /**
     * The anonymous subclass lets a BuildConfiguration be made here from the class the subclass
     * passes. It exists from construction, before onCreate, and goes into the depot as a ready
     * object.
     */
    val buildConfiguration: BuildConfiguration = object : BuildConfiguration(mainStaticClass) {}

    /**
     * Set only in onCreate. Main.get before then fails, because both this and instance are
     * lateinit and still unset.
     */
    lateinit var dependencies: Dependencies

    /**
     * The components the app is made of. Subclasses add theirs to the depot this returns.
     */
    open fun createDepot(): Depot {
        // The Application and the BuildConfiguration go in as ready objects, so components can ask
        // for them. Everything after this is registered by class only.
        val depot = Depot()
        depot.add(Application::class.java, this)
        depot.add(BuildConfiguration::class.java, buildConfiguration)
        // FragmentLogic and ContentLogic, which ShopPages takes in its constructor, are in this
        // core list. The grouped lists below add the shop, navigation, toolbar, search, settings,
        // service, push, rating and sharing components.
        DepotUtil.addAll(depot,
            Json::class.java,
            ResourceData::class.java,
            Storage::class.java,
            Scheduling::class.java,
            Asynchronicity::class.java,
            Locale::class.java,
            Intents::class.java,
            ActivityLifeCycle::class.java,
            Notifications::class.java,
            Sharing::class.java,
            FileCache::class.java,
            MainLifeCycle::class.java,
            IntentLogic::class.java,
            IntentUrlDispatch::class.java,
            ExtAppConfigStorage::class.java,
            ExtAppConfigProvider::class.java,
            ContentLogic::class.java,
            FragmentLogic::class.java,
            FragmentLifeCycle::class.java,
            Overlays::class.java,
            ToolbarActions::class.java,
            ExtActivityResultLogic::class.java,
            ExtBackStackLogic::class.java,
            ExtBackLogic::class.java
        )

        // Config
        DepotUtil.addAll(depot,
            extension.config.ExtConfigurations::class.java,
            extension.config.ConfigurationsData::class.java,
            skeleton.config.ConfigurationsIdLogic::class.java
        )

        // Network
        DepotUtil.addAll(depot,
            extension.network.OkHttpCaching::class.java,
            extension.network.OkHttpRetrieval::class.java,
            extension.network.ToggleDigestAuthInOkHttpClient::class.java,
            extension.io.ModelDataCache::class.java,
            extension.io.MixedLoader::class.java,
            extension.main.ImageApi::class.java,
            extension.main.ImageLoader::class.java
        )

        // Shop
        DepotUtil.addAll(depot,
            skeleton.shop.ShopLogic::class.java,
            skeleton.shop.ShopEvents::class.java,
            skeleton.shop.ShopTitle::class.java,
            skeleton.shop.ShopProgress::class.java,
            skeleton.shop.ShopUi::class.java,
            skeleton.shop.ShopUserAgent::class.java,
            skeleton.shop.CustomShopHeaders::class.java,
            extension.shop.ExtShopAuthorization::class.java,
            extension.shop.ShopScheduling::class.java,
            extension.shop.ExtStartPageLogic::class.java,
            extension.shop.LegacyWebViewHistoryUrls::class.java,
            extension.shop.ShopPages::class.java,
            skeleton.user.SessionDataLogic::class.java,
            extension.user.StoreSessionDataOnChange::class.java
        )

        // Navigation
        DepotUtil.addAll(depot,
            skeleton.navigation.NavigationDrawerLogic::class.java,
            skeleton.navigation.NavigationVersion::class.java,
            extension.navigation.NavigationBadges::class.java,
            skeleton.navigation.NavigationModelConverter::class.java,
            skeleton.navigation.NavigationViewDataConverter::class.java,
            skeleton.navigation.NavigationHeaderConfigTypes::class.java,
            skeleton.navigation.NavigationAssortmentLogic::class.java,
            skeleton.navigation.NavigationServiceLogic::class.java,
            skeleton.navigation.NavigationStaticEntries::class.java,
            skeleton.navigation.OpenSelectedNavigationEntry::class.java,
            skeleton.navigation.NavigationLoggedOutHeaderLogic::class.java,
            optional.navigation.OptDefaultAssortmentNavigationStaticEntries::class.java,
            optional.navigation.OptDefaultServiceNavigationStaticEntries::class.java,
            extension.navigation.NavigationAssortmentLoader::class.java,
            extension.navigation.NavigationServiceLoader::class.java,
            extension.navigation.NavigationLoading::class.java,
            extension.navigation.NavigationIconSourceDisplayer::class.java,
            skeleton.navigation.LegacyNavigationHeaderLogic::class.java,
            extension.navigation.UpdateLegacyHeaderOnSessionChange::class.java,
            skeleton.navigation.NavigationLoggedInHeaderLogic::class.java,
            skeleton.navigation.LaunchAccountNavigation::class.java,
            optional.account.OpenAccountPagesOnHeaderClick::class.java
        )

        // Toolbar
        DepotUtil.addAll(depot,
            extension.ui.ExtToolbarLogic::class.java,
            skeleton.ui.DrawerToggleLogic::class.java,
            skeleton.ui.AppBarLogic::class.java,
            extension.ui.ExtAppBarParallaxLogic::class.java,
            skeleton.ui.TabBarLogic::class.java,
            extension.ui.ExtBadgeLogic::class.java,
            extension.ui.UpdateBadgesOnBridgeEvent::class.java,
            extension.main.ToolbarTitleModeProvider::class.java,
            extension.main.SetToolbarTitle::class.java,
            extension.main.SetActivityDisplayMode::class.java,
            skeleton.navigation.ExtAssortmentNavigationToolbarLogic::class.java,
            optional.account.AddAccountToolbarAction::class.java
        )

        // Search
        depot.add(android.content.pm.PackageManager::class.java, packageManager)
        // PackageManager is added as a ready object just before this list, so search components
        // can ask for it. SearchBoxLogic and SearchBoxPages, which UpdateSearchBoxOnPageStart
        // takes in its constructor, are in this same list.
        DepotUtil.addAll(depot,
            extension.search.ExtSearchUrls::class.java,
            extension.search.ExtSearchHistory::class.java,
            skeleton.search.SearchLogic::class.java,
            skeleton.search.SearchSuggestionLogic::class.java,
            skeleton.search.SearchSuggestionOverlayLogic::class.java,
            skeleton.search.CustomSearchButtons::class.java,
            extension.search.VoiceSearch::class.java,
            extension.search.VoiceSearchButton::class.java,
            extension.search.SearchToolbarAction::class.java,
            extension.search.searchbox.SearchBoxPages::class.java,
            extension.search.searchbox.SearchBoxLogic::class.java,
            extension.search.searchbox.UpdateSearchBoxOnPageStart::class.java
        )

        // Settings
        DepotUtil.addAll(depot,
            skeleton.settings.Settings::class.java,
            skeleton.settings.LaunchSettings::class.java,
            extension.misc.ExtLocaleChooser::class.java,
            extension.main.ExtPermissions::class.java,
            extension.misc.ExtPermissionRequester::class.java,
            optional.push.HandlePushSetting::class.java,
            optional.push.PushSystemSettingDialog::class.java,
            optional.i18n.CountryConfig::class.java,
            optional.i18n.CountryLookup::class.java,
            optional.i18n.OptCountrySupport::class.java,
            optional.i18n.HandleCountrySetting::class.java,
            optional.location.LocationPromptLogic::class.java,
            optional.location.ShowLocationPromptUponFirstStart::class.java
        )

        // Services
        DepotUtil.addAll(depot,
            extension.misc.ExtDialogs::class.java,
            extension.misc.InAppUpdater::class.java,
            extension.misc.ExtBouncer::class.java,
            extension.misc.ExtRestartApplication::class.java,
            extension.misc.ExtCrashlytics::class.java,
            optional.external.OptExternalPages::class.java
        )

        // Push
        DepotUtil.addAll(depot,
            optional.push.OptPushEvents::class.java,
            optional.push.OptPushManager::class.java,
            optional.push.TogglePushEnabledState::class.java
        )
        // The pre-push dialog module registers its own components into the depot, instead of being
        // listed here by class.
        optional.push.OptPrePushDialogModule.register(depot)

        // Rating, recommendation, sharing, tracking
        DepotUtil.addAll(depot,
            optional.rating.OptRatingLogic::class.java,
            optional.rating.OptRatingFeedbackData::class.java,
            optional.rating.EmitTrackEventOnRatingChoice::class.java,
            optional.rating.ShowRatingWhenDue::class.java,
            optional.rating.RecordRatingResult::class.java,
            optional.rating.OpenRatingDispatch::class.java,
            optional.recommendation.OptRecommendationLogic::class.java,
            optional.recommendation.OpenRecommendationDispatch::class.java,
            optional.sharing.OptSharingLogic::class.java,
            optional.sharing.HandleSharingShopEvent::class.java,
            optional.sharing.ScreenshotProvider::class.java,
            optional.sharing.ScreenshotStorage::class.java,
            optional.sharing.ScreenshotSharingLogic::class.java,
            optional.sharing.ShareLinkOnRequest::class.java,
            optional.sharing.TakeShopScreenshotOnRequest::class.java,
            optional.sharing.EnableSharingWithMainActivity::class.java,
            optional.tracking.adjust.AdjustTokens::class.java
        )

        // The depot is returned unstarted, and onCreate starts the container made from it.
        return depot
    }

    override fun onCreate() {
        super.onCreate()
        // instance is set before the container is built and started. So while
        // dependencies.onCreate runs, both fields are set and a component can already call
        // Main.get; during the DepotDependencies constructor, dependencies is still unset.
        instance = this
        // An overriding createDepot runs here, after super.onCreate, so it sees a fully created
        // Application.
        dependencies = DepotDependencies(createDepot())
        dependencies.onCreate()
    }

    /**
     * Android calls onTerminate only in emulated processes, so on devices the container is not
     * stopped this way.
     */
    override fun onTerminate() {
        dependencies.onDestroy()
        super.onTerminate()
    }

    companion object {

        /**
         * This is set once in onCreate and read only by get.
         */
        private lateinit var instance: Main

        @JvmStatic
        operator fun <T> get(type: Class<T>): T = instance.dependencies.get(type)
    }
}

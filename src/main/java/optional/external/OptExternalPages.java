/*
 * Opens an external web URL either in the app's own web view activity or through an ACTION_VIEW
 * intent that carries Custom Tabs extras. ACTIVITY mode only starts OptExternalWebViewActivity
 * with the URL. The other modes build the intent, and CHROME or CUSTOM_CHOOSER first let Intents
 * try it. When that does not settle it, the code searches for browsers that offer a Custom Tabs
 * service and pins one. The blacklist and priority lists are state set earlier through their
 * setters, and a non-empty blacklist replaces the default exclusions.
 */
package optional.external;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skeleton.lib.R;
import skeleton.log.Log;
import skeleton.system.ActivityLifeCycle;
import skeleton.system.Intents;
import skeleton.system.ResourceData;

/**
 * Dispatching external web pages.
 */
public class OptExternalPages {
    /**
     * openPage checks these packages in a fixed order: stable, then beta, then dev, then local.
     */
    public static final String LOCAL_PACKAGE = "com.google.android.apps.chrome";
    public static final String STABLE_PACKAGE = "com.android.chrome";
    public static final String BETA_PACKAGE = "com.chrome.beta";
    public static final String DEV_PACKAGE = "com.chrome.dev";

    @Inject
    public ResourceData resourceData;
    @Inject
    public ActivityLifeCycle activityLifeCycle;
    @Inject
    public Intents intents;

    /**
     * The setters clear these lists and refill them, so the final list objects stay the same and
     * later changes to the caller's list do not leak in.
     */
    public final List<String> blacklist = new ArrayList<>();
    public final List<String> priority = new ArrayList<>();

    /**
     * Black list of package names that will not be implicitly handled.
     */
    public void setBlacklist(List<String> blacklist) {
        this.blacklist.clear();
        this.blacklist.addAll(blacklist);
    }

    /**
     * Priority list of package names that you prefer.
     */
    public void setPriority(List<String> priority) {
        this.priority.clear();
        this.priority.addAll(priority);
    }

    /**
     * Dispatches an external web page.
     */
    public void openPage(String url, Mode mode) {
        // In ACTIVITY mode no intent is resolved; the URL reaches the activity only as the
        // INTENT_EXTRA_URL extra.
        if (mode == Mode.ACTIVITY) {
            Bundle bundle = new Bundle();
            bundle.putString(OptExternalWebViewActivity.INTENT_EXTRA_URL, url);
            activityLifeCycle.launchActivityWithExtras(OptExternalWebViewActivity.class, bundle);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        Bundle extras = new Bundle();
        // A SESSION extra, even a null binder, is what marks a VIEW intent as a Custom Tabs
        // request under that protocol.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);

        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", resourceData.getInteger(R.color.toolbar_background));

        Context context = activityLifeCycle.getCurrentActivity();
        // Without a current activity, nothing is launched and the extras built so far are dropped.
        if (context == null) Log.warn(null, "no activity for dispatching external page");

        if (context == null) return;

        intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", resourceData.getBitmapForDrawable(R.drawable.external_back));
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        intent.setData(Uri.parse(url));

        // If Intents.canHandle returns true, the method stops here; otherwise CHROME falls through
        // to the package search below.
        if (mode == Mode.CHROME) {
            if (intents.canHandle(intent)) {
                return;
            }
        }

        // Here Intents gets the excluded packages and the priority list; if it cannot resolve the
        // intent, the code falls through to the manual search. SYSTEM_CHOOSER and TABS go straight
        // to that search.
        if (mode == Mode.CUSTOM_CHOOSER) {
            List<String> excluded = getExcludedPackages(context);

            if (intents.canResolve(intent, excluded, priority)) {
                return;
            }
        }

        // collect the packages that offer a custom tabs service for web links
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(new Intent(
                Intent.ACTION_VIEW, Uri.parse("https://")), 0);
        List<String> packageNames = new ArrayList<>();

        for (ResolveInfo info : activityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packageNames.add(info.activityInfo.packageName);
            }
        }

        // Removing the excluded packages keeps the app's own builds from being picked as the
        // browser.
        packageNames.removeAll(getExcludedPackages(context));

        String packageName;

        // For example, [beta, otherA] gives beta, [otherA] gives otherA, and [otherA, otherB]
        // gives null, which leaves the intent unpinned for the system to resolve.
        if (!packageNames.isEmpty()) {
            // Prefer Stable channel, if available.
            if (packageNames.contains(STABLE_PACKAGE)) {
                packageName = STABLE_PACKAGE;
            } else if (packageNames.contains(BETA_PACKAGE)) {
                packageName = BETA_PACKAGE;
            } else if (packageNames.contains(DEV_PACKAGE)) {
                packageName = DEV_PACKAGE;
            } else if (packageNames.contains(LOCAL_PACKAGE)) {
                packageName = LOCAL_PACKAGE;
            } else if (packageNames.size() == 1) {
                packageName = packageNames.get(0);
            } else {
                packageName = null;
            }
        } else {
            packageName = null;
        }

        if (packageName != null) {
            intent.setPackage(packageName);
        }

        intent.setData(Uri.parse(url));

        ContextCompat.startActivity(context, intent, null);
    }

    /**
     * With an empty blacklist, the app's own package and its .beta, .internal and .debug variants
     * are excluded; for package a.b that is a.b, a.b.beta, a.b.internal and a.b.debug. A non-empty
     * blacklist is returned as it stands, in place of these defaults.
     */
    public final List<String> getExcludedPackages(Context context) {
        if (blacklist.isEmpty()) {
            return Arrays.asList(
                    context.getPackageName(),
                    context.getPackageName() + ".beta",
                    context.getPackageName() + ".internal",
                    context.getPackageName() + ".debug"
            );
        } else {
            return blacklist;
        }
    }

    /**
     * Only ACTIVITY, CHROME and CUSTOM_CHOOSER have their own branches in openPage; SYSTEM_CHOOSER
     * and TABS take the shared package search.
     */
    public enum Mode {
        ACTIVITY,
        CHROME,
        CUSTOM_CHOOSER,
        SYSTEM_CHOOSER,
        TABS
    }
}

/*
 * Reads two navigation header display modes from string resources and maps each value to an enum
 * constant. An unrecognized value is logged and falls back to the matching button mode rather than
 * failing. The getters keep no state beyond the injected resource source and re-read the resource
 * on every call.
 */
package skeleton.navigation;

import kotlin.jvm.internal.Intrinsics;

import skeleton.lib.R;
import skeleton.log.Log;
import skeleton.system.ResourceData;

public final class NavigationHeaderConfigTypes {
    public final ResourceData resourceData;

    /**
     * A null resource source is rejected here with an exception, so the getters can use the field
     * without checking it.
     */
    public NavigationHeaderConfigTypes(ResourceData resourceData) {
        if (resourceData == null) {
            Intrinsics.checkNotNullParameter(resourceData, "resourceData");
            throw null;
        }
        this.resourceData = resourceData;
    }

    public final NavigationHeaderLoggedInViewMode getLoggedInViewMode() {
        String value = this.resourceData.getString(R.string.navigation_header_logged_in_view_mode);
        int hashCode = value.hashCode();
        // The hash comparison only narrows the candidates and equals confirms the match, so any
        // other string, even one with a colliding hash, reaches the default below.
        if (hashCode != -305487993) {
            if (hashCode == 106748362 && value.equals("plain")) {
                return NavigationHeaderLoggedInViewMode.PLAIN;
            }
        } else if (value.equals("logout_button")) {
            return NavigationHeaderLoggedInViewMode.LOGOUT_BUTTON;
        }
        // An unknown value such as "fancy" produces a log entry and LOGOUT_BUTTON instead of an
        // error.
        NavigationHeaderLoggedInViewMode mode = NavigationHeaderLoggedInViewMode.LOGOUT_BUTTON;
        Log.log(null, "Not supported mode: " + value + ", defaulting to logout button");
        return mode;
    }

    public final NavigationHeaderLoggedOutViewMode getLoggedOutViewMode() {
        String value = this.resourceData.getString(R.string.navigation_header_logged_out_view_mode);
        int hashCode = value.hashCode();
        if (hashCode != -640893752) {
            if (hashCode == 106748362 && value.equals("plain")) {
                return NavigationHeaderLoggedOutViewMode.PLAIN;
            }
        } else if (value.equals("login_button")) {
            return NavigationHeaderLoggedOutViewMode.LOGIN_BUTTON;
        }
        // Same fallback as the logged-in mode, but here the default is LOGIN_BUTTON.
        NavigationHeaderLoggedOutViewMode mode = NavigationHeaderLoggedOutViewMode.LOGIN_BUTTON;
        Log.log(null, "Not supported mode: " + value + ", defaulting to login button");
        return mode;
    }
}

package common.util;

import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * True when any of the given views is null.
     */
    public static boolean areAnyNull(View... views) {
        for (View view : views) {
            if (view == null)
                return true;
        }
        return false;
    }
}

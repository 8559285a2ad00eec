/*
 * Runs a challenge in an activity and reports success through a callback.
 */
package skeleton.misc;

import android.app.Activity;

public interface Bouncer {
    interface Callback {
        void onSuccess();
    }

    void challenge(Activity activity, Callback callback);
}

/*
 * Relays intents to registered listeners, tagged with whether they arrived at creation or as a new
 * intent. handleUrl wraps a URL string in an ACTION_VIEW intent before relaying it.
 */
package skeleton.main;

import android.content.Intent;
import android.net.Uri;

import skeleton.log.Log;
import skeleton.util.Listeners;

/**
 * turns an new intent state into a dispatch event.
 */
public class IntentLogic {

    public enum Context {CREATE, NEW_INTENT}

    public interface IntentListener {
        void onIntent(Context context, Intent intent);
    }

    /**
     * Listener registry tagged with this class; add and remove only forward to it.
     */
    public final Listeners<IntentListener> listeners = new Listeners<>(IntentLogic.class);

    public void handleUrl(Context context, String rawUrl) {
        // The string is parsed into a Uri as it is; the intent is handed on with the given
        // context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rawUrl));
        dispatch(context, intent);
    }

    public void add(IntentListener intentListener) {
        listeners.add(intentListener);
    }

    public void remove(IntentListener intentListener) {
        listeners.remove(intentListener);
    }

    public void dispatch(Context stage, Intent intent) {
        Log.debug("onNewIntent %s %s", stage, intent);
        // A null intent is logged first, then dropped without notifying listeners.
        if (intent == null)
            return;
        listeners.dispatch(listener -> listener.onIntent(stage, intent));
    }
}

package extension.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import common.di.Glue;
import skeleton.log.Log;
import skeleton.main.ActivityResultLogic;
import skeleton.main.ContentLogic;
import skeleton.system.Locale;

@Glue(ActivityResultLogic.class)
public final class VoiceSearch implements ActivityResultLogic.ResultListener {

    public Locale locale;
    public ActivityResultLogic activityResultLogic;
    public final ContentLogic contentLogic;
    public final PackageManager packageManager;

    public VoiceSearch(Locale locale, ActivityResultLogic activityResultLogic, ContentLogic contentLogic, PackageManager packageManager) {
        // Each null argument throws from the Kotlin check; the throw after it is never reached.
        if (locale == null)
        {
            Intrinsics.checkNotNullParameter(locale, "locale");
            throw null;
        }
        if (activityResultLogic == null)
        {
            Intrinsics.checkNotNullParameter(activityResultLogic, "activityResultLogic");
            throw null;
        }
        if (contentLogic == null)
        {
            Intrinsics.checkNotNullParameter(contentLogic, "contentLogic");
            throw null;
        }
        if (packageManager == null)
        {
            Intrinsics.checkNotNullParameter(packageManager, "packageManager");
            throw null;
        }
        
        this.locale = locale;
        this.activityResultLogic = activityResultLogic;
        this.contentLogic = contentLogic;
        this.packageManager = packageManager;
    }

    @Override public void onResult(Object requestId, int resultCode, Intent data) {
        // request() passes this instance as the request id, so results for other requesters (also
        // those started without one) are ignored by identity.
        if (requestId != this) return;

        // A cancelled recognition brings no data.
        if (data == null)
        {
            return;
        }

        final ArrayList<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // A result without the results extra throws here rather than continuing.
        Intrinsics.checkNotNullExpressionValue((Object) list, "data.getStringArrayListE\u2026izerIntent.EXTRA_RESULTS)");
        // An empty result list gives null, which leads to the warning below.
        String query = CollectionsKt.firstOrNull(list);

        Log.info("Voice search query: " + query);

        if (query != null)
        {
            contentLogic.handleUrl("voiceSearch://" + query);
        } else
        {
            Log.warn("No query in voice search: data: " + data);
        }
    }

    public final void request() {
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Passes the string form of the app locale as the recognition language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.getLocale().toString());

        // Passing this as the request id is what lets onResult pick out its own results.
        activityResultLogic.deliverResult(intent, this);
    }

    public final boolean isVoiceEnabled() {
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // resolveActivity returns null when no activity handles the intent.
        return intent.resolveActivity(packageManager) != null;
    }
}

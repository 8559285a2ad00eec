/*
 * Turns incoming intents into URL navigation for ContentLogic, whatever IntentLogic.Context they
 * arrive in.
 */
package extension.main;

import android.content.Intent;

import common.di.Glue;

import skeleton.main.ContentLogic;
import skeleton.main.IntentLogic;

/**
 * Hands the URL of each intent that MainActivity gets to ContentLogic.
 */
@Glue(IntentLogic.class)
public class IntentUrlDispatch implements IntentLogic.IntentListener {

    public final ContentLogic contentLogic;

    public IntentUrlDispatch(ContentLogic contentLogic) {
        this.contentLogic = contentLogic;
    }

    @Override
    public void onIntent(IntentLogic.Context context, Intent intent) {
        // Intents without a data URI are skipped, so only those naming a URL reach handleUrl.
        if (intent.getData() != null)
            contentLogic.handleUrl(intent.getDataString());
    }
}

package a4s.support;

import android.content.Intent;

import common.di.Glue;

import optional.a4s.OptA4SPushProvider;

import skeleton.main.IntentLogic;

/**
 * Hands the intents MainActivity receives while it runs (a push message opened, a link) to A4S.
 */
@Glue(IntentLogic.class)
public class A4SIntegration implements IntentLogic.IntentListener {

    public final OptA4SPushProvider pushProvider;

    public A4SIntegration(OptA4SPushProvider pushProvider) {
        this.pushProvider = pushProvider;
    }

    @Override
    public void onIntent(IntentLogic.Context context, Intent intent) {
        if (context == IntentLogic.Context.NEW_INTENT)
            pushProvider.onNewIntent(intent);
    }
}

/*
 * Switches HTTP authentication on or off each time the app configuration changes. onConfigChanged
 * reads the digest user and password and rebuilds the OkHttp client, through a
 * DigestAuthConfigurer built from this instance and the credentials or else through the no-op
 * configurer. insertCustomDigestAuthenticator installs an authenticator that dispatches between
 * digest and basic schemes, plus an interceptor, both sharing one cache of authenticators.
 */
package extension.network;

import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.DispatchingAuthenticator;
import com.burgstaller.okhttp.basic.BasicAuthenticator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import skeleton.di.ComponentPriority;
import skeleton.config.AppConfig;
import skeleton.config.AppConfigProvider;
import common.di.Glue;
import skeleton.log.Log;

@Glue(AppConfigProvider.class)
@ComponentPriority(ComponentPriority.Value.EARLY)
public final class ToggleDigestAuthInOkHttpClient implements AppConfigProvider.ConfigListener {

    @Inject public OkHttpRetrieval retrieval;

    @Override public void onConfigChanged(AppConfig appConfig) {
        if (appConfig == null) {
            // A null config ends here, as the Kotlin check throws.
            Intrinsics.checkNotNullParameter(appConfig, "appConfig");
            throw null;
        }

        final String digestUser = appConfig.getString("retrieval.digest_user");
        final String digestPassword = appConfig.getString("retrieval.digest_password");

        // Both values must be non-null and not blank. Otherwise the client is rebuilt
        // with the no-op configurer, which drops any auth added earlier.
        if (digestUser != null && !StringsKt.isBlank(digestUser) && digestPassword != null && !StringsKt.isBlank(digestPassword))
        {
            Log.info("activating digest auth support");
            retrieval.applyConfigurer(new DigestAuthConfigurer(this, digestUser, digestPassword));
        } else
        {
            // Runs on every change without valid credentials, so each such change also rebuilds
            // the client.
            retrieval.applyConfigurer(NoOpConfigurer.INSTANCE);
        }
    }

    public final void insertCustomDigestAuthenticator(OkHttpClient.Builder builder, Credentials credentials) {
        final DigestAuthenticator digestStrategy = new DigestAuthenticator(credentials);
        final BasicAuthenticator basicStrategy = new BasicAuthenticator(credentials);

        // Insertion order is kept, so the dispatching builder gets digest before basic.
        final Map<String, Authenticator> strategies = new LinkedHashMap<>();
        strategies.put("digest", digestStrategy);
        strategies.put("basic", basicStrategy);

        // The same map goes to the decorator and to the interceptor, so authenticators stored
        // after a challenge can be applied to later requests.
        final ConcurrentHashMap<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();
        final DispatchingAuthenticator.Builder dispatching = new DispatchingAuthenticator.Builder();
        strategies.forEach(dispatching::with);
        builder.authenticator(new CachingAuthenticatorDecorator(dispatching.build(), authCache));
        // Added after the defaults from rebuildClient, so it sits later in the application chain.
        builder.addInterceptor(new AuthenticationCacheInterceptor(authCache));
    }
}

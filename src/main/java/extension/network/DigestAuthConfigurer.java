/*
 * The authenticator setup itself is left to ToggleDigestAuthInOkHttpClient; this class only
 * carries the credentials to it.
 */
package extension.network;

import com.burgstaller.okhttp.digest.Credentials;

import okhttp3.OkHttpClient;

/**
 * Adds digest and basic authentication with the given credentials to the client being built.
 */
public final class DigestAuthConfigurer implements OkHttpRetrieval.Configurer {

    public final ToggleDigestAuthInOkHttpClient toggle;
    public final String user;
    public final String password;

    public DigestAuthConfigurer(ToggleDigestAuthInOkHttpClient toggle, String user, String password) {
        this.toggle = toggle;
        this.user = user;
        this.password = password;
    }

    @Override
    public void configure(OkHttpClient.Builder builder) {
        // Each configure call builds new Credentials from the user and password fixed at
        // construction.
        toggle.insertCustomDigestAuthenticator(builder, new Credentials(user, password));
    }
}

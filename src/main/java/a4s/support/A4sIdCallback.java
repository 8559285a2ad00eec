package a4s.support;

import com.ad4screen.sdk.A4S;

import optional.a4s.OptA4SPushProvider;

/**
 * Stores the id A4S answers in the push provider.
 */
public class A4sIdCallback implements A4S.Callback<String> {

    public final OptA4SPushProvider pushProvider;

    public A4sIdCallback(OptA4SPushProvider pushProvider) {
        this.pushProvider = pushProvider;
    }

    @Override
    public void onResult(String a4sId) {
        pushProvider.setA4sId(a4sId);
    }
}

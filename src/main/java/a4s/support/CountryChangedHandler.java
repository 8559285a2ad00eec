package a4s.support;

import optional.a4s.SetCountryAsCustomValue;

import skeleton.util.Functors;

/**
 * Sends the country code of a country://changed/ URL to the push provider.
 */
public class CountryChangedHandler implements Functors.Functor<String> {

    public final SetCountryAsCustomValue setCountryAsCustomValue;

    public CountryChangedHandler(SetCountryAsCustomValue setCountryAsCustomValue) {
        this.setCountryAsCustomValue = setCountryAsCustomValue;
    }

    @Override
    public void apply(String countryCode) {
        SetCountryAsCustomValue.updatePushProvider(setCountryAsCustomValue, countryCode);
    }
}

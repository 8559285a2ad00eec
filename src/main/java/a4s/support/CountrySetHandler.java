package a4s.support;

import optional.a4s.SetCountryAsCustomValue;

import skeleton.util.Functors;

/**
 * Sends the country code of a country://set/ URL to the push provider.
 */
public class CountrySetHandler implements Functors.Functor<String> {

    public final SetCountryAsCustomValue setCountryAsCustomValue;

    public CountrySetHandler(SetCountryAsCustomValue setCountryAsCustomValue) {
        this.setCountryAsCustomValue = setCountryAsCustomValue;
    }

    @Override
    public void apply(String countryCode) {
        SetCountryAsCustomValue.updatePushProvider(setCountryAsCustomValue, countryCode);
    }
}

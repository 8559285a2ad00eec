/*
 * Copies the shop country into push device info. Country events are handed to
 * CountryChangedHandler and CountrySetHandler, each built around this instance. updatePushProvider
 * writes the code under a key read from resources. activeCountryCode remembers the last code
 * written.
 */
package optional.a4s;

import android.text.TextUtils;

import a4s.support.CountryChangedHandler;
import a4s.support.CountrySetHandler;

import common.di.Glue;
import common.util.Strings;

import skeleton.lib.R;
import skeleton.log.Log;
import skeleton.main.ContentLogic;
import skeleton.main.Event;
import skeleton.system.ResourceData;

@Glue(ContentLogic.class)
public final class SetCountryAsCustomValue implements ContentLogic.Dispatch {

    public final OptA4SPushProvider pushProvider;
    public final ResourceData resourceData;

    public String activeCountryCode;

    public SetCountryAsCustomValue(final OptA4SPushProvider pushProvider, final ResourceData resourceData) {
        this.pushProvider = pushProvider;
        this.resourceData = resourceData;
    }

    @Override
    public void dispatch(final Event<?> event) {
        event.matchPrefix("country://changed/").handle().ifPresent(new CountryChangedHandler(this));
        event.matchPrefix("country://set/").handle().ifPresent(new CountrySetHandler(this));
    }

    public static final void updatePushProvider(final SetCountryAsCustomValue setCountryAsCustomValue, final String countryCode) {

        // update value only if a key is configured and the country code changed
        String customValueKey = setCountryAsCustomValue.resourceData.getString(R.string.push_device_info_shop_country);

        // Example: with a key configured and activeCountryCode "DE", passing "DE" does nothing,
        // while passing "AT" writes "AT" and stores it; TextUtils.equals treats two nulls as
        // equal, so null after null is skipped too.
        if (!Strings.isBlank(customValueKey) && !TextUtils.equals(countryCode, setCountryAsCustomValue.activeCountryCode)) {

            Log.debug("updateCountryCode %s => %s", customValueKey, countryCode);

            // A blank code reaches updateDeviceInfo, which removes the key, yet that blank code is
            // still stored as active.
            setCountryAsCustomValue.pushProvider.updateDeviceInfo(customValueKey, countryCode);

            setCountryAsCustomValue.activeCountryCode = countryCode;
        }
    }
}

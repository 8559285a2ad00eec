package optional.rating;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import javax.inject.Inject;

import common.util.Strings;

import skeleton.lib.R;
import skeleton.system.ResourceData;

/**
 * Class that provides information that should be shared as well while
 * the user is sending feedback.
 * Multiple providers can register themselves to provide data for the e-mail.
 * When e-mail is getting setup, we use the implementations to get the actual data.
 */
public class OptRatingFeedbackData {

    /**
     * Interface implemented to provide data.
     */
    public interface DataProvider {

        /**
         * Key that is used in the e-mail template.
         *
         * @return key
         */
        String getKey();

        /**
         * String value to replace the key.
         *
         * @return value or null if not available
         */
        String getValue();
    }

    /**
     * Map with data providers (key -> DataProvider).
     */
    public final Map<String, DataProvider> customDataProviders = new HashMap<>();

    @Inject
    public ResourceData resourceData;

    /**
     * Getter of the e-mail address to use.
     *
     * @return e-mail address (R.string.rating_email)
     */
    public String getEmailAddress() {
        return resourceData.getString(R.string.rating_email);
    }

    /**
     * Add the given data provider.
     *
     * @param dataProvider data provider to add
     */
    public void add(DataProvider dataProvider) {
        // Providers are keyed by getKey(). Adding another provider with the same key replaces the
        // earlier one.
        customDataProviders.put(dataProvider.getKey(), dataProvider);
    }

    /**
     * Getter of the e-mail content to use.
     *
     * @return e-mail body (template R.string.rating_email_body with placeholders replaced by data)
     */
    public String getEmailBody() {
        // Each placeholder match is replaced through resolveDataPlaceholder. An unknown key or a
        // null value becomes empty text.
        return Strings.replaceAll(resourceData.getString(R.string.rating_email_body),
            Strings.DEFAULT_DATA_PATTERN, this::resolveDataPlaceholder);
    }

    /**
     * Getter of the e-mail subject to use.
     *
     * @return e-mail subject (template R.string.rating_email_subject with placeholders replaced by data)
     */
    public String getEmailSubject() {
        return Strings.replaceAll(resourceData.getString(R.string.rating_email_subject),
            Strings.DEFAULT_DATA_PATTERN, this::resolveDataPlaceholder);
    }

    /**
     * Removes already added data.
     *
     * @param dataProvider data provider to remove
     */
    public void remove(DataProvider dataProvider) {
        // Removes only the exact registered instance, so removing a provider that was already
        // replaced leaves its successor in place.
        if (customDataProviders.get(dataProvider.getKey()) != dataProvider) {
            return;
        }
        customDataProviders.remove(dataProvider.getKey());
    }

    /**
     * Reads the value for the matched key from the custom data providers and returns it.
     * If no value is set or the key is not known by any of the custom data providers, an empty
     * string is returned.
     *
     * @param matchResult result containing the key
     * @return value or empty string if not found/available
     */
    public final String resolveDataPlaceholder(Matcher matchResult) {
        // Group 1 of the match is used as the provider key.
        DataProvider dataProvider = customDataProviders.get(matchResult.group(1));
        if (dataProvider == null) {
            return "";
        }
        String value = dataProvider.getValue();
        // Never returns null, so the template replacement always gets a string.
        return value == null ? "" : value;
    }

}

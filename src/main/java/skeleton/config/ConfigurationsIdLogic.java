/*
 * Builds an identifier string from a format whose placeholders are filled by registered providers,
 * each answering for one key. Callers register providers, set the format, then call resolve.
 * resolve sends each placeholder match through resolveVariable, which uses lookup and may apply an
 * inline fallback.
 */
package skeleton.config;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import common.util.Strings;

import skeleton.log.Log;

public class ConfigurationsIdLogic {
    public interface Provider {
        String getKey();
        String getValue();
    }

    /**
     * Holds one provider per key; a later provider with the same key replaces the earlier one.
     */
    public final Map<String, Provider> providers = new HashMap<>();

    public String format;

    public void add(Provider provider) {
        // Adding the same instance again changes nothing; a different provider with an equal key
        // replaces the registered one.
        if (providers.get(provider.getKey()) == provider)
            return;
        providers.put(provider.getKey(), provider);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void remove(Provider provider) {
        // Only the instance currently registered for its key is removed, so removing a provider
        // that was already replaced does not evict its replacement.
        if (providers.get(provider.getKey()) != provider)
            return;
        providers.remove(provider.getKey());
    }

    public final String resolveVariable(Matcher match) {
        // Group 1 is either "key" or "key:fallback". For example, "lang:en" yields the provider's
        // value for "lang", or "en" when there is no provider or it returns null. Two or more
        // colons are logged and produce null.
        String[] parts = match.group(1).split(":");
        String key = parts[0];
        if (parts.length == 1) {
            return lookup(key);
        } else if (parts.length == 2) {
            String value = lookup(key);
            return value != null ? value : parts[1];
        }
        Log.warn(null, "unexpected data ignored: %s", match.group(1));
        return null;
    }

    public final String lookup(String key) {
        Provider provider = providers.get(key);
        if (provider == null) {
            // A missing provider gives null, which resolveVariable turns into the fallback when
            // one was written.
            Log.warn(null, "no provider for configurations variable %s", key);
            return null;
        }
        return provider.getValue();
    }

    public String resolve() {
        // With no format set, or an empty one, there is nothing to resolve.
        if (Strings.isEmpty(format))
            return null;
        return Strings.replaceAll(format, Strings.DEFAULT_DATA_PATTERN, this::resolveVariable);
    }
}

package common.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * URL helpers.
 */
public final class Urls {

    private static final Pattern SCHEME = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*:");

    private Urls() {
    }

    /**
     * Resolves url against base as a link in a page at base would be: an absolute url is kept, "/x"
     * takes base's scheme and host, "x" replaces base's last path segment. A null base keeps url;
     * null is returned for a null url and when either can't be parsed, unless url is absolute.
     */
    public static String resolve(String base, String url) {
        if (url == null || base == null)
            return url;
        try {
            URI baseUri = new URI(base);
            // "https://host" resolves like "https://host/"
            if (baseUri.getRawAuthority() != null && baseUri.getRawPath() != null && baseUri.getRawPath().isEmpty())
                baseUri = baseUri.resolve("/");
            return baseUri.resolve(new URI(url)).toString();
        } catch (URISyntaxException x) {
            // an absolute url is kept even when it can't be parsed, e.g. "voiceSearch://red shoes"
            return SCHEME.matcher(url).lookingAt() ? url : null;
        }
    }

    /**
     * The url up to and including the last "/" of its path, without query and fragment, e.g.
     * "https://host/a/b/app.json?v=1" gives "https://host/a/b/".
     */
    public static String withoutLastPathSegment(String url) {
        return resolve(url, ".");
    }

    /**
     * Encodes text for use in a URL query (UTF-8, application/x-www-form-urlencoded).
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException x) {
            throw new IllegalStateException(x);
        }
    }
}

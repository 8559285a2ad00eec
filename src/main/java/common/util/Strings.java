package common.util;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public final class Strings {

    /**
     * A "{name}" placeholder; group 1 is the text between the braces, e.g. "key" or "key:fallback".
     */
    public static final Pattern DEFAULT_DATA_PATTERN = Pattern.compile("\\{([^{}]+)\\}");

    private Strings() {
    }

    /**
     * True for null and for the empty text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null and for text of whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null)
            return true;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Replaces every match of the pattern in text with what replacement returns for it, taken
     * literally; a null replacement removes the match.
     */
    public static String replaceAll(String text, Pattern pattern, Function<Matcher, String> replacement) {
        Matcher matcher = pattern.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = replacement.apply(matcher);
            matcher.appendReplacement(result, value != null ? Matcher.quoteReplacement(value) : "");
        }
        matcher.appendTail(result);
        return result.toString();
    }
}

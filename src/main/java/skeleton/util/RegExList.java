package skeleton.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Regular expressions, each matched against the whole text.
 */
public class RegExList {

    public final List<Pattern> patterns = new CopyOnWriteArrayList<>();

    /**
     * True when any pattern matches the whole text; false for null.
     */
    public boolean matches(String text) {
        if (text == null)
            return false;
        for (Pattern pattern : patterns) {
            if (pattern.matcher(text).matches())
                return true;
        }
        return false;
    }

    /**
     * Adds the given expressions; a null list adds none.
     */
    public void addPatterns(List<String> regExes) {
        if (regExes == null)
            return;
        for (String regEx : regExes)
            patterns.add(Pattern.compile(regEx));
    }

    /**
     * Replaces all patterns by the given expressions.
     */
    public void set(List<String> regExes) {
        patterns.clear();
        addPatterns(regExes);
    }

    @Override
    public String toString() {
        return patterns.toString();
    }
}

package skeleton.misc;

import android.content.Context;
import android.content.res.Resources;

/**
 * Locales are passed as plain strings throughout this service.
 */
public interface LocaleChooser {
    /**
     * Listener to the locale services. Implementers are called on certain events.
     */
    interface Listener {
        /**
         * Called after the application locale changed.
         */
        void onLocaleChanged(String locale);
    }

    /**
     * @return The currently set locale of the application.
     */
    String getLocale();

    /**
     * Set the application locale.
     *
     * @param locale The preferred locale.
     */
    void setLocale(String locale);

    /**
     * Registered listeners are called with the new locale after it changes; unregister them with
     * remove.
     */
    void add(Listener listener);

    void remove(Listener listener);

    Resources getResources(Context context);

    Context wrap(Context context);
}

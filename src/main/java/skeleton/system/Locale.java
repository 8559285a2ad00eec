package skeleton.system;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The locale of the process and of the app's resources.
 */
public class Locale {

    public final Context context;

    public Locale(Context context) {
        this.context = context;
    }

    public java.util.Locale getLocale() {
        return java.util.Locale.getDefault();
    }

    /**
     * Sets the default locale and the locale of the app's resources.
     */
    @SuppressWarnings("deprecation")
    public void setLocale(java.util.Locale locale) {
        java.util.Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}

package skeleton.system;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's resources, read from the context handed in.
 */
public class ResourceData {

    public final Context context;

    public ResourceData(Context context) {
        this.context = context;
    }

    public String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * The resource string used as format, filled with the given arguments.
     */
    public String getString2(int id, Object... args) {
        return context.getResources().getString(id, args);
    }

    /**
     * The whole text of a raw resource, read as UTF-8.
     */
    public String loadString(int rawId) throws IOException {
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * The value of an integer or a color resource (a color gives its ARGB value).
     */
    public int getInteger(int id) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(id, value, true);
        return value.data;
    }

    public boolean getBoolean(int id) {
        return context.getResources().getBoolean(id);
    }

    /**
     * A dimension resource in pixels.
     */
    public int getDimensionPixelSize(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The drawable as a bitmap; a drawable that is no bitmap is drawn at its intrinsic size.
     */
    public Bitmap getBitmapForDrawable(int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Colors getColor() {
        return new Colors();
    }

    /**
     * Colors of the app theme.
     */
    public class Colors {

        /**
         * The theme's colorPrimary. The application context carries the platform's default theme,
         * so the manifest's application theme is used when the context's theme has no such color.
         */
        public int getPrimary() {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
                Resources.Theme theme = context.getResources().newTheme();
                theme.applyStyle(context.getApplicationInfo().theme, true);
                theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
            }
            return value.data;
        }
    }
}

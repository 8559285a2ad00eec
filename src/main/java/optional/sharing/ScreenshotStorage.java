/*
 * Writes a bitmap as a JPEG at quality 95 into the external storage root and returns the file.
 */
package optional.sharing;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

import skeleton.lib.R;
import skeleton.system.ResourceData;

public class ScreenshotStorage {

    @Inject
    public ResourceData resourceData;

    /**
     * Stores a bitmap as a Jpg in external public storage, which should be visible to other apps.
     */
    public File saveScreenshot(final Bitmap bitmap) throws Exception {
        final String template = "%s_%d.jpg";
        final String name = resourceData.getString(R.string.app_name);
        final long time = System.currentTimeMillis();
        // The name is the app name plus the current millis, with spaces replaced after formatting:
        // an app named My App at 123 ms gives My_App_123.jpg.
        String fileName = String.format(template, name, time);
        fileName = fileName.replace(" ", "_");
        final File file = new File(Environment.getExternalStorageDirectory(), fileName);
        // try-with-resources closes the stream even when writing fails; any exception goes to the
        // caller.
        try (final FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
        }
        return file;
    }

}

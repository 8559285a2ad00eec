package skeleton.system;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares content with other apps through the system chooser.
 */
public class Sharing {

    public final Context context;

    public Sharing(Context context) {
        this.context = context;
    }

    /**
     * Offers the text to every app that takes plain text; the title, if any, heads the chooser.
     */
    public void shareText(String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        choose(send, title);
    }

    /**
     * Offers the JPEG image, with the text if any, to every app that takes JPEG images; they read
     * it through the manifest's FileProvider.
     */
    public void shareJpeg(String title, String text, File image) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", image));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (text != null)
            send.putExtra(Intent.EXTRA_TEXT, text);
        choose(send, title);
    }

    private void choose(Intent send, String title) {
        Intent chooser = Intent.createChooser(send, title);
        // Started from the application context, which needs a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

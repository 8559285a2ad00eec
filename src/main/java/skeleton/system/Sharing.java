package skeleton.system;

import android.content.Context;
import android.content.Intent;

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
        Intent chooser = Intent.createChooser(send, title);
        // Started from the application context, which needs a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

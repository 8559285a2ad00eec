package skeleton.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts intents when some activity on the device takes them. Each method returns whether it
 * started the intent.
 */
public class Intents {

    public final Context context;

    public Intents(Context context) {
        this.context = context;
    }

    /**
     * Starts the intent when an activity of another app takes it: this app's own activities are
     * left out, as in canResolve.
     */
    public boolean canHandle(Intent intent) {
        return canResolve(intent, Collections.singletonList(context.getPackageName()), null);
    }

    /**
     * Starts the intent in an app outside the excluded packages: the first of the priority
     * packages that takes it, the only one that takes it, or else the one the user picks in a
     * chooser that leaves the excluded packages out.
     */
    public boolean canResolve(Intent intent, List<String> excludedPackages, List<String> priorityPackages) {
        List<String> packages = new ArrayList<>();
        List<ComponentName> excluded = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (excludedPackages != null && excludedPackages.contains(packageName))
                excluded.add(new ComponentName(packageName, info.activityInfo.name));
            else if (!packages.contains(packageName))
                packages.add(packageName);
        }
        if (packages.isEmpty())
            return false;

        String chosen = packages.size() == 1 ? packages.get(0) : null;
        if (priorityPackages != null) {
            for (String packageName : priorityPackages) {
                if (packages.contains(packageName)) {
                    chosen = packageName;
                    break;
                }
            }
        }

        if (chosen != null) {
            start(new Intent(intent).setPackage(chosen));
        } else {
            Intent chooser = Intent.createChooser(intent, null);
            chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded.toArray(new ComponentName[0]));
            start(chooser);
        }
        return true;
    }

    private void start(Intent intent) {
        // Started from the application context, which needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

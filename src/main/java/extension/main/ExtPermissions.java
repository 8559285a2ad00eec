/*
 * Checks, requests and reports Android runtime permissions through whichever activity the injected
 * activity life cycle currently holds. Checks read the current activity directly, while each
 * request is wrapped in a task object, given this instance and the permission names, and handed to
 * the life cycle's withActivity. Results passed to onRequestPermissionsResult reach the registered
 * listeners through a NotifyListenersTask, and notifyListeners turns each result into a granted or
 * denied call on one listener. activityLifeCycle must be injected before any check or request.
 */
package extension.main;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callbacks.main.NotifyListenersTask;
import callbacks.main.RequestAllPermissionsTask;
import callbacks.main.RequestPermissionTask;

import skeleton.log.Log;

public final class ExtPermissions implements skeleton.main.Permissions {
    @org.jetbrains.annotations.Nullable()
    @javax.inject.Inject()
    public skeleton.system.ActivityLifeCycle activityLifeCycle;
    public final skeleton.util.Listeners<skeleton.main.Permissions.PermissionListener> listeners = new skeleton.util.Listeners<>(skeleton.main.Permissions.class);
    
    public ExtPermissions() {
        super();
    }
    
    @java.lang.Override()
    public boolean hasPermission(@org.jetbrains.annotations.NotNull()
    java.lang.String permission) {
        // Wraps the single name in an array so both checks follow the same rule, including false
        // when no activity is current.
        return hasPermissions(new String[]{permission});
    }
    
    @java.lang.Override()
    public boolean hasPermissions(@org.jetbrains.annotations.NotNull()
    java.lang.String[] permissions) {
        // Without a current activity nothing can be checked, so the answer is false; with an
        // activity present, an empty array yields true because the loop never runs.
        Activity activity = activityLifeCycle.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    
    @java.lang.Override()
    public void requestPermission(@org.jetbrains.annotations.NotNull()
    java.lang.String permission) {
        activityLifeCycle.withActivity(new RequestPermissionTask(this, permission));
    }
    
    @java.lang.Override()
    public void requestPermissions(@org.jetbrains.annotations.NotNull()
    java.lang.String[] permissions) {
        activityLifeCycle.withActivity(new RequestAllPermissionsTask(this, permissions));
    }
    
    @java.lang.Override()
    public void onRequestPermissionsResult(int requestCode, @org.jetbrains.annotations.Nullable()
    java.lang.String[] permissions, @org.jetbrains.annotations.Nullable()
    int[] grantResults) {
        // Results with a missing or empty array reach no listener; requestCode is not examined,
        // and every request made here uses code 0.
        if (permissions != null && grantResults != null && permissions.length != 0 && grantResults.length != 0) {
            listeners.call(new NotifyListenersTask(this, permissions, grantResults));
        }
    }
    
    @java.lang.Override()
    public void add(@org.jetbrains.annotations.NotNull()
    skeleton.main.Permissions.PermissionListener listener) {
        listeners.add(listener);
    }
    
    @java.lang.Override()
    public void remove(@org.jetbrains.annotations.NotNull()
    skeleton.main.Permissions.PermissionListener listener) {
        listeners.remove(listener);
    }
    
    public final void requestFromActivity(android.app.Activity activity, java.lang.String[] permissions) {
        // The request code is always 0, so results cannot be told apart by code.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }
    
    public final void notifyListeners(java.lang.String[] permissions, int[] grantResults, skeleton.main.Permissions.PermissionListener listener) {
        if (permissions != null && grantResults != null) {
            for (int i = 0; i < permissions.length; i++) {
                // a failing listener is logged and does not stop the remaining results
                try {
                    // The arrays pair by index: grantResults[i] is the outcome for permissions[i],
                    // and any value other than PERMISSION_GRANTED counts as denied.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        listener.onPermissionGranted(permissions[i]);
                    } else {
                        listener.onPermissionDenied(permissions[i]);
                    }
                } catch (Throwable e) {
                    Log.error(e, "listener %s failed - ignored");
                }
            }
        }
    }
}

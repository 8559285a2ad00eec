/*
 * Holds a set of permission names until an activity is available, then asks ExtPermissions to
 * request them from that activity.
 */
package callbacks.main;

import android.app.Activity;

import extension.main.ExtPermissions;

import skeleton.util.Functors;

/**
 * Requests all the permissions at once from the activity it is given.
 */
public final class RequestAllPermissionsTask implements Functors.Functor<Activity> {

    public final ExtPermissions permissions;
    public final String[] requested;

    public RequestAllPermissionsTask(ExtPermissions permissions, String[] requested) {
        this.permissions = permissions;
        this.requested = requested;
    }

    @Override
    public void apply(Activity activity) {
        // The whole array goes in one call, unlike RequestPermissionTask, which wraps a single
        // name.
        permissions.requestFromActivity(activity, requested);
    }
}

/*
 * Holds one permission name until an activity is given, then requests it through ExtPermissions
 * like the multi-permission task does.
 */
package callbacks.main;

import android.app.Activity;

import extension.main.ExtPermissions;

import skeleton.util.Functors;

/**
 * Requests one permission from the activity it is given.
 */
public final class RequestPermissionTask implements Functors.Functor<Activity> {

    public final ExtPermissions permissions;
    public final String permission;

    public RequestPermissionTask(ExtPermissions permissions, String permission) {
        this.permissions = permissions;
        this.permission = permission;
    }

    @Override
    public void apply(Activity activity) {
        // The one-element array lets requestFromActivity serve single and batch requests alike.
        permissions.requestFromActivity(activity, new String[]{permission});
    }
}

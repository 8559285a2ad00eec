/*
 * Carries one permission request's names and results. Applied to a listener, it passes them with
 * that listener to ExtPermissions.notifyListeners, so one task can be applied to several listeners
 * in turn.
 */
package callbacks.main;

import extension.main.ExtPermissions;

import skeleton.main.Permissions;
import skeleton.util.Functors;

/**
 * Tells one permission listener the results of a permission request.
 */
public final class NotifyListenersTask implements Functors.Functor<Permissions.PermissionListener> {

    public final ExtPermissions permissions;
    /**
     * Both arrays are kept by reference and passed on unchanged.
     */
    public final String[] requested;
    public final int[] grantResults;

    public NotifyListenersTask(ExtPermissions permissions, String[] requested, int[] grantResults) {
        this.permissions = permissions;
        this.requested = requested;
        this.grantResults = grantResults;
    }

    @Override
    public void apply(Permissions.PermissionListener listener) {
        permissions.notifyListeners(requested, grantResults, listener);
    }
}

package skeleton.misc;

/**
 * A service that asks the user for runtime permissions (see extension.misc.ExtPermissionRequester).
 */
public interface PermissionRequester {
}

/*
 * Contract for checking and requesting runtime permissions. Registered listeners are told for each
 * permission whether it was granted or denied once the request results are passed in.
 */
package skeleton.main;

public interface Permissions {
    boolean hasPermission(String permission);
    boolean hasPermissions(String[] permissions);

    interface PermissionListener {
        void onPermissionGranted(String permission);
        void onPermissionDenied(String permission);
    }
    void add(PermissionListener listener);

    void requestPermission(String permission);
    void requestPermissions(String[] permissions);

    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

    void remove(PermissionListener listener);
}

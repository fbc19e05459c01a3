/*
 * Groups Android permission names into arrays for storage, write-only storage and camera requests.
 * requiredPermissions starts empty and, not being final, can be reassigned.
 */
package unnamed;

public class Permissions {
    public static String[] requiredPermissions = new String[0];
    public static final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] WRITE_STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
}

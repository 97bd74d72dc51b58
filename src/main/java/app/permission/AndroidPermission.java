/*
 * Gives each runtime permission the app handles its own request code, so a permission result can
 * be traced back from either the permission string or the code. Both lookups scan values() in
 * declaration order and return UNKNOWN instead of null when nothing matches.
 */
package app.permission;

import android.Manifest;

public enum AndroidPermission {

    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, 101),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, 102),
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS, 103),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 104),
    CAMERA(Manifest.permission.CAMERA, 105),
    SEND_SMS(Manifest.permission.SEND_SMS, 106),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, 107),
    /**
     * UNKNOWN is the fallback of both from methods; its own name "unknown" and code 999 also
     * resolve back to it.
     */
    UNKNOWN("unknown", 999);

    public String mPermissionName;
    public int mRequestCode;

    AndroidPermission(String permissionName, int requestCode) {
        mPermissionName = permissionName;
        mRequestCode = requestCode;
    }

    public String getPermissionName() {
        return mPermissionName;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public String toString() {
        return mPermissionName;
    }

    public static AndroidPermission from(String permissionName) {
        for (AndroidPermission permission : values()) {
            // equals is called on the constant's name, so a null argument simply matches nothing
            // and yields UNKNOWN.
            if (permission.getPermissionName().equals(permissionName)) {
                return permission;
            }
        }
        return UNKNOWN;
    }

    /**
     * For example, from(105) returns CAMERA and from(0) returns UNKNOWN.
     */
    public static AndroidPermission from(int requestCode) {
        for (AndroidPermission permission : values()) {
            if (permission.getRequestCode() == requestCode) {
                return permission;
            }
        }
        return UNKNOWN;
    }
}

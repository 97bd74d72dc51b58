/*
 * Makes each mini app permission parcelable by writing only its enum name and rebuilding it
 * through valueOf.
 */
package app.miniapp

import android.os.Parcel
import android.os.Parcelable
import app.permission.AndroidPermission

/**
 * Permissions a Mini App can request, each backed by an app permission.
 */
internal enum class MiniAppPermission(val appPermission: AndroidPermission) : Parcelable {
    CAMERA(AndroidPermission.CAMERA),
    LOCATION(AndroidPermission.ACCESS_FINE_LOCATION),
    STORAGE(AndroidPermission.WRITE_EXTERNAL_STORAGE),
    /**
     * NOTIFICATIONS maps to UNKNOWN rather than to a specific app permission.
     */
    NOTIFICATIONS(AndroidPermission.UNKNOWN);

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    override fun describeContents(): Int = 0

    class MiniAppPermissionCreator : Parcelable.Creator<MiniAppPermission> {
        /**
         * valueOf throws on a name that matches no constant, and a null string fails at the !!
         * check.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<MiniAppPermission>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MiniAppPermission> = MiniAppPermissionCreator()
    }
}

package app.miniapp.permission

import android.os.Parcel
import android.os.Parcelable
import app.miniapp.MiniAppPermission

/**
 * A runtime permission the page asked for, with the title and message to explain it. Handed to
 * the permission screen as a Parcelable argument.
 */
internal class PermissionRequest(val permission: MiniAppPermission, val title: String?, val message: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(permission.name)
        parcel.writeString(title)
        parcel.writeString(message)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PermissionRequest> {
        override fun createFromParcel(parcel: Parcel) =
            PermissionRequest(MiniAppPermission.valueOf(parcel.readString()!!), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<PermissionRequest>(size)
    }
}

package app.dashboard

import android.os.Parcel
import android.os.Parcelable

/**
 * A dashboard action sent by push notification (read with Gson from the FCM data) and passed to
 * the app in the intent extra "dashboardAction".
 */
class ActionNotification() : Parcelable {

    constructor(parcel: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<ActionNotification> {
        override fun createFromParcel(parcel: Parcel) = ActionNotification(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ActionNotification>(size)
    }
}

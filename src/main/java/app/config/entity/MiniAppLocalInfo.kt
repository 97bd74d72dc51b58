/*
 * Carries a mini app id and its permissions string across Android Parcels, writing and reading
 * both values in the same order; equality and hashing use both fields.
 */
package app.config.entity

import android.os.Parcel
import android.os.Parcelable

class MiniAppLocalInfo(
    var miniAppId: String = "",
    var miniAppPermissions: String = "")
    : Parcelable {

    override fun toString(): String {
        return "JSONMiniAppLocalInfo(miniAppId='$miniAppId', miniAppPermissions='$miniAppPermissions')"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable contract looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MiniAppLocalInfo> = MiniAppLocalInfoCreator()
    }

    class MiniAppLocalInfoCreator : Parcelable.Creator<MiniAppLocalInfo> {
        override fun createFromParcel(source: Parcel): MiniAppLocalInfo {
            // Reads id then permissions, the same order writeToParcel uses; changing the order on
            // either side alone would swap the two values.
            return MiniAppLocalInfo(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<MiniAppLocalInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MiniAppLocalInfo) return false

        if (miniAppId != other.miniAppId) return false
        if (miniAppPermissions != other.miniAppPermissions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = miniAppId.hashCode()
        result = 31 * result + miniAppPermissions.hashCode()
        return result
    }

    /**
     * This field order is the contract that createFromParcel depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(miniAppId)
        parcel.writeString(miniAppPermissions)
    }
}

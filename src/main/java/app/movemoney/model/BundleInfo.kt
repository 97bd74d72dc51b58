package app.movemoney.model

import android.os.Parcel
import android.os.Parcelable
import app.config.entity.BundleItem.BundleType

/**
 * The bundle a purchase is about, as a deep link (DeepLinkParser) names it and the bundle screens
 * receive it (argument "item"): the bundle type's name, plan and frequency keys, and whether the
 * M-Pesa provider sells it (SUB_BUNDLE) or an external one (EXTERNAL_BUNDLE). Empty until set.
 */
class BundleInfo() : Parcelable {
    var bundleTypeName: String = ""
    var planType: String = ""
    var frequencyType: String = ""
    var type: BundleType = BundleType.SUB_BUNDLE

    constructor(parcel: Parcel) : this() {
        bundleTypeName = parcel.readString().orEmpty()
        planType = parcel.readString().orEmpty()
        frequencyType = parcel.readString().orEmpty()
        type = BundleType.valueOf(parcel.readString()!!)
    }

    /** The write order must match the read order of the constructor above. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bundleTypeName)
        parcel.writeString(planType)
        parcel.writeString(frequencyType)
        parcel.writeString(type.name)
    }

    override fun describeContents() = 0

    override fun toString() =
        "BundleInfo(bundleTypeName='$bundleTypeName', planType='$planType', frequencyType='$frequencyType', type=$type)"

    companion object CREATOR : Parcelable.Creator<BundleInfo> {
        override fun createFromParcel(parcel: Parcel) = BundleInfo(parcel)

        override fun newArray(size: Int) = arrayOfNulls<BundleInfo>(size)
    }
}

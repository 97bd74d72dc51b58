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

    /** The plan chosen at the last step (its price, provider and purchase data); empty before. */
    var plan: BundlePlan = BundlePlan()

    /** The display names of the choices made at each step of the bundle screens. */
    var networkName: String = ""
    var frequencyName: String = ""
    var amountName: String = ""
    var bundleName: String = ""
    var completeName: String = ""

    /** The keys chosen on the way to the network, frequency and amount lists: bundle type, network, frequency. */
    var networkId: String get() = bundleTypeName; set(value) { bundleTypeName = value }
    var frequencyId: String get() = planType; set(value) { planType = value }
    var amountId: String get() = frequencyType; set(value) { frequencyType = value }
    var bundleType: BundleType get() = type; set(value) { type = value }

    val keyBundle: String get() = bundleTypeName
    val keyNetwork: String get() = planType
    val keyFrequency: String get() = frequencyType
    val network: String get() = planType
    val frequency: String get() = frequencyType
    val name: String get() = networkName.ifEmpty { bundleTypeName }
    val label: String get() = plan.label.orEmpty()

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

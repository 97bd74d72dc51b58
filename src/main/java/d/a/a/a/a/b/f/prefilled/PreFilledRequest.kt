/*
 * The abstract request carries a move-money type, amount, flow type and msisdn. Its one concrete
 * subclass writes these to a Parcel as the enum names, the amount and the msisdn. createFromParcel
 * must read them back in exactly the same order.
 */
package d.a.a.a.a.b.f.prefilled

import android.os.Parcel
import android.os.Parcelable
import app.movemoney.type.AppType
import app.movemoney.type.MoveMoneyType

/**
 *
 * Model class that defines the expected args we need for an [PreFilledRequest.PreFilledRequestData]
 *
 * Open to other packages: a mini app's payments (app.miniapp.permission.MiniAppRequest) are
 * prefilled requests too.
 */
abstract class PreFilledRequest : Parcelable {
    abstract val requestType: MoveMoneyType
    abstract val amount: Double
    abstract val flowType: AppType
    abstract val msisdn: String

    class PreFilledRequestData(
        override val requestType: MoveMoneyType,
        override val amount: Double,
        override val flowType: AppType,
        override val msisdn: String
    ) : PreFilledRequest(), Parcelable {

        companion object {
            @JvmField
            val CREATOR = PreFilledRequestCreator()
        }

        override fun describeContents() = 0

        /**
         * The write order (type name, amount, flow name, msisdn) must match the read order in
         * createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(requestType.name)
            parcel.writeDouble(amount)
            parcel.writeString(flowType.name)
            parcel.writeString(msisdn)
        }

        class PreFilledRequestCreator : Parcelable.Creator<PreFilledRequestData> {
            /**
             * valueOf throws if a stored enum name no longer exists. The !! throws if a string was
             * written as null.
             */
            override fun createFromParcel(parcel: Parcel) = PreFilledRequestData(
                MoveMoneyType.valueOf(parcel.readString()!!),
                parcel.readDouble(),
                AppType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<PreFilledRequestData?> = arrayOfNulls(size)
        }
    }

    /**
     * The msisdn appears under the label "addressee".
     */
    override fun toString() =
        "PreFilledRequest(requestType=$requestType, amount=$amount, addressee='$msisdn', flowType=$flowType)"
}

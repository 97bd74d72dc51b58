package app.movemoney.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What paying with the overdraft would cost, as the server sent it: the amount taken from the
 * overdraft, its fee and its daily fee. "-1" or an empty value means the fee is not known.
 * TransactionFragment passes it to InsufficientFundsOverdraftFragment under
 * "argument_overdraft_amount".
 */
data class OverdraftInfo(
    val amount: String? = null,
    val fee: String? = null,
    val dailyFee: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(amount)
        dest.writeString(fee)
        dest.writeString(dailyFee)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OverdraftInfo> {
        override fun createFromParcel(source: Parcel) =
            OverdraftInfo(source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<OverdraftInfo>(size)
    }
}

package app.transaction.history.details

import android.os.Parcel
import android.os.Parcelable
import app.dashboard.transactions.TransactionType
import java.util.Date

/**
 * One transaction of the history as the details screens show it: when, its receipt (id), the other
 * party, the amount and whether it may still be reversed. Handed over as a Parcelable argument.
 */
class TransactionRecord(
    val transactionId: String,
    val transactionDate: Date,
    val transactionType: TransactionType,
    val addresseeName: String,
    val addresseeMsisdn: String,
    val amount: Double,
    val currency: String,
    val isReversible: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionId)
        parcel.writeLong(transactionDate.time)
        parcel.writeString(transactionType.name)
        parcel.writeString(addresseeName)
        parcel.writeString(addresseeMsisdn)
        parcel.writeDouble(amount)
        parcel.writeString(currency)
        parcel.writeInt(if (isReversible) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TransactionRecord> {
        override fun createFromParcel(parcel: Parcel) = TransactionRecord(
            parcel.readString().orEmpty(),
            Date(parcel.readLong()),
            TransactionType.valueOf(parcel.readString()!!),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readDouble(),
            parcel.readString().orEmpty(),
            parcel.readInt() == 1
        )

        override fun newArray(size: Int) = arrayOfNulls<TransactionRecord>(size)
    }
}

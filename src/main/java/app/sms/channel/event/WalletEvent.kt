package app.sms.channel.event

import android.content.ContentValues
import app.customer.response.payload.ReverseTransactionResponse

/**
 * The answer to REVERSE_TRANSACTION, posted by ReverseTransactionListener: the server's response
 * (wallet) on success, or the error code and message on failure, with the request's values.
 */
class WalletEvent private constructor(
    val wallet: ReverseTransactionResponse?,
    val errorCode: String?,
    val errorMessage: String?,
    val values: ContentValues?
) {
    constructor(errorCode: String?, errorMessage: String?, values: ContentValues?) : this(null, errorCode, errorMessage, values)

    constructor(wallet: ReverseTransactionResponse, values: ContentValues?) : this(wallet, null, null, values)

    override fun toString() = "WalletEvent(wallet=${wallet?.payload}, errorCode=$errorCode, errorMessage=$errorMessage)"
}

package app.movemoney.model

import app.fcm.json.profile.ActiveValue
import app.fcm.json.profile.FeeValidation
import app.fcm.json.profile.ResultCode

/**
 * Every value is nullable, so partly filled results can be held. isLoading starts true, so a new
 * instance reads as loading until it is cleared.
 */
data class TransactionDetails(
        val requestId: String? = null,
        val amount: String? = null,
        val charges: String? = null,
        val total: String? = null,
        val destinationName: String? = null,
        val network: String? = null,
        val registered: Boolean? = null,
        val rate: String? = null,
        val withdrawFee: ActiveValue? = null,
        val overdraft: FeeValidation? = null,
        var remainingFreeAmount: String? = null,
        var paymentId: String? = null,
        var status: ResultCode? = null,
        var isLoading: Boolean = true
)

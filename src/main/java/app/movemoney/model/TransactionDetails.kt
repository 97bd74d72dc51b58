/*
 * Holds the details of one transaction, all fields optional. isLoading starts true, so a freshly
 * built instance stands for a lookup still pending, while from builds a finished one out of a
 * withdrawal payload.
 */
package app.movemoney.model

import app.fcm.json.profile.ActiveValue
import app.fcm.json.profile.FeeValidation
import app.fcm.json.profile.ResultCode
import app.customer.response.payload.WithdrawalResponse

/**
 * Only remainingFreeAmount, paymentId, status and isLoading are var and can change after
 * construction; every other field is fixed once built.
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
) {
    /**
     * from copies the payload one field at a time, mapping charge to charges and withdrawalFee to
     * withdrawFee. It leaves rate null and sets isLoading to false.
     */
    companion object {
        /** The details the backend answered to the details request requestId. */
        fun from(requestId: String?, payload: WithdrawalResponse.WithdrawalPayload) = TransactionDetails(
            requestId = requestId,
            amount = payload.amount,
            charges = payload.charge,
            total = payload.total,
            destinationName = payload.destinationName,
            network = payload.network,
            registered = payload.registered,
            withdrawFee = payload.withdrawalFee,
            overdraft = payload.overdraft,
            remainingFreeAmount = payload.remainingFreeAmount,
            paymentId = payload.paymentId,
            status = payload.status,
            isLoading = false,
        )
    }
}

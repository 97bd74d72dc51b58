package app.movemoney

import android.content.ContentValues
import android.content.Context
import app.analytics.ActionType
import app.analytics.ScreenName
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.util.filterSimInfo
import common.ids.newRequestId
import sms.session.request.RequestKind

/**
 * Builds one BCI POS withdrawal request for msisdn. context is used only for the SIM lookup.
 */
class WithdrawBciPosRequest(private val context: Context,
                            var msisdn: String
): MoneyOperation(PaymentType.WITHDRAW_BCI_POS) {

    override fun buildContentValues() = ContentValues().also {
        it.put("requestId", newRequestId())
        it.put("commandId", FeatureGate.transactionTypes.withdrawBciPos())
        // No operationType key is written here, and requestType is UNDEFINED_REQUEST.
        it.put("receiverIdentifierType", FeatureGate.menuOptions.receiverIdentifierType())
        it.put("receiver", msisdn)
        it.put("receiverIdentifier", msisdn)
        it.put("transactionParams", "{\"ReasonType\": \"" + FeatureGate.menuOptions.withdrawBciPosReason() + "\"}")

        // Mark the request when no matching SIM is found
        if (filterSimInfo("64304", context).isEmpty()) {
            // This key is only present when no SIM matches. When a SIM does match, the key is left
            // out rather than set to true.
            it.put("simInserted", false)
        }
    }.let { listOf(TransactionRequest(contentValues = it)) }

    override fun applyDetails(details: Resource<TransactionDetails>) {

    }

    override fun reset() {

    }

    override val addressee: Addressee?
        get() = null
    override val detailsType: AddresseeType
        get() = AddresseeType.NONE
    override val unknownLabel: String
        get() = "UNKNOWN"
    override val displayName: String
        get() = ActionType.WithdrawBciPos
    override val serviceName: String
        get() = ScreenName.WithdrawBciPos
    override val reference: String
        get() = ""
    override val requestType: RequestKind
        get() = RequestKind.UNDEFINED_REQUEST
}

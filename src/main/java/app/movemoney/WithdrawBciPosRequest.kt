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
import app.util.collection.CollectionUtils
import sms.session.RequestKind

/**
 * Builds one BCI POS withdrawal request for msisdn. context is used only for the SIM lookup.
 */
class WithdrawBciPosRequest(private val context: Context,
                            var msisdn: String
): MoneyOperation(PaymentType.WITHDRAW_BCI_POS) {

    override fun buildRequests() = ContentValues().also {
        it.put("requestId", CollectionUtils.generateId())
        it.put("commandId", FeatureGate.transactionTypes.customerWithdrawalLabel())
        // No operationType key is written here, and requestKind is UNDEFINED_REQUEST.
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
    }.let { listOf(TransactionRequest(values = it)) }

    /** The code is made for the customer's own number: there are no details to look up. */
    override fun buildSearchRequest(destination: String, msisdn: String?): TransactionRequest? = null

    /** No items: the confirmation and the done screen show the withdrawal alone. */
    override fun populateItems(resource: Resource<TransactionDetails>) = submitConfirmation(resource, emptyList())

    override fun resetDetails() {

    }

    override val addressee: Addressee?
        get() = null
    override val contactMode: AddresseeType
        get() = AddresseeType.NONE
    override val identifierType: String
        get() = "UNKNOWN"
    override val actionName: String
        get() = ActionType.WithdrawBciPos.name
    override val screenName: String
        get() = ScreenName.WithdrawBciPos.name
    override val reference: String
        get() = ""
    override val requestKind: RequestKind
        get() = RequestKind.UNDEFINED_REQUEST
}

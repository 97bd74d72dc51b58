package app.movemoney

import android.content.ContentValues
import app.analytics.ActionType
import app.analytics.ScreenName
import app.config3.NetworkFlavors
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.util.collection.CollectionUtils
import sms.session.RequestKind

/**
 * Builds one ATM withdrawal request for msisdn. It carries no addressee, reference or details, so
 * its confirmation has no items and resetDetails has nothing to do.
 */
class WithdrawAtmRequest constructor(var msisdn: String): MoneyOperation(PaymentType.WITHDRAW_ATM) {
    override fun buildRequests() = ContentValues().also {
        it.put("requestId", CollectionUtils.generateId())
        it.put("commandId", FeatureGate.transactionTypes.applyAtmVoucherLabel())
        // Taken from requestKind, which is RequestKind.WITHDRAW_FROM_ATM.
        it.put("operationType", requestKind.value)
        it.put("receiverIdentifierType", FeatureGate.menuOptions.receiverIdentifierType())
        // The same msisdn goes into both receiver and receiverIdentifier.
        it.put("receiver", msisdn)
        it.put("receiverIdentifier", msisdn)
        // On the Mozambique flavor, transactionParams holds the ShortCode and ReasonType goes in
        // its own key. Other flavors put ReasonType inside the transactionParams JSON.
        if (NetworkFlavors.isMozambiqueApp()) {
            it.put("transactionParams", "{\"ShortCode\": \"" + FeatureGate.merchantCodes.withdrawCode() + "\"}")
            it.apply {
                put("ReasonType", FeatureGate.menuOptions.withdrawalVoucherLabel())
            }
        } else it.put("transactionParams", "{\"ReasonType\": \"" + FeatureGate.menuOptions.withdrawalVoucherLabel() + "\"}")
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
        get() = ActionType.WithdrawATM.name
    override val screenName: String
        get() = ScreenName.WithdrawCash.name
    override val reference: String
        get() = ""
    override val requestKind: RequestKind
        get() = RequestKind.WITHDRAW_FROM_ATM
}

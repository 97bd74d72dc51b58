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
import common.ids.newRequestId
import sms.session.request.RequestKind

/**
 * Builds one ATM withdrawal request for msisdn. It carries no addressee, reference or details, so
 * applyDetails and reset have nothing to do.
 */
class WithdrawAtmRequest constructor(var msisdn: String): MoneyOperation(PaymentType.WITHDRAW_ATM) {
    override fun buildContentValues() = ContentValues().also {
        it.put("requestId", newRequestId())
        it.put("commandId", FeatureGate.transactionTypes.withdrawAtm())
        // Taken from requestType, which is RequestKind.WITHDRAW_FROM_ATM.
        it.put("operationType", requestType.value)
        it.put("receiverIdentifierType", FeatureGate.menuOptions.receiverIdentifierType())
        // The same msisdn goes into both receiver and receiverIdentifier.
        it.put("receiver", msisdn)
        it.put("receiverIdentifier", msisdn)
        // On the Mozambique flavor, transactionParams holds the ShortCode and ReasonType goes in
        // its own key. Other flavors put ReasonType inside the transactionParams JSON.
        if (NetworkFlavors.isMozambiqueApp()) {
            it.put("transactionParams", "{\"ShortCode\": \"" + FeatureGate.merchantCodes.withdrawAtmShortCode() + "\"}")
            it.apply {
                put("ReasonType", FeatureGate.menuOptions.withdrawAtmReason())
            }
        } else it.put("transactionParams", "{\"ReasonType\": \"" + FeatureGate.menuOptions.withdrawAtmReason() + "\"}")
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
        get() = ActionType.WithdrawATM
    override val serviceName: String
        get() = ScreenName.WithdrawCash
    override val reference: String
        get() = ""
    override val requestType: RequestKind
        get() = RequestKind.WITHDRAW_FROM_ATM
}

/*
 * Builds the single pay-person request for the customer variant, which fixes the transaction type
 * to the free send label and passes no contact provider, so allowedNetworks receives null. The
 * msisdn from the contact item fills all three receiver and initiator identifier keys.
 */
package app.movemoney

import android.content.ContentValues
import app.movemoney.model.PaymentItem
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.util.collection.CollectionUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings

/**
 * Pay-person request that also sends the command id and the identifier types.
 */
class PayPersonRequest(configSettings: ConfigSettings) : AbstractPayPersonRequest(
    isCustomer = true,
    configSettings = configSettings,

) {
    /**
     * The fixed keys are always set. The amount and receiver keys come only from PartialAmount and
     * ContactItem entries in the current confirmation, so a null confirmation leaves them out.
     */
    override fun buildRequests(): List<TransactionRequest> {
        val values = ContentValues()
        values.put("requestId", CollectionUtils.generateId())
        values.put("commandId", FeatureGate.transactionTypes.sendMoneyFreeLabel())
        values.put("receiverIdentifierType", identifierType)
        values.put("initIdentifierType", identifierType)
        values.put("operationType", requestKind.code)

        confirmation.value?.data?.transactionConfirmationItems?.forEach { item ->
            when (item) {
                is PaymentItem.PartialAmount -> values.put("amount", formatAmount(item.amount))
                is PaymentItem.ContactItem -> {
                    values.put("receiver", item.msisdn)
                    values.put("receiverIdentifier", item.msisdn)
                    values.put("initIdentifier", item.msisdn)
                }

                else -> {}
            }
        }

        return listOf(TransactionRequest(values = values))
    }
}

/*
 * Builds the pay-person request for the non-customer variant from the current confirmation items
 * and selectedNetwork, then picks its request type. With the withdrawal gate on, a non-empty
 * paymentId and a known balance, it becomes a customer individual payment that also carries
 * paymentId, availableBalance and any overdraft amount. Otherwise it stays a plain pay-person
 * request with the same base values.
 */
package app.movemoney

import android.content.ContentValues
import app.movemoney.model.PaymentItem
import app.movemoney.model.Resource
import app.movemoney.model.TransactionRequest
import app.payment.config.MobileNetwork
import app.payment.config2.FeatureGate
import app.settings2.AppSettings
import app.service.ServiceRequest.RequestType
import app.util.collection.CollectionUtils
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings

/**
 * Pay-person request; becomes a customer individual payment when that feature is active
 * and a payment id and available balance are known.
 */
class PayPersonTransactionRequest(
    configSettings: ConfigSettings,
    contactProvider: AppSettings?,
) : AbstractPayPersonRequest(
    configSettings = configSettings,
    contactProvider = contactProvider,
) {
    override fun buildRequests(): List<TransactionRequest> {
        val values = ContentValues()
        values.put("requestId", CollectionUtils.generateId())
        values.put("operationType", requestKind.code)


        confirmation.value?.data?.transactionConfirmationItems?.forEach { item ->
            when (item) {
                is PaymentItem.PartialAmount -> {
                    values.put("amount", formatAmount(item.amount))
                    if (FeatureGate.menuOptions.isMultiCurrencyEnabled())
                        values.put("currency", item.currency)

                }

                is PaymentItem.ContactItem -> {
                    values.put("receiver", item.msisdn)
                }


                is PaymentItem.NetworkItem -> {
                    // Uses selectedNetwork, which populateItems or putReceiverNetwork set, rather
                    // than anything read from the item itself.
                    values.put("receiverNetwork", MobileNetwork.getNameByDescription(selectedNetwork))
                }

                is PaymentItem.WithdrawFeeAmount -> {
                    // Re-checks the limit against currentDetails wrapped as a known value, so
                    // includeWithdrawalFee is omitted whenever the fee gate is off or the check
                    // fails now, even though the item exists.
                    if (feeEnabled && isWithinLimit(
                            Resource.KnownValue(currentDetails()), selectedNetwork
                        )
                    ) {
                        values.put("includeWithdrawalFee", item.payFee)
                    }
                }


                else -> {}
            }
        }

        val paymentId = confirmation.value?.data?.paymentId

        val overdraftAmount = confirmation.value?.data?.overdraftInformation?.overdraftAmount

        logger.debug("getCustomerTransactionRequest paymentId=$paymentId availableBalance=$balance overdraftAmount=$overdraftAmount")
        // All three conditions must hold; for example, an empty paymentId or a null balance falls
        // back to PAY_PERSON, and then paymentId, availableBalance and overdraftAmount are not
        // sent.
        val request = if (isCustomerFeatureActive() && !paymentId.isNullOrEmpty() && balance != null) {
            if (overdraftAmount != null) {
                values.put("overdraftAmount", formatAmount(overdraftAmount))
            }
            values.put("paymentId", paymentId)
            values.put("availableBalance", formatAmount(balance))
            TransactionRequest(
                RequestType.CUSTOMER_INDIVIDUAL_PAYMENT,
                values
            )
        } else {
            TransactionRequest(
                RequestType.PAY_PERSON,
                values
            )
        }
        return listOf(request)
    }
}

/*
 * Runs a LUKU bill payment from a two-field form holding a meter id and an amount. After
 * transaction details arrive, populateItems turns the form values into confirmation items and
 * hands them to submitConfirmation. buildRequests then reads those confirmation items, not the
 * form, to fill one pay-bill request. So populateItems must run before buildRequests, or the
 * request carries no amount, currency or receiver keys. resetDetails clears the form and the
 * confirmation so the flow can start again.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ActionType
import app.analytics.ScreenName
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.orDefaultString
import app.util.toBigDecimalOrNull
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import app.util.collection.CollectionUtils
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.RequestKind

/**
 * The configSettings argument is used only while building the form, to cap the length of each
 * field.
 */
class PayLukuRequest(configSettings: ConfigSettings) : MoneyOperation(PaymentType.LUKU) {

    override val addressee: Addressee = Addressee.BusinessAddressee()
    override val contactMode: AddresseeType = AddresseeType.BOTH
    override val identifierType: String = "SHORT_CODE"
    /**
     * The label is read once, at construction, and then served by transactionType.
     */
    private val commandId = FeatureGate.transactionTypes.payBillThirdLabel()
    override val actionName: String = ActionType.PayLuku.name
    override val screenName: String = ScreenName.PayLuku.name
    override val requestKind: RequestKind = RequestKind.PAY_BILL

    init {
        // Field order matters: populateItems walks this list, so confirmation items come out as
        // business, meter number, amount, fee and total.
        formState.value = listOfVarargs(
            RequestField.MeterId(name = "meter_id", maxLength = configSettings.maxContactLength),
            RequestField.Amount(name = "luku_amount",
                maxLength = configSettings.maxAmountLength,
                amounts = FeatureGate.amountLimits.defaultAmounts
            )
        )
    }

    /**
     * Returns the merchant's bill-payment code rather than a customer number, so it serves both as
     * the business short code and as the request's receiver.
     */
    override fun contactMsisdn(): String = FeatureGate.merchantCodes.billPaymentCode()

    override val transactionType: String
        get() = this.commandId

    override fun resetDetails() {
        // The fields are changed in place and the list stays the same object, so notifyObserver
        // below is what signals the change; nothing is cleared if formState has no value.
        formState.value?.forEach {
            when(it) {
                is RequestField.MeterId -> it.value = ""
                is RequestField.Amount -> it.amount = BigDecimal(0)
                else -> {}
            }
        }
        formState.notifyObserver()
        // An empty, known confirmation replaces any earlier one, so buildRequests will find no
        // items until populateItems runs again.
        confirmation.value = Resource.KnownValue(TransactionConfirmation(contactMode, emptyList()))
    }

    override fun buildRequests(): List<TransactionRequest> {
        val commandBundle = ContentValues().apply {
            put("requestId", CollectionUtils.generateId())
            // This command id comes from a different label than the one transactionType returns.
            put("commandId", FeatureGate.transactionTypes.payBillFourthLabel())
            put("operationType", requestKind.value)
            // Any item type other than the two below adds nothing; if no confirmation is present,
            // only the requestId, commandId, operationType and remark keys are sent.
            confirmation.value?.data?.transactionConfirmationItems?.forEach {
                when(it) {
                    is PaymentItem.PartialAmount -> {
                        put("amount", formatAmount(it.amount))
                        put("currency", it.currency)
                    }
                    is PaymentItem.MeterNumberItem -> {
                        put("receiverIdentifierType", "4")
                        put("receiverIdentifier", contactMsisdn())
                        // The meter number typed by the user travels as the bill reference, for
                        // example meter 1234 gives {BillReferenceNumber: 1234}.
                        put("transactionParams", "{BillReferenceNumber: ${it.meterNumber}}")
                    }
                    else -> {}
                }
            }
            put("remark", "LUKU payment")
        }
        return listOf(TransactionRequest(values = commandBundle))
    }

    override fun populateItems(details: Resource<TransactionDetails>) {
        val confirmationItems = mutableListOf<PaymentItem>()
        formState.value?.forEach { fieldId ->
            when (fieldId) {
                is RequestField.MeterId -> {
                    // A missing destination name becomes an empty string, which is also stored on
                    // the shared addressee.
                    val destinationName = details.data?.destinationName.orDefaultString("")
                    (addressee as Addressee.BusinessAddressee).businessName = destinationName
                    (addressee as Addressee.BusinessAddressee).shortCode = contactMsisdn()
                    (addressee as Addressee.BusinessAddressee).reference = fieldId.value
                    // The cast holds because addressee is always created as a BusinessAddressee in
                    // this class.
                    confirmationItems.add(PaymentItem.BusinessItem(destinationName, (addressee as Addressee.BusinessAddressee).shortCode))
                    confirmationItems.add(PaymentItem.MeterNumberItem(fieldId.value))
                }
                is RequestField.Amount -> {
                    val currency = this.currency
                    confirmationItems.add(PaymentItem.PartialAmount(fieldId.amount, currency))
                    // The fee stays null when the details carry no charges or a value that does
                    // not parse as a number.
                    val fee = details.data?.charges?.toBigDecimalOrNull()
                    confirmationItems.add(PaymentItem.FeeAmount(fee, currency))
                    // The charges are parsed again here rather than reusing fee; the total adds
                    // them to the entered amount.
                    val total = addAmounts(fieldId.amount, details.data?.charges?.toBigDecimalOrNull())
                    confirmationItems.add(PaymentItem.TotalAmount(total, currency, null))
                }
                else -> throw InvalidParameterException("Invalid parameter $fieldId")
            }
        }
        // Only MeterId and Amount fields are accepted; any other field type throws before
        // submitConfirmation is reached.
        submitConfirmation(details, confirmationItems)
    }
}

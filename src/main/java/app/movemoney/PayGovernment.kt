/*
 * Handles a government bill payment whose receiver is a fixed code from FeatureGate, not anything
 * the user types. The init block seeds formState with a control-number contact field and an amount
 * field. populateItems turns those fields and the fetched TransactionDetails into confirmation
 * items and hands them to submitConfirmation. buildRequests then reads those items back from
 * confirmation to fill one TransactionRequest, so populateItems has to run first or the request
 * carries no amount, currency or receiver. resetDetails clears the fields in place and publishes
 * an empty confirmation.
 */
package app.movemoney

import android.content.ContentValues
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
import app.analytics.ActionType
import app.analytics.ScreenName
import app.movemoney.model.ContactField
import app.util.collection.CollectionUtils
import app.util.listOfSingle
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.orDefaultString
import app.util.toBigDecimalOrNull
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import sms.session.RequestKind
import java.math.BigDecimal
import java.security.InvalidParameterException

class PayGovernment(configSettings: ConfigSettings) :
    MoneyOperation(PaymentType.GOVERNMENT_BILL) {

    /**
     * BOTH is also the direction written into the empty confirmation that resetDetails publishes.
     */
    override val contactMode: AddresseeType = AddresseeType.BOTH
    /**
     * Sent as receiverIdentifierType beside the fixed government code that contactMsisdn returns.
     */
    override val identifierType = "SHORT_CODE"
    override val transactionType: String
    override val addressee = Addressee.BusinessAddressee()
    override val actionName = ActionType.PayGovernment.name
    override val screenName = ScreenName.PayGovernment.name
    override val requestKind = RequestKind.PAY_BILL

    init {
        // transactionType has no initializer, so it must be assigned here; FeatureGate is read
        // once, when the operation is built.
        transactionType = FeatureGate.transactionTypes.payBillFifthLabel()

        val controlNumberField = RequestField.Contact(
            name = "control_id",
            maxLength = configSettings.maxContactLength
        )

        val amountField = RequestField.Amount(
            name = "government_amount",
            maxLength = configSettings.maxAmountLength
        )

        // populateItems walks this list front to back, so the business and control-number rows
        // come before the amount rows in the confirmation.
        formState.value = listOfVarargs(controlNumberField, amountField)
    }

    /**
     * Always returns a single request. ContentValues keeps one value per key, so if the
     * confirmation held two PartialAmount items only the amount from the last one would remain.
     */
    override fun buildRequests(): List<TransactionRequest> = listOfSingle(
        TransactionRequest(
            values = ContentValues().apply {
                put(
                    "requestId",
                    CollectionUtils.generateId()
                )
                put(
                    "commandId",
                    FeatureGate.transactionTypes.payBillSixthLabel()
                )
                put(
                    "operationType",
                    requestKind.value
                )

                // Reads the items published by populateItems. With no confirmation data the loop
                // is skipped and only requestId, commandId, operationType and remark are set.
                // Business, fee and total rows add nothing here.
                confirmation.value?.data?.transactionConfirmationItems?.forEach { item ->
                    when (item) {
                        is PaymentItem.PartialAmount -> {
                            put("amount", formatAmount(item.amount))
                            put(
                                "currency",
                                currency
                            )
                        }
                        is PaymentItem.ControlNumberItem -> {
                            put(
                                "receiverIdentifierType",
                                identifierType
                            )
                            put(
                                "receiverIdentifier",
                                contactMsisdn()
                            )
                            // A control number 12345 becomes the text {BillReferenceNumber:
                            // 12345}, with the value inserted as typed.
                            put(
                                "transactionParams",
                                "{BillReferenceNumber: ${item.controlNumber}}"
                            )
                        }
                        else -> {}
                    }
                }

                put(
                    "remark",
                    "Government payment"
                )
            }
        )
    )

    /**
     * A Contact or Amount field adds its rows; any other field type throws
     * InvalidParameterException, so a new field in formState needs its own branch here. A null
     * formState still submits an empty item list.
     */
    override fun populateItems(details: Resource<TransactionDetails>) {
        val confirmationItems = mutableListOf<PaymentItem>()
        formState.value?.forEach { field ->
            when (field) {
                is RequestField.Contact -> {
                    // Falls back to an empty name when details carries no destination name.
                    val businessName = details.data?.destinationName.orDefaultString("")
                    addressee.businessName = businessName
                    // The short code is the fixed government code from contactMsisdn, while the
                    // typed control number is stored as the reference.
                    addressee.shortCode = contactMsisdn()
                    addressee.reference = field.contact.value
                    confirmationItems.add(
                        PaymentItem.BusinessItem(
                            name = businessName,
                            shortCode = addressee.shortCode
                        )
                    )
                    confirmationItems.add(PaymentItem.ControlNumberItem(field.contact.value))
                }
                is RequestField.Amount -> {
                    confirmationItems.add(
                        PaymentItem.PartialAmount(
                            field.amount,
                            currency
                        )
                    )
                    // When details has no data or no charges, the ?. chain passes null as the fee.
                    confirmationItems.add(
                        PaymentItem.FeeAmount(
                            details.data?.charges?.toBigDecimalOrNull(),
                            currency
                        )
                    )
                    // The total is computed by addAmounts from the typed amount and the same
                    // parsed charges, which may be null.
                    confirmationItems.add(
                        PaymentItem.TotalAmount(
                            addAmounts(field.amount, details.data?.charges?.toBigDecimalOrNull()),
                            currency,
                            null
                        )
                    )
                }
                else -> throw InvalidParameterException("Invalid parameter $field")
            }
        }
        submitConfirmation(
            details,
            confirmationItems
        )
    }

    /**
     * Fields are changed in place and the list itself is not replaced, so notifyObserver is called
     * afterwards to republish formState.
     */
    override fun resetDetails() {
        formState.value?.forEach { field ->
            when (field) {
                is RequestField.Contact -> field.value = ContactField()
                is RequestField.Amount -> field.amount = BigDecimal(0)
                else -> {}
            }
        }
        formState.notifyObserver()
        // Publishes an empty confirmation for this addressee direction
        confirmation.value =
            Resource.KnownValue(TransactionConfirmation(contactMode, emptyList()))
    }

    /**
     * Ignores the form: every request from this operation targets the same government code from
     * FeatureGate.
     */
    override fun contactMsisdn() = FeatureGate.merchantCodes.governmentCode()
}

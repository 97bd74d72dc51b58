/*
 * Handles a merchant payment to a till number, where the entered amount is sent as the total and
 * no charges are applied. applyMerchant builds the form by replacing formState with a merchant
 * field and an amount field, and init calls it with an empty Merchant. populateItems turns those
 * fields into a merchant row and a total row. The overridden submitConfirmation publishes them
 * with charges marked NOT_APPLY, and buildRequests reads the total and till number back into one
 * TransactionRequest. resetDetails blanks the fields and calls clearConfirmation.
 */
package app.movemoney

import android.content.ContentValues
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.Merchant
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.movemoney.model.ApplyState
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.analytics.ActionType
import app.analytics.ScreenName
import app.util.collection.CollectionUtils
import app.util.listOfSingle
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.orDefaultString
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import sms.session.RequestKind
import java.math.BigDecimal
import java.security.InvalidParameterException

/**
 * configSettings is kept as a property because applyMerchant reads it whenever it is called, not
 * only during construction.
 */
class PayMerchant(private val configSettings: ConfigSettings) :
    MoneyOperation(PaymentType.PAY_MERCHANT) {

    override val contactMode: AddresseeType = AddresseeType.CNS_ONS
    override val identifierType = "TILL_NUMBER"
    override val transactionType: String
    override val actionName = ActionType.PayMerchant.name
    override val screenName = ScreenName.PayMerchant.name
    override val requestKind = RequestKind.BUY_GOODS
    /**
     * With no addressee, populateItems records no business name, short code or reference for this
     * operation.
     */
    override val addressee: Addressee? = null

    init {
        transactionType = FeatureGate.transactionTypes.payMerchantNoValidationLabel()

        // Constructor properties are initialised before init runs, so configSettings is ready for
        // this call.
        applyMerchant(
            merchant = Merchant(),
            amount = BigDecimal(0)
        )
    }

    override fun buildRequests(): List<TransactionRequest> = listOfSingle(
        TransactionRequest(
            values = ContentValues().apply {
                put(
                    "requestId",
                    CollectionUtils.generateId()
                )
                put(
                    "commandId",
                    FeatureGate.transactionTypes.payMerchantNoValidationOtherLabel()
                )
                put(
                    "operationType",
                    requestKind.value
                )

                // Only TotalAmount and MerchantItem contribute. The currency is taken from the
                // item, so it is whatever populateItems stored.
                confirmation.value?.data?.transactionConfirmationItems?.forEach { item: PaymentItem ->
                    when (item) {
                        is PaymentItem.TotalAmount -> {
                            put("amount", formatAmount(item.amount))
                            put("currency", item.currency)
                        }
                        is PaymentItem.MerchantItem -> {
                            put(
                                "receiverIdentifierType",
                                identifierType
                            )
                            put(
                                "receiverIdentifier",
                                item.tillNumber
                            )
                        }
                        else -> {}
                    }
                }

                put(
                    "remark",
                    "Pay MLipa Kwa"
                )
            }
        )
    )

    /**
     * No fee row is built: the Amount field becomes the TotalAmount directly, so an entry of 500
     * is sent as amount 500. Any other field type throws InvalidParameterException.
     */
    override fun populateItems(details: Resource<TransactionDetails>) {
        val confirmationItems = mutableListOf<PaymentItem>()
        formState.value?.forEach { field ->
            when (field) {
                is RequestField.Merchant -> confirmationItems.add(
                    PaymentItem.MerchantItem(
                        details.data?.destinationName.orDefaultString(field.value.name),
                        field.value.tillNumber
                    )
                )
                is RequestField.Amount -> confirmationItems.add(
                    PaymentItem.TotalAmount(
                        field.amount,
                        currency
                    )
                )
                else -> throw InvalidParameterException("Invalid parameter $field")
            }
        }

        submitConfirmation(
            details,
            confirmationItems
        )
    }

    override fun submitConfirmation(
        details: Resource<TransactionDetails>,
        confirmationItems: List<PaymentItem>
    ) {
        // This local name shadows the inherited confirmation property, which is why the assignment
        // below goes through this.
        val confirmation = TransactionConfirmation(
            chargesType = ApplyState.NOT_APPLY,
            transactionDetailsType = contactMode,
            transactionConfirmationItems = confirmationItems
        )

        // A Loading details keeps the confirmation in the Loading state; every other Resource
        // state is published as a KnownValue.
        this.confirmation.value = when (details) {
            is Resource.Loading -> Resource.Loading(confirmation)
            else -> Resource.KnownValue(confirmation)
        }
    }

    /**
     * Assigns a new list to formState instead of editing fields in place. The amount argument
     * becomes explicitMax on the amount field, not its entered value, and init passes zero.
     */
    fun applyMerchant(merchant: Merchant, amount: BigDecimal) {
        formState.value = listOfVarargs(
            RequestField.Merchant(
                name = "merchant",
                maxLength = configSettings.maxContactLength,
                value = merchant
            ),
            RequestField.Amount(
                name = "pay_merchant_amount",
                maxLength = configSettings.maxAmountLength,
                explicitMax = amount
            )
        )
    }

    override fun resetDetails() {
        formState.value?.forEach { field ->
            when (field) {
                is RequestField.Merchant -> field.value = Merchant()
                is RequestField.Amount -> field.amount = BigDecimal(0)
                else -> {}
            }
        }
        formState.notifyObserver()
        clearConfirmation()
    }

    /**
     * Returns the till number of the first Merchant field, leaving run early through return@run,
     * and throws RuntimeException when there is no Merchant field or formState is null.
     */
    override fun contactMsisdn() = run {
        formState.value?.forEach { field ->
            if (field is RequestField.Merchant) {
                return@run field.value.tillNumber
            }
        }
        throw RuntimeException("Not found contact field")
    }
}

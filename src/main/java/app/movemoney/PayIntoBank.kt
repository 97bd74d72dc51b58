/*
 * Handles a payment into a bank account: the user picks a bank, types an account number and enters
 * an amount. The init block seeds formState with those three fields. populateItems combines them
 * with the fetched TransactionDetails into confirmation items, records the bank as the addressee
 * and passes the items to submitConfirmation. buildRequests reads the same items back from
 * confirmation to fill one TransactionRequest, so it depends on populateItems having run first.
 * resetDetails blanks the fields in place, republishes formState and calls clearConfirmation.
 */
package app.movemoney

import android.content.ContentValues
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.Bank
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.analytics.ActionType
import app.analytics.ScreenName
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

class PayIntoBank(configSettings: ConfigSettings) :
    MoneyOperation(PaymentType.PAY_INTO_BANK) {

    override val contactMode: AddresseeType = AddresseeType.BOTH
    override val identifierType = "SHORT_CODE"
    override val transactionType: String
    override val addressee = Addressee.BusinessAddressee()
    override val actionName = ActionType.SendToBank.name
    override val screenName = ScreenName.PayIntoBank.name
    override val requestKind = RequestKind.PAY_BILL

    init {
        // Assigned here because the property has no initializer; the label is read from
        // FeatureGate once, at construction.
        transactionType = FeatureGate.transactionTypes.payBillLabel()

        val bankField = RequestField.Bank(
            name = "bank_id",
            maxLength = configSettings.maxBankLength,
            value = Bank()
        )

        val accountNumberField =
            RequestField.AccountNumber(name = "account_number", maxLength = configSettings.maxReferenceLength)

        // Besides its length limit, the amount field carries the preset amounts from
        // FeatureGate.amountLimits.defaultAmounts.
        val amountField = RequestField.Amount(
            name = "movemoney_amount",
            maxLength = configSettings.maxAmountLength,
            amounts = FeatureGate.amountLimits.defaultAmounts
        )

        // populateItems walks this list in order, so the confirmation lists the bank, then the
        // account number, then the principal, fee and total.
        formState.value = listOfVarargs(
            bankField,
            accountNumberField,
            amountField
        )
    }

    /**
     * Returns exactly one request. The receiver comes from the BankItem stored in the
     * confirmation, so it reflects the bank chosen when populateItems last ran, not the current
     * form.
     */
    override fun buildRequests(): List<TransactionRequest> =
        listOfSingle(
            TransactionRequest(
                values = ContentValues().apply {
                    put(
                        "requestId",
                        CollectionUtils.generateId()
                    )
                    put(
                        "commandId",
                        FeatureGate.transactionTypes.payBillRetryLabel()
                    )
                    put(
                        "remark",
                        "Send money to Bank"
                    )
                    put(
                        "operationType",
                        requestKind.value
                    )

                    // Fee, total and any other items add nothing to the request. With no
                    // confirmation data only requestId, commandId, remark and operationType are
                    // set.
                    confirmation.value?.data?.transactionConfirmationItems?.forEach { item: PaymentItem ->
                        when (item) {
                            is PaymentItem.PartialAmount -> {
                                put("amount", formatAmount(item.amount))
                                put("currency", currency)
                            }
                            is PaymentItem.AccountNumberItem -> {
                                // An account number 0123 becomes {BillReferenceNumber:"0123"},
                                // with the value wrapped in double quotes.
                                put(
                                    "transactionParams",
                                    "{BillReferenceNumber:\"${item.accountNumber}\"}"
                                )
                            }
                            is PaymentItem.BankItem -> {
                                put(
                                    "receiverIdentifierType",
                                    identifierType
                                )
                                put(
                                    "receiverIdentifier",
                                    item.bankId
                                )
                            }
                            else -> {}
                        }
                    }


                }
            )
        )

    /**
     * Each recognised field adds its rows and updates addressee; any other field type throws
     * InvalidParameterException. A null formState still submits an empty item list.
     */
    override fun populateItems(details: Resource<TransactionDetails>) {
        val confirmationItems = mutableListOf<PaymentItem>()
        formState.value?.forEach { field ->
            when (field) {
                is RequestField.Bank -> {
                    // Prefers the destination name returned in details and falls back to the name
                    // on the selected Bank.
                    val businessName =
                        details.data?.destinationName.orDefaultString(field.value.name)
                    addressee.businessName = businessName
                    // The bank id also serves as the addressee short code, the same value
                    // buildRequests sends as receiverIdentifier.
                    addressee.shortCode = field.value.bankId
                    confirmationItems.add(
                        PaymentItem.BankItem(
                            name = businessName,
                            bankId = field.value.bankId
                        )
                    )
                }
                is RequestField.AccountNumber -> {
                    // The typed account number is both shown as its own row and kept as the
                    // addressee reference.
                    confirmationItems.add(PaymentItem.AccountNumberItem(field.value))
                    addressee.reference = field.value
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
     * Each field is reset in place to its blank value. The list itself is unchanged, so
     * notifyObserver republishes formState before clearConfirmation is called.
     */
    override fun resetDetails() {
        formState.value?.forEach { field ->
            when (field) {
                is RequestField.Bank -> field.value = Bank()
                is RequestField.AccountNumber -> field.value = ""
                is RequestField.Amount -> field.amount = BigDecimal(0)
                else -> {}
            }
        }
        formState.notifyObserver()
        clearConfirmation()
    }

    /**
     * Returns the bankId of the first Bank field; return@run leaves the run block from inside the
     * inline forEach. If there is no Bank field or formState is null, it throws RuntimeException.
     */
    override fun contactMsisdn() = run {
        formState.value?.forEach { field ->
            if (field is RequestField.Bank) {
                return@run field.value.bankId
            }
        }
        throw RuntimeException("Not found contact field")
    }
}

package app.movemoney.model

import app.payment.config.MobileNetwork
import java.math.BigDecimal

/**
 * One input of a payment form: name is its key (also the form's label key), maxLength the most
 * characters it takes, value what is entered. hasValue tells whether the field is filled in.
 */
sealed class RequestField<T>(val name: String, val maxLength: Int, value: T) {

    open var hasValue: Boolean = isFilled(value)

    var value: T = value
        set(value) {
            field = value
            hasValue = isFilled(value)
        }

    /** Whether the user may change the field (locked fields keep their value). */
    var enabled: Boolean = true

    @JvmName("changeValue")
    fun setValue(value: T) {
        this.value = value
    }

    protected open fun isFilled(value: T): Boolean = value != null

    /** The recipient's number; regex is the pattern a valid number matches. */
    class Contact(
        name: String,
        maxLength: Int,
        value: ContactField = ContactField(),
        val regex: String = "",
    ) : RequestField<ContactField>(name, maxLength, value) {
        val contact: ContactField get() = value

        override fun isFilled(value: ContactField) = value.value.isNotBlank()

        /** True when the number matches regex (any non-blank number when there is none). */
        fun isValid(): Boolean = hasValue && (regex.isEmpty() || Regex(regex).matches(contact.value))
    }

    /**
     * The amount; amounts are the preset amounts offered as buttons, explicitMax the most that may
     * be entered (no limit when null).
     */
    class Amount(
        name: String,
        maxLength: Int,
        val amounts: List<BigDecimal> = emptyList(),
        value: BigDecimal = BigDecimal.ZERO,
        val explicitMax: BigDecimal? = null,
    ) : RequestField<BigDecimal>(name, maxLength, value) {
        var amount: BigDecimal
            get() = value
            set(amount) = setValue(amount)

        override fun isFilled(value: BigDecimal) = value.signum() > 0
    }

    /** The bank paid into. */
    class Bank(
        name: String,
        maxLength: Int,
        value: app.movemoney.model.Bank = app.movemoney.model.Bank(),
    ) : RequestField<app.movemoney.model.Bank>(name, maxLength, value) {
        override fun isFilled(value: app.movemoney.model.Bank) = value.bankId.isNotBlank()
    }

    /** The account number at the bank. */
    class AccountNumber(
        name: String,
        maxLength: Int,
        value: String = "",
    ) : RequestField<String>(name, maxLength, value) {
        override fun isFilled(value: String) = value.isNotBlank()
    }

    /** The number of the electricity meter paid for. */
    class MeterId(
        name: String,
        maxLength: Int,
        value: String = "",
    ) : RequestField<String>(name, maxLength, value) {
        override fun isFilled(value: String) = value.isNotBlank()
    }

    /** The merchant (till) paid. */
    class Merchant(
        name: String,
        maxLength: Int,
        value: app.movemoney.model.Merchant = app.movemoney.model.Merchant(),
    ) : RequestField<app.movemoney.model.Merchant>(name, maxLength, value) {
        override fun isFilled(value: app.movemoney.model.Merchant) = value.tillNumber.isNotBlank()
    }

    /** The business (short code) a bill is paid to. */
    class Business(
        name: String,
        maxLength: Int,
        value: BusinessValue = BusinessValue(),
    ) : RequestField<BusinessValue>(name, maxLength, value) {
        val business: BusinessValue get() = value

        override fun isFilled(value: BusinessValue) = value.shortCode.isNotBlank()
    }

    /** The reference of the bill paid (the account at the business). */
    class BillReference(
        name: String,
        maxLength: Int,
        value: String = "",
    ) : RequestField<String>(name, maxLength, value) {
        val reference: String get() = value

        override fun isFilled(value: String) = value.isNotBlank()
    }

    /** The pay-TV subscription a bill is paid for. */
    class Subscription(
        name: String,
        maxLength: Int,
        value: ProxyState = ProxyState(),
    ) : RequestField<ProxyState>(name, maxLength, value) {
        val subscription: ProxyState get() = value

        override fun isFilled(value: ProxyState) = value.subscriptionId.isNotBlank()
    }

    /** A free text sent with the request (such as what money is asked for); it may stay empty. */
    class Description(
        name: String,
        maxLength: Int,
        value: String = "",
    ) : RequestField<String>(name, maxLength, value) {
        val description: String get() = value

        override fun isFilled(value: String) = true
    }

    /** One receiver of a payment to several: the number (and name) in value, and the amount sent to it. */
    class Recipient(
        name: String,
        maxLength: Int,
        value: ContactField = ContactField(),
        var amount: BigDecimal = BigDecimal.ZERO,
    ) : RequestField<ContactField>(name, maxLength, value) {
        val contactInfo: ContactField get() = value

        override fun isFilled(value: ContactField) = value.value.isNotBlank()
    }

    /** The summary row of a payment to several: the amount sent in all (value) against the payer's balance. */
    class AmountSummary(
        name: String,
        maxLength: Int,
        value: BigDecimal = BigDecimal.ZERO,
        val balance: BigDecimal? = null,
    ) : RequestField<BigDecimal>(name, maxLength, value) {
        var amount: BigDecimal
            get() = value
            set(amount) = setValue(amount)

        override fun isFilled(value: BigDecimal) = true
    }

    /** Why money is sent abroad, one of reasons (the partner reads its code); none chosen yet: code -1. */
    class Reason(
        name: String,
        maxLength: Int,
        val reasons: List<PaymentItem.ReasonItem> = emptyList(),
        value: PaymentItem.ReasonItem = PaymentItem.ReasonItem(-1, ""),
    ) : RequestField<PaymentItem.ReasonItem>(name, maxLength, value) {
        var reason: PaymentItem.ReasonItem
            get() = value
            set(reason) = setValue(reason)

        override fun isFilled(value: PaymentItem.ReasonItem) = value.reasonCode >= 0
    }

    /** The agent cash is withdrawn at. */
    class Agent(
        name: String,
        maxLength: Int,
        value: app.movemoney.model.Agent = app.movemoney.model.Agent(),
    ) : RequestField<app.movemoney.model.Agent>(name, maxLength, value) {
        override fun isFilled(value: app.movemoney.model.Agent) = value.agentId.isNotBlank()
    }

    /** The recipient's network, chosen among networks; selected once the user chose one. */
    class Network(
        name: String,
        maxLength: Int,
        val networks: List<MobileNetwork> = emptyList(),
        value: NetworkValue = NetworkValue(),
    ) : RequestField<NetworkValue>(name, maxLength, value) {
        var selected: Boolean = false

        override fun isFilled(value: NetworkValue) = value.networkName.isNotBlank()
    }

    /**
     * The id of an earlier transaction, of transactionMinLength to transactionMaxLength characters;
     * isNotMultisim is set for forms that must not offer the SIM choice.
     */
    class TransactionId(
        formId: String,
        val isNotMultisim: Boolean,
        val transactionMinLength: Int,
        val transactionMaxLength: Int,
        transactionField: TransactionField = TransactionField(),
    ) : RequestField<TransactionField>(formId, transactionMaxLength, transactionField) {
        var transactionField: TransactionField
            get() = value
            set(id) = setValue(id)

        override fun isFilled(value: TransactionField) = value.transactionId.isNotBlank()

        /** True when the id has an allowed length. */
        fun isValid(): Boolean = value.transactionId.length in transactionMinLength..transactionMaxLength
    }
}

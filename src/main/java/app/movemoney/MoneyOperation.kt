package app.movemoney

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.customer.response.payload.WithdrawalResponse
import app.fcm.json.response.TransactionStatusResponse
import app.movemoney.model.Addressee
import app.movemoney.model.BundleInfo
import app.movemoney.model.BusinessValue
import app.movemoney.model.ContactField
import app.movemoney.model.Merchant
import app.movemoney.model.RecipientValidationError
import app.movemoney.model.TransactionField
import app.movemoney.model.AddresseeType
import app.movemoney.model.OverdraftInformation
import app.movemoney.model.PaymentItem
import app.movemoney.model.Recipient
import app.movemoney.model.Reversibility
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config.MobileNetwork
import app.payment.config.NetworkFilters
import app.payment.menu.PaymentType
import app.service.ServiceRequest
import app.settings2.AppSettings
import app.sdk.listener.action.TransactionDetailsSdkListener
import app.util.collection.CollectionUtils
import sms.session.RequestKind
import java.math.BigDecimal

/**
 * One kind of money operation (send money, pay a bill...), the base of the operation classes that
 * paymentModule provides by PaymentType name. It holds the form's fields ([formState]), the
 * details the backend returned for the recipient ([transactionDetails]), the confirmation built
 * from them ([confirmation]) and, once confirmed, the requests to send ([transactionRequests]) and
 * the outcome per receiver ([recipients]).
 *
 * The flow: the form fills [formState]; [getPendingRequests] gives the TRANSACTION_DETAILS request
 * for the fees and the recipient's name; its answer goes to [updateDetails], which has
 * [populateItems] build the confirmation items; after the PIN, [transactionRequests] are sent.
 */
abstract class MoneyOperation(val paymentType: PaymentType) {

    /** Who receives the money, filled from the form and the details (null when nobody does). */
    abstract val addressee: Addressee?

    /** Which parties the details and the confirmation describe. */
    abstract val contactMode: AddresseeType

    /** The type of the receiver's identifier sent with the details request ("MSISDN"...). */
    abstract val identifierType: String

    /** The transaction type label sent with the requests. */
    open val transactionType: String = ""

    /** The reference the payment carries (a bill or account reference), "" when none. */
    open val reference: String = ""

    /** The analytics screen and action names of this operation. */
    abstract val screenName: String
    abstract val actionName: String

    /** The operation type sent as "operationType". */
    abstract val requestKind: RequestKind

    /** The form's fields, in display order. */
    val formState = MutableLiveData<List<RequestField<*>>>(emptyList())

    /** The fields the form shows (the same list as [formState]). */
    val displayedFields: LiveData<List<RequestField<*>>> = formState

    /** The confirmation built from the details; EmptyResource until there is one. */
    val confirmation = MutableLiveData<Resource<TransactionConfirmation>>(Resource.EmptyResource())

    private val mutableSubmitEnabled = MutableLiveData(false)

    /** Whether the form is complete, so Continue may be pressed. */
    val submitEnabled: LiveData<Boolean> = mutableSubmitEnabled

    /** The details returned for each receiver, by receiver number. */
    val transactionDetails = LinkedHashMap<String, TransactionDetails>()

    /** The outcome of each request sent, by receiver (filled by TransactionFragment). */
    val recipients = LinkedHashMap<String, Recipient>()

    /** The currency of the amounts. */
    var currency: String = "MZN"

    /** The payer's available balance when known. */
    var balance: BigDecimal? = null

    /** Whether the contact and amount fields may be changed. */
    var contactsEnabled = true
    var amountsEnabled = true
        private set

    /** The requests sent once the transaction is confirmed (built when first read after it). */
    val transactionRequests: List<TransactionRequest> get() = buildRequests()

    /** The receiver a request without a "receiver" value is filed under. */
    open val defaultReceiver: String get() = contactMsisdn()

    /** Whether a confirmation was built and may be confirmed. */
    open val isConfirmable: Boolean get() = confirmation.value is Resource.KnownValue

    open fun isContactPickerEnabled(): Boolean = true

    open fun isFeatureEnabled(): Boolean = true

    /** True when networkName is not among the networks this operation may send to. */
    open fun isUnsupportedNetwork(networkName: String): Boolean = allowedNetworks(null).none { it.name == networkName }

    /** True when the selected network matches a known network's description. */
    open fun hasMatchingDescription(): Boolean = false

    /** Builds the confirmation items from the details resource, then [submitConfirmation]. */
    abstract fun populateItems(resource: Resource<TransactionDetails>)

    /** Empties the form's fields. */
    abstract fun resetDetails()

    /** The requests that carry out the confirmed transaction. */
    abstract fun buildRequests(): List<TransactionRequest>

    /** Adds the receiver's network to a request's values, when the operation has one. */
    open fun putReceiverNetwork(values: ContentValues) {}

    open fun isCustomerFeatureActive(): Boolean = false

    /** Whether the user may switch between the operation's modes (such as the withdrawal fee). */
    open fun canChangeMode(): Boolean = false

    /** The receiver's number as entered in the form. */
    open fun contactMsisdn(): String =
        formState.value?.filterIsInstance<RequestField.Contact>()?.firstOrNull()?.contact?.value.orEmpty()

    /** The amount entered in the form (zero when none). */
    fun amount(): BigDecimal =
        formState.value?.filterIsInstance<RequestField.Amount>()?.firstOrNull()?.amount ?: BigDecimal.ZERO

    /** The networks this operation may send to. */
    fun allowedNetworks(settings: AppSettings?): List<MobileNetwork> = NetworkFilters.getNetworksForType(paymentType)

    /** The requests sent before the confirmation: the details request, when the operation has one. */
    fun getPendingRequests(): List<TransactionRequest> = listOfNotNull(buildSearchRequest(contactMsisdn(), null))

    /**
     * The request that looks up what the confirmation shows for destination (null when the
     * operation shows nothing before it is confirmed): by default the TRANSACTION_DETAILS request
     * that asks the backend for the fees and the receiver's name of the transaction the form
     * describes. msisdn is the sender's number when it matters.
     */
    open fun buildSearchRequest(destination: String, msisdn: String?): TransactionRequest? {
        val values = ContentValues()
        values.put("requestId", CollectionUtils.generateId())
        values.put("amount", formatAmount(amount()))
        values.put("currency", currency)
        values.put("destination", destination)
        values.put("destinationType", identifierType)
        values.put("operationType", requestKind.code)
        values.put("commandId", transactionType)
        putReceiverNetwork(values)
        // Waits for its answer under the request's id (see onDetailsResult).
        transactionDetails[destination] = TransactionDetails(requestId = values.getAsString("requestId"))
        return TransactionRequest(ServiceRequest.RequestType.TRANSACTION_DETAILS, values)
    }

    /**
     * Takes the answer to a details request of this operation: the details become the receiver's
     * and the confirmation is built from them; a refused request leaves an empty confirmation.
     * Returns the error code of a refusal ("" when the details arrived), or null when the answer
     * is not for this operation.
     */
    fun onDetailsResult(event: TransactionDetailsSdkListener.TransactionDetailsEvent): String? {
        val receiver = transactionDetails.entries.firstOrNull { it.value.requestId == event.requestId }?.key
            ?: return null
        val payload = (event.response as? WithdrawalResponse)?.payload
        if (event.errorCode.isEmpty() && payload != null) {
            transactionDetails[receiver] = TransactionDetails.from(event.requestId, payload)
            populateItems(Resource.KnownValue(transactionDetails.getValue(receiver)))
            return ""
        }
        transactionDetails.remove(receiver)
        populateItems(Resource.EmptyResource())
        return event.errorCode.ifEmpty { "-3" }
    }

    /** The details returned for the current receiver (empty ones before any arrived). */
    fun currentDetails(): TransactionDetails = transactionDetails[contactMsisdn()] ?: TransactionDetails()

    /** Stores the details answer for the current receiver and builds the confirmation from it. */
    fun updateDetails(resource: Resource<TransactionDetails>) {
        resource.data?.let { transactionDetails[contactMsisdn()] = it }
        populateItems(resource)
    }

    /** The network the details name for the receiver, as a resource (Loading while they load). */
    fun getPendingItems(resource: Resource<TransactionDetails>): Resource<String> {
        val network = resource.data?.network
        return when {
            resource is Resource.Loading -> Resource.Loading(network)
            network.isNullOrEmpty() -> Resource.EmptyResource()
            else -> Resource.KnownValue(MobileNetwork.getDescriptionByName(network))
        }
    }

    /**
     * Whether the withdrawal fee may be paid for the receiver on network: the details must say the
     * fee is active, and the network must be one this operation sends to (or none chosen).
     */
    fun isWithinLimit(resource: Resource<TransactionDetails>, network: String): Boolean {
        if (resource.data?.withdrawFee?.active != true) return false
        val name = MobileNetwork.getNameByDescription(network).ifEmpty { network }
        return network.isBlank() || !isUnsupportedNetwork(name)
    }

    /** first + second, where a missing value counts as nothing (null when both are missing). */
    fun addAmounts(first: BigDecimal?, second: BigDecimal?): BigDecimal? = when {
        first == null -> second
        second == null -> first
        else -> first.add(second)
    }

    /**
     * Puts the withdrawal fee item for networkName into items, replacing any earlier one, just before
     * the total; a null item only removes the old one. Returns the list to go on with.
     */
    fun appendItem(networkName: String, items: MutableList<PaymentItem>, item: PaymentItem.WithdrawFeeAmount?): MutableList<PaymentItem> {
        val out = items.filterNot { it is PaymentItem.WithdrawFeeAmount }.toMutableList()
        if (item != null) {
            val total = out.indexOfFirst { it is PaymentItem.TotalAmount }
            if (total >= 0) out.add(total, item) else out.add(item)
        }
        return out
    }

    /**
     * Makes the confirmation from the items: Loading while the details load, otherwise the items
     * with the details' payment id and overdraft.
     */
    open fun submitConfirmation(resource: Resource<TransactionDetails>, items: List<PaymentItem>) {
        val details = resource.data
        val value = TransactionConfirmation(
            contactMode,
            items,
            overdraftInformation = details?.overdraft?.amount?.toBigDecimalOrNull()?.let { OverdraftInformation(it) },
            paymentId = details?.paymentId,
        )
        confirmation.value = when (resource) {
            is Resource.Loading -> Resource.Loading(value)
            is Resource.EmptyResource -> Resource.EmptyResource(value)
            else -> Resource.KnownValue(value)
        }
    }

    /** Forgets the confirmation and the details it was built from. */
    fun clearConfirmation() {
        transactionDetails.clear()
        confirmation.value = Resource.EmptyResource()
    }

    /** Recomputes whether the form may be submitted: every field must be filled in (and valid). */
    fun updateSubmitState() {
        val fields = formState.value.orEmpty()
        mutableSubmitEnabled.value = fields.isNotEmpty() && fields.all { field ->
            when (field) {
                is RequestField.Contact -> field.isValid()
                is RequestField.Amount -> field.amount.signum() > 0
                is RequestField.Network -> !field.selected || field.hasValue
                is RequestField.TransactionId -> field.isValid()
                else -> field.hasValue
            }
        }
    }

    fun setAmountsEnabled(enabled: Boolean) {
        amountsEnabled = enabled
    }

    /** Sets the form's amount to zero. */
    fun resetAmounts() {
        formState.value?.filterIsInstance<RequestField.Amount>()?.forEach { it.setValue(BigDecimal.ZERO) }
        updateSubmitState()
    }

    /** The amount as the backend reads it: plain digits, "." before the decimals. */
    fun formatAmount(amount: BigDecimal?): String = (amount ?: BigDecimal.ZERO).stripTrailingZeros().toPlainString()

    /**
     * amount converted at rate, the units of amount's currency one unit of the other currency costs,
     * to two decimals; null without a rate (none, or zero).
     */
    fun convertAmount(amount: Double, rate: Double?): BigDecimal? =
        if (rate == null || rate == 0.0 || rate.isInfinite()) null
        else BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(rate), 2, java.math.RoundingMode.HALF_UP)

    /** The bundle chosen on the bundle screen, for the operations that sell one (null before). */
    var selectedBundle: BundleInfo? = null

    /** The partner whose exchange rate the confirmation needs (null: no partner is named). */
    open val partnerCode: String? get() = null

    /** Whether the details requests are sent before the confirmation (else the current details show). */
    open val needsValidation: Boolean get() = true

    /** Whether Continue waits for the answers of the details requests. */
    open fun waitsForValidation(): Boolean = true

    /**
     * What is wrong with the recipients, when the operation pays several: single-recipient
     * operations check the number and network of their one receiver with the details instead.
     */
    open fun getRecipientValidationError(): RecipientValidationError = RecipientValidationError.NONE

    /** Whether the operation is closed to off-net customers. */
    open fun isRestricted(): Boolean = false

    /** Whether off-net customers may not make it for other numbers than their own. */
    open fun isRestrictedForOthers(): Boolean = false

    /** Whether off-net customers may not buy a bundle for other numbers than their own. */
    open fun isBundleRestrictedForOthers(): Boolean = false

    /** Whether the details must name the receiver's network: the form has a network chosen. */
    open fun requiresNetwork(): Boolean =
        formState.value.orEmpty().any { it is RequestField.Network && it.selected }

    /** Whether the backend validates the receiver's identifier as a phone number. */
    open fun validatesMsisdn(): Boolean = identifierType == "MSISDN"

    /**
     * Takes the answer to the request requestId of the confirmed transaction: the receiver's
     * response, or the error code it was refused with.
     */
    open fun onRequestResult(requestId: String?, errorCode: String?, response: TransactionStatusResponse?) {
        val recipient = recipients.values.firstOrNull { it.requestId == requestId } ?: return
        recipient.response = response
        if (response?.transactionStatusPayload?.isReversible == true) recipient.reversibility = Reversibility.REVERSIBLE
        if (!errorCode.isNullOrEmpty()) recipient.reason = errorCode
    }

    /** Whether every request of the confirmed transaction was answered with a transaction. */
    open fun isCompleted(): Boolean = recipients.isNotEmpty() &&
        recipients.values.all { it.reason.isNullOrEmpty() && it.response?.transactionStatusPayload != null }

    /** Sets the form's amount field name to amount. */
    fun putAmount(name: String, amount: BigDecimal) = putField(name, amount)

    /** Sets the form's contact field name to contact. */
    fun putContact(name: String, contact: ContactField) = putField(name, contact)

    /** Sets the form's merchant field name to merchant. */
    fun putMerchant(name: String, merchant: Merchant) = putField(name, merchant)

    /** Sets the form's business field name to business. */
    fun putBusiness(name: String, business: BusinessValue) = putField(name, business)

    /** Sets the form's text field name (a reference, an account...) to text. */
    fun putText(name: String, text: String) = putField(name, text)

    /** Sets the form's transaction id field name to transaction. */
    fun putTransactionId(name: String, transaction: TransactionField) = putField(name, transaction)

    /** Sets the value of the form's field name (nothing when the form has no such field). */
    @Suppress("UNCHECKED_CAST")
    private fun putField(name: String, value: Any) {
        (formState.value?.firstOrNull { it.name == name } as RequestField<Any>?)?.setValue(value)
        updateSubmitState()
    }

    /**
     * The details requests sent before the confirmation: the one of [getPendingRequests], or one per
     * receiver for the operations that pay several.
     */
    open fun getDetailsRequests(): List<TransactionRequest> = getPendingRequests()
}

/*
 * Manages one money transfer to several contacts, each with its own amount. getDetailsRequests
 * sends one lookup per well-formed MSISDN and records a TransactionDetails entry for every contact
 * in the shared transactionDetails map; validateRecipient, feeSummary and overallStatus all read
 * that map. populateItems turns the form fields and those details into confirmation rows, which
 * submitConfirmation publishes as Loading or KnownValue depending on the fee state. buildRequests
 * later sends payments only for recipients that validate as NONE. When results arrive,
 * onRequestResult attaches each receiver's response to its matching row.
 */
package app.movemoney

import android.content.ContentValues
import app.fcm.json.profile.ResultCode
import app.fcm.json.response.TransactionStatusResponse
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.RegistrationStatus
import app.movemoney.model.AddresseeType
import app.movemoney.model.ApplyState
import app.movemoney.model.PaymentItem
import app.movemoney.model.PaymentItem.FeeAmount
import app.movemoney.model.PaymentItem.ManyRecipientContactItem
import app.movemoney.model.PaymentItem.PartialAmount
import app.movemoney.model.PaymentItem.RecipientContactItem
import app.movemoney.model.PaymentItem.TotalAmount
import app.movemoney.model.RecipientValidationError
import app.movemoney.model.Resource
import app.movemoney.model.Resource.EmptyResource
import app.movemoney.model.Resource.KnownValue
import app.movemoney.model.Resource.Loading
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.RequestField
import app.movemoney.model.RequestField.Amount as AmountField
import app.movemoney.model.RequestField.Recipient as ContactField
import app.movemoney.model.RequestField.AmountSummary as FeeField
import app.movemoney.model.TransactionRequest
import app.msisdn2.MsisdnUtils
import app.payment.config.MobileNetwork
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.service.ServiceRequest
import app.settings2.AppSettings
import app.util.arrayListOfVarargs
import app.util.injectLogger
import app.util.notifyObserver
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import app.util.collection.CollectionUtils
import sms.session.RequestKind
import java.math.BigDecimal

/**
 * A [MoneyOperation] implementation for sending money to multiple recipients,
 * each with its own amount.
 *
 * One [TransactionRequest] is built per valid recipient.
 *
 * @param alternateSender When `true`, the alternate default sender is used.
 */
class SendMoneyToManyFlow(
    alternateSender: Boolean = false,
    private val configSettings: ConfigSettings,
    private val appSettings: AppSettings? = null
) : MoneyOperation(PaymentType.PAY_PERSON) {

    /**
     * A single shared instance that populateItems overwrites for each contact field; each row
     * copies the current values when it is built.
     */
    override val addressee: Addressee? = Addressee.ContactAddressee()
    override val contactMode: AddresseeType = AddresseeType.BOTH
    override val identifierType: String = "MSISDN"
    /**
     * Recomputed on every read by validating every entry in transactionDetails, so it reflects the
     * latest lookup results.
     */
    val overallStatus: RecipientValidationError
        get() {
            var numbersError = 0
            var networkError = 0

            transactionDetails.forEach { (msisdn, details) ->
                when (validateRecipient(msisdn, details)) {
                    RecipientValidationError.INVALID_NUMBER -> numbersError++
                    RecipientValidationError.INVALID_NETWORK -> networkError++
                    else -> Unit
                }
            }
            // The checks run in order, so "all bad" outcomes come before the mixed case. For
            // example, with three recipients, one invalid number and two invalid networks add up
            // to the size, which gives INVALID_RECIPIENTS. An empty map matches the first check
            // because 0 == 0, so it gives INVALID_NUMBERS.
            return when {
                numbersError == transactionDetails.size -> RecipientValidationError.INVALID_NUMBERS
                networkError == transactionDetails.size -> RecipientValidationError.INVALID_NETWORKS
                numbersError + networkError == transactionDetails.size -> RecipientValidationError.INVALID_RECIPIENTS
                numbersError > 0 || networkError > 0 -> RecipientValidationError.CAN_PROCEED_WITH_ERRORS
                else -> RecipientValidationError.NONE
            }
        }

    val requiresConfirmation: Boolean = true
    val isNoteRequired: Boolean = false
    fun isRecipientMsisdnLocked(msisdn: String?): Boolean = false
    val isAmountEditable: Boolean = false
    /**
     * alternateSender only picks which FeatureGate label is used as the transaction type.
     */
    override val transactionType: String =
        if (alternateSender) FeatureGate.transactionTypes.sendMoneyFreeRetryLabel() else FeatureGate.transactionTypes.payPersonChargesThirdLabel()
    override val actionName: String = "SendMoneyToMany"
    override val screenName: String = "SendMoneyToMany"
    override val isConfirmable: Boolean = true
    override val requestKind: RequestKind = RequestKind.PAY_PERSON

    init {
        injectLogger(this)
        // The form starts with only the fee summary field and the default amount field. Contact
        // fields appear later, and resetDetails removes them again.
        formState.value = arrayListOfVarargs<RequestField<*>>(
            FeeField(
                "movemoney_amount_and_balance",
                maxLength = 0,
                value = BigDecimal.ZERO,
                balance = balance
            ),
            AmountField(
                "movemoney_default_amount",
                maxLength = configSettings.maxContactLength,
                value = BigDecimal.ZERO
            )
        )
    }

    /**
     * Builds a server [TransactionRequest] for each recipient whose MSISDN is valid.
     * Recipients with an invalid MSISDN only get empty transaction details.
     *
     * @return The list of [TransactionRequest] objects — one per valid recipient.
     */
    override fun getDetailsRequests(): List<TransactionRequest> {
        val requests = arrayListOf<TransactionRequest>()
        // The map is cleared first, so entries from an earlier round of lookups cannot affect the
        // validation or fees of this one.
        transactionDetails.clear()

        formState.value!!.filterIsInstance<ContactField>().forEach { contactField ->
            val msisdn = contactField.contactInfo.value
            // This is the same pattern validateRecipient checks, so only numbers it would accept
            // are looked up.
            if (MsisdnUtils.matchesRegex(
                    msisdn,
                    "((\\+|00)?(258))?(8)\\d{8}"
                )
            ) {
                val amount = contactField.amount.toPlainString()
                // buildSearchRequest may return null. In that case no entry is stored for the
                // contact, and getTransactionDetails falls back to a non-loading default.
                val request = buildSearchRequest(msisdn, null)?.also { it.values.put("amount", amount) }
                if (request != null) {
                    request.values.put("multiple_requests", true)
                    // The stored requestId comes from the built request, so later results can be
                    // matched to this recipient.
                    transactionDetails[msisdn] = TransactionDetails(request.values.getAsString("requestId"), amount)
                    requests.add(request)
                }
            } else {
                // Malformed numbers get a non-loading entry, so feeSummary does not report Loading
                // while waiting on a lookup that was never sent.
                transactionDetails[msisdn] = TransactionDetails(isLoading = false)
            }
        }
        return requests
    }

    /**
     * Removes all contact rows and sets the fee and default amount back to zero. The observer is
     * then notified so the UI redraws, and any published confirmation is dropped.
     */
    override fun resetDetails() {
        (formState.value as ArrayList<RequestField<*>>).removeAll { it is ContactField }
        formState.value?.filterIsInstance<FeeField>()?.firstOrNull()?.amount =
            BigDecimal.ZERO
        formState.value?.filterIsInstance<AmountField>()?.firstOrNull()?.amount =
            BigDecimal.ZERO
        formState.notifyObserver()
        clearConfirmation()
    }

    /**
     * Only recipients that validate as NONE are included. Each one gets a freshly generated
     * requestId, separate from the one used for its details lookup.
     */
    override fun buildRequests(): List<TransactionRequest> =
        formState.value!!.filterIsInstance<ContactField>()
            .filter {
                val status = validateRecipient(it.contactInfo.value, getTransactionDetails(it.contactInfo.value))
                status == RecipientValidationError.NONE
            }
            .map { contactField ->
                val contentValues = ContentValues().apply {
                    put("requestId", CollectionUtils.generateId())
                    put("operationType", requestKind.code)
                    put("amount", formatAmount(contactField.amount))
                    if (FeatureGate.menuOptions.isMultiCurrencyEnabled())
                        put("currency", currency)
                    put("receiver", contactField.contactInfo.value)
                    // The receiver's network is sent only when the bill-pay gate is on and the
                    // lookup returned a network.
                    if (FeatureGate.isBillPayEnabled) {
                        val networks = getTransactionDetails(contactField.contactInfo.value).network
                        if (networks != null) put("receiverNetwork", networks)
                    }
                }
                TransactionRequest(
                    ServiceRequest.RequestType.PAY_PERSON,
                    contentValues
                ).apply {
                    // Marks every payment as part of a multi-recipient batch, the same flag used
                    // on the lookup requests.
                    values.put("multiple_requests", true)
                }
            }

    /**
     * Builds the confirmation items and passes them to [submitConfirmation].
     *
     * Each contact field adds one [RecipientContactItem]; the fee field adds the
     * recipients header followed by the partial amount, fee and total rows.
     */
    override fun populateItems(details: Resource<TransactionDetails>) {
        val confirmationItems = arrayListOf<PaymentItem>()
        formState.value!!.forEach { field ->
            when (field) {
                is ContactField -> {
                    val details = getTransactionDetails(field.contactInfo.value)
                    (addressee as Addressee.ContactAddressee).apply {
                        contactName = details.destinationName ?: ""
                        msisdn = field.contactInfo.value
                        registrationStatus =
                            RegistrationStatus.resolve(details.destinationName)
                    }
                    // The error is computed from the addressee just filled in, so it belongs to
                    // this contact field.
                    val error = validateRecipient(addressee.msisdn, details)
                    confirmationItems.add(
                        RecipientContactItem(
                            name = addressee.contactName,
                            msisdn = addressee.msisdn,
                            registrationStatus = addressee.registrationStatus,
                            amount = field.amount,
                            fee = details.charges?.toBigDecimalOrNull(),
                            currency = currency,
                            network = details.network?.let { network ->
                                MobileNetwork.getDescriptionByName(network)
                            },
                            errorState = error,
                            transactionResponse = recipients[addressee.msisdn],
                            isLoading = details.isLoading
                        )
                    )
                }

                is FeeField -> {
                    val fee = feeSummary
                    // The partial amount sums only recipients that validate as NONE. For example,
                    // amounts 100 and 50 where the second number is invalid give a partial of 100.
                    var totalAmount = BigDecimal.ZERO
                    formState.value?.filterIsInstance<ContactField>()?.forEach {
                        val transactionDetails = getTransactionDetails(it.contactInfo.value)
                        if (validateRecipient(
                                it.contactInfo.value,
                                transactionDetails
                            ) == RecipientValidationError.NONE
                        ) {
                            totalAmount = totalAmount.plus(it.amount)
                        }
                    }
                    // All summary rows show loading while feeSummary is Loading, so partial, fee
                    // and total stay in step.
                    confirmationItems.add(ManyRecipientContactItem())
                    confirmationItems.add(
                        PartialAmount(
                            amount = totalAmount,
                            currency = currency,
                            loading = fee is Loading
                        )
                    )
                    confirmationItems.add(
                        FeeAmount(
                            amount = fee.value,
                            currency = currency,
                            loading = fee is Loading
                        )
                    )
                    confirmationItems.add(
                        TotalAmount(
                            amount = addAmounts(totalAmount, fee.value),
                            currency = currency,
                            loading = fee is Loading
                        )
                    )
                }
                else -> {}
            }
        }
        // The rows are built in the order of formState, and submitConfirmation then splits them by
        // type.
        submitConfirmation(details, confirmationItems)
    }

    override fun getRecipientValidationError(): RecipientValidationError = overallStatus

    /** Each receiver's answer also goes to its row of the confirmation, named by its refusal (none when paid). */
    override fun onRequestResult(requestId: String?, errorCode: String?, response: TransactionStatusResponse?) {
        super.onRequestResult(requestId, errorCode, response)
        // Results whose requestId belongs to no recipient are handled only by the superclass.
        if (recipients.values.none { it.requestId == requestId }) return
        // errorCode is passed on as the receiver's name.
        attachReceiverToConfirmation(requestId!!, errorCode, response)
    }

    fun attachReceiverToConfirmation(
        requestId: String,
        name: String?,
        transaction: TransactionStatusResponse?
    ) {
        // The name is set on the matching recipient before the lookup below, so the row that gets
        // this recipient shows the new name.
        recipients.values.firstOrNull { it.requestId == requestId }?.name = name
        recipients.filter {
            requestId == it.value.requestId
        }.keys.firstOrNull()?.run {
            val recipient = recipients[this]
            // If no confirmation has been published yet, or no row has this MSISDN, only the
            // recipient entry is updated.
            confirmation.value?.value?.transactionConfirmationRecipients?.filterIsInstance<RecipientContactItem>()
                ?.firstOrNull { it.msisdn == this }?.apply {
                    transactionResponse = recipient
                }
        }
    }

    val feeSummary: Resource<BigDecimal>
        get() {
            // Any lookup still in flight makes the whole fee summary Loading, even if the other
            // charges are known.
            if (transactionDetails.values.any { it.isLoading })
                return Loading()
            var fees = BigDecimal.ZERO
            transactionDetails.forEach { (msisdn, transactionDetails) ->
                if (validateRecipient(msisdn, transactionDetails) == RecipientValidationError.NONE
                    && transactionDetails.charges.isNullOrEmpty()
                ) {
                    // A valid recipient with no charge makes the total fee unknown.
                    // submitConfirmation maps this EmptyResource to ApplyState.NOT_APPLY.
                    return EmptyResource()
                }
                // Any parseable charge of a valid recipient is added. For example,
                // charges "5" and "2.50" sum to 7.50.
                val charge = transactionDetails.charges?.toBigDecimalOrNull()
                if (charge != null && validateRecipient(msisdn, transactionDetails) == RecipientValidationError.NONE) {
                    fees = fees.plus(charge)
                }
            }
            return KnownValue(fees)
        }

    /**
     * Checks the recipient's MSISDN format, its validation result and, when enabled,
     * whether its network is one of the supported networks.
     */
    fun validateRecipient(msisdn: String, details: TransactionDetails): RecipientValidationError {
        // When validation is enabled, a lookup status of MSISDN_VALIDATION_ERROR makes even a
        // well-formed number INVALID_NUMBER.
        if (MsisdnUtils.matchesRegex(msisdn, "((\\+|00)?(258))?(8)\\d{8}")
            && (!FeatureGate.isValidationEnabled || details.status != ResultCode.MSISDN_VALIDATION_ERROR)
        ) {
            // The network check is skipped while details are loading, so a pending recipient
            // counts as NONE. Once loaded, a null network matches no allowed network and gives
            // INVALID_NETWORK.
            if (FeatureGate.isBillPayEnabled && !details.isLoading) {
                if (allowedNetworks(appSettings).none { it.name == details.network }) {
                    return RecipientValidationError.INVALID_NETWORK
                }
            }
            return RecipientValidationError.NONE
        }
        return RecipientValidationError.INVALID_NUMBER
    }

    override fun submitConfirmation(
        details: Resource<TransactionDetails>,
        confirmationItems: List<PaymentItem>
    ) {
        val feeSummary = feeSummary
        // Only an unknown fee switches to NOT_APPLY. A Loading fee still counts as APPLY.
        val applyState = when {
            feeSummary is EmptyResource -> ApplyState.NOT_APPLY
            else -> ApplyState.APPLY
        }
        val confirmation = TransactionConfirmation(
            contactMode,
            confirmationItems.filterNot { it is RecipientContactItem },
            confirmationItems.filterIsInstance<RecipientContactItem>(),
            applyState
        )
        // The confirmation is published as Loading while fees are pending, so observers can show
        // it without treating the totals as final.
        this.confirmation.value = if (feeSummary is Loading) {
            Loading(confirmation)
        } else {
            KnownValue(confirmation)
        }
    }

    /** The details answered for msisdn; none when they were refused or not asked for (nothing to wait for). */
    private fun getTransactionDetails(msisdn: String): TransactionDetails =
        transactionDetails[msisdn] ?: TransactionDetails(isLoading = false)
}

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
import app.movemoney.models.TransactionFields
import app.movemoney.models.TransactionFields.AmountField
import app.movemoney.models.TransactionFields.ContactField
import app.movemoney.models.TransactionFields.FeeField
import app.movemoney.model.TransactionRequest
import app.msisdn2.MsisdnUtils
import app.payment.config.MobileNetwork
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.service.ServiceRequest
import app.settings2.AppSettings
import app.util.arrayListOfElements
import app.util.createActionRequestWithDefaults
import app.util.injectLogger
import app.util.notifyObserver
import app.util.toBigDecimalOrNull
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import lib.common.util.CollectionUtils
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

    override val addressee: Addressee? = Addressee.ContactAddressee()
    override val feePayer: AddresseeType = AddresseeType.BOTH
    override val idType: String = "MSISDN"
    override val overallStatus: RecipientValidationError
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
            return when {
                // With an empty map every count equals size 0, so this branch returns
                // INVALID_NUMBERS. The order matters: the all-numbers and all-networks cases must
                // be checked before the mixed case. For example, 3 recipients with 2 bad numbers
                // and 1 bad network give INVALID_RECIPIENTS.
                numbersError == transactionDetails.size -> RecipientValidationError.INVALID_NUMBERS
                networkError == transactionDetails.size -> RecipientValidationError.INVALID_NETWORKS
                numbersError + networkError == transactionDetails.size -> RecipientValidationError.INVALID_RECIPIENTS
                // At least one recipient is usable here, because the sum of failures is below the
                // recipient count.
                numbersError > 0 || networkError > 0 -> RecipientValidationError.CAN_PROCEED_WITH_ERRORS
                else -> RecipientValidationError.NONE
            }
        }

    override val requiresConfirmation: Boolean = true
    override val isNoteRequired: Boolean = false
    override fun isRecipientMsisdnLocked(msisdn: String?): Boolean = false
    override val isAmountEditable: Boolean = false
    override val defaultSender: String =
        if (alternateSender) FeatureGate.transactionTypes.alternateSenderId() else FeatureGate.transactionTypes.defaultSenderId()
    override val serviceName: String = "SendMoneyToMany"
    override val operationName: String = "SendMoneyToMany"
    override val isConfirmable: Boolean = true
    override val paymentType: RequestKind = RequestKind.PAY_PERSON

    init {
        injectLogger(this)
        // The fields start with no contacts, and ContactFields are added later. fillDetails walks
        // this list in order, so the summary rows appear where the FeeField sits.
        requestFieldsState.value = arrayListOfElements(
            FeeField(
                "movemoney_amount_and_balance",
                serverAmount = BigDecimal.ZERO,
                balance = balance
            ),
            AmountField(
                "movemoney_default_amount",
                textSizeOverride = configSettings.maxContactLength,
                amount = BigDecimal.ZERO
            )
        )
    }

    /**
     * Builds a server [TransactionRequest] for each recipient whose MSISDN is valid.
     * Recipients with an invalid MSISDN only get empty transaction details.
     *
     * @return The list of [TransactionRequest] objects — one per valid recipient.
     */
    override fun buildRequests(): ArrayList<TransactionRequest> {
        val requests = arrayListOf<TransactionRequest>()
        // Details are rebuilt from scratch, so recipients removed since the last build drop out of
        // the fee and status calculations.
        transactionDetails.clear()

        requestFields.value!!.filterIsInstance<ContactField>().forEach { contactField ->
            val msisdn = contactField.contactInfo.msisdn
            // Accepts an optional "+" or "00" followed by 258, then 8 and eight more digits. This
            // is the same pattern used in validateRecipient.
            if (MsisdnUtils.matchesRegex(
                    msisdn,
                    "((\\+|00)?(258))?(8)\\d{8}"
                )
            ) {
                val amount = contactField.amount.toPlainString()
                val request = buildRequest(msisdn, amount)
                if (request != null) {
                    // Every request from this flow is flagged as part of a multi-recipient send.
                    request.values.put("multiple_requests", true)
                    updateTransactionDetails(
                        msisdn,
                        TransactionDetails(request.values.getAsString("requestId"), amount)
                    )
                    requests.add(request)
                }
            } else {
                // isLoading is set to false so an invalid number never holds feeSummary in
                // Loading.
                updateTransactionDetails(msisdn, TransactionDetails(isLoading = false))
            }
        }
        return requests
    }

    /**
     * Removes every recipient, zeroes the fee and amount fields and notifies observers before
     * selections and state are reset.
     */
    override fun resetAmounts() {
        (requestFieldsState.value as ArrayList<TransactionFields>).removeAll { it is ContactField }
        requestFieldsState.value?.filterIsInstance<FeeField>()?.firstOrNull()?.amount =
            BigDecimal.ZERO
        requestFieldsState.value?.filterIsInstance<AmountField>()?.firstOrNull()?.amount =
            BigDecimal.ZERO
        requestFieldsState.notifyObserver()
        clearSelections()
        refreshState()
    }

    override val transactionRequests: List<TransactionRequest>
        get() = requestFields.value!!.filterIsInstance<ContactField>()
            .filter {
                val status = validateRecipient(it.contactInfo.msisdn, getTransactionDetails(it.contactInfo.msisdn))
                status == RecipientValidationError.NONE
            }
            .map { contactField ->
                val contentValues = ContentValues().apply {
                    // A new requestId is generated on every read of this property.
                    put("requestId", CollectionUtils.generateId())
                    put("operationType", paymentType.code)
                    put("amount", formatAmount(contactField.amount))
                    if (FeatureGate.menuOptions.isCurrencyEnabled())
                        put("currency", currency)
                    put("receiver", contactField.contactInfo.msisdn)
                    // The receiver network is sent only when the bill-pay gate is on and a network
                    // is known.
                    if (FeatureGate.isBillPayEnabled) {
                        val networks = getTransactionDetails(contactField.contactInfo.msisdn).network
                        if (networks != null) put("receiverNetwork", networks)
                    }
                }
                TransactionRequest(
                    serverRequest = createActionRequestWithDefaults(ServiceRequest.RequestType.PAY_PERSON),
                    contentValues
                ).apply {
                    values.put("multiple_requests", true)
                }
            }

    /**
     * Builds the confirmation items and passes them to [submitConfirmation].
     *
     * Each contact field adds one [RecipientContactItem]; the fee field adds the
     * recipients header followed by the partial amount, fee and total rows.
     */
    override fun fillDetails(details: Resource<TransactionDetails>) {
        val confirmationItems = arrayListOf<PaymentItem>()
        requestFields.value!!.forEach { field ->
            when (field) {
                is ContactField -> {
                    val details = getTransactionDetails(field.contactInfo.msisdn)
                    (addressee as Addressee.ContactAddressee).apply {
                        contactName = details.destinationName ?: ""
                        msisdn = field.contactInfo.msisdn
                        registrationStatus =
                            RegistrationStatus.resolve(details.destinationName)
                    }
                    val error = validateRecipient(addressee.msisdn, details)
                    confirmationItems.add(
                        RecipientContactItem(
                            contactName = addressee.contactName,
                            msisdn = addressee.msisdn,
                            registrationStatus = addressee.registrationStatus,
                            amount = field.amount,
                            fee = details.charges?.toBigDecimalOrNull(),
                            currency = currency,
                            network = details.network?.let { network ->
                                MobileNetwork.fromName(network)
                            },
                            addresseeStatus = error,
                            transactionResponse = recipients[addressee.msisdn],
                            isLoading = details.isLoading
                        )
                    )
                }

                is FeeField -> {
                    val fee = feeSummary
                    // Only recipients that pass validation count towards the partial amount.
                    var totalAmount = BigDecimal.ZERO
                    requestFields.value?.filterIsInstance<ContactField>()?.forEach {
                        val transactionDetails = getTransactionDetails(it.contactInfo.msisdn)
                        if (validateRecipient(
                                it.contactInfo.msisdn,
                                transactionDetails
                            ) == RecipientValidationError.NONE
                        ) {
                            totalAmount = totalAmount.plus(it.amount)
                        }
                    }
                    confirmationItems.add(ManyRecipientContactItem())
                    confirmationItems.add(
                        PartialAmount(
                            amount = totalAmount,
                            currency = currency,
                            isLoading = fee is Loading
                        )
                    )
                    confirmationItems.add(
                        FeeAmount(
                            fee = fee.value,
                            currency = currency,
                            isLoading = fee is Loading
                        )
                    )
                    confirmationItems.add(
                        TotalAmount(
                            amount = totalAmount.calculateFee(fee.value),
                            currency = currency,
                            isLoading = fee is Loading
                        )
                    )
                }
            }
        }
        submitConfirmation(details, confirmationItems)
    }

    override fun attachReceiverToConfirmation(
        requestId: String,
        name: String?,
        transaction: TransactionStatusResponse?
    ) {
        super.attachReceiverToConfirmation(requestId, name, transaction)
        // Finds the MSISDN whose stored response has this requestId. Then it updates the matching
        // recipient row of the current confirmation in place.
        recipients.filter {
            requestId == it.value.requestId
        }.keys.firstOrNull()?.run {
            val recipient = recipients[this]
            confirmationState.value?.value?.transactionConfirmationRecipients?.filterIsInstance<RecipientContactItem>()
                ?.firstOrNull { it.msisdn == this }?.apply {
                    transactionResponse = recipient
                }
        }
    }

    val feeSummary: Resource<BigDecimal>
        get() {
            // The summary waits until no recipient is still loading.
            if (transactionDetails.values.any { it.isLoading })
                return Loading()
            var fees = BigDecimal.ZERO
            // The return statements inside this inline forEach leave the getter itself. A valid
            // recipient without charges makes the whole fee unknown (EmptyResource).
            transactionDetails.forEach { (msisdn, transactionDetails) ->
                if (validateRecipient(msisdn, transactionDetails) == RecipientValidationError.NONE
                    && transactionDetails.charges.isNullOrEmpty()
                ) {
                    return EmptyResource()
                }
                // Any parseable charge is added, whatever the recipient's status. For example,
                // charges "5" and "2.50" sum to 7.50.
                val charge = transactionDetails.charges?.toBigDecimalOrNull()
                if (charge != null) {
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
        // A MSISDN_VALIDATION_ERROR result only rejects the number when the MSISDN validation gate
        // is on.
        if (MsisdnUtils.matchesRegex(msisdn, "((\\+|00)?(258))?(8)\\d{8}")
            && (!FeatureGate.isMsisdnValidationEnabled || details.resultCode != ResultCode.MSISDN_VALIDATION_ERROR)
        ) {
            // The network check is skipped while details are loading, so a recipient still loading
            // counts as NONE.
            if (FeatureGate.isNetworkValidationEnabled && !details.isLoading) {
                if (supportedNetworks(appSettings).none { it.name == details.network }) {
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
        // The getter recomputes on every read, so it is read once here to keep applyState and the
        // Loading wrapper consistent.
        val feeSummary = feeSummary
        // APPLY also covers a fee that is still Loading. NOT_APPLY means some valid recipient has
        // no known charge.
        val applyState = when {
            !isFeeRequired() -> ApplyState.NONE
            feeSummary is EmptyResource -> ApplyState.NOT_APPLY
            else -> ApplyState.APPLY
        }
        // Summary rows and per-recipient rows are passed as separate lists.
        val confirmation = TransactionConfirmation(
            feePayer,
            confirmationItems.filterNot { it is RecipientContactItem },
            confirmationItems.filterIsInstance<RecipientContactItem>(),
            applyState
        )
        confirmationState.value = if (feeSummary is Loading) {
            Loading(confirmation)
        } else {
            KnownValue(confirmation)
        }
    }
}

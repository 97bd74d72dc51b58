/*
 * Handles an international transfer to one of three partners, chosen at construction from the
 * payment type's ordinal. Each partner has its own merchant code, target currency and contact
 * regex. A details lookup comes first: buildSearchRequest asks for charges using the contact
 * number and the entered amount. When the answer arrives, populateItems caches the rate, shows the
 * amount in both currencies and adds the fee, total, contact and reason. buildRequests then turns
 * those confirmation items into the pay-bill request. The amount and fee fields hold values only
 * during one populateItems call, while the rate carries over between calls.
 */
package app.movemoney

import android.content.ContentValues
import app.analytics.ActionType
import app.analytics.ScreenName
import app.movemoney.model.Addressee
import app.movemoney.model.Addressee.ContactAddressee
import app.movemoney.model.Addressee.RegistrationStatus
import app.movemoney.model.AddresseeType
import app.movemoney.model.ApplyState
import app.movemoney.model.ContactField
import app.movemoney.model.PaymentItem
import app.movemoney.model.PaymentItem.ReasonItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.isFeeLoading
import app.movemoney.model.isRateLoading
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.msisdn2.MsisdnUtils
import app.payment.config.CurrencyConverterUseCase
import app.payment.config.InternationalPaymentUseCase
import app.payment.config.MsisdnCountry
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.service.ServiceRequest.RequestType
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.orDefaultString
import app.util.toBigDecimalOrNull
import app.config2.AppConfig
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import app.util.collection.CollectionUtils
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.Currency
import sms.session.RequestKind

/**
 * Sends money abroad for three payment types only: any other type makes construction throw. The
 * transfer is converted from the app's currency into the partner's currency.
 */
class SendMoneyRequest(
    configSettings: ConfigSettings,
    private val myMsisdn: String,
    type: PaymentType
) : MoneyOperation(type) {

    /**
     * The same addressee object is kept for the life of the request; populateItems overwrites its
     * name, number and status each time.
     */
    private val contactAddressee = ContactAddressee()
    override val contactMode: AddresseeType = AddresseeType.CHARGES
    override val identifierType: String = "MSISDN"
    private val commandId = FeatureGate.transactionTypes.payBillLabel()
    override val actionName: String = ActionType.InternationalTransfers.name
    override val screenName: String = ScreenName.InternationalTransfer.name
    override val requestKind: RequestKind = RequestKind.PAY_BILL
    /**
     * Holds the parsed charges from the latest details answer, only while populateItems runs.
     */
    private var amount: BigDecimal? = null
    /**
     * Holds the rate parsed as a Double, not a fee. It feeds the conversion and the displayed
     * rate, and is cleared after each confirmation.
     */
    private var fee: Double? = null
    // The last rate the currency exchange call gave (the details answer carries none)
    private var rate: String? = null
    // The app's currency, the one the transfer is paid in
    private val home: Currency = Currency.fromCode(AppConfig.currency) ?: Currency.MZN
    // Ordinals of the payment types for transfers to Kenya, Uganda and Burundi
    private var transactionInfo: InternationalPaymentUseCase = when (type.ordinal) {
        // Each branch pairs a merchant short code with a converter from the home currency to the
        // partner's currency, plus the remark sent with the payment.
        14 -> {
            InternationalPaymentUseCase(
                FeatureGate.merchantCodes.kenyaMerchantCode(),
                CurrencyConverterUseCase(from = home, to = Currency.KSH, partner = MsisdnCountry.SAFARICOM_KENYA),
                "Send Money to Kenya"
            )
        }
        15 -> {
            InternationalPaymentUseCase(
                FeatureGate.merchantCodes.ugandaMerchantCode(),
                CurrencyConverterUseCase(from = home, to = Currency.UGX, partner = MsisdnCountry.MTN_UGANDA),
                "Send Money to Uganda"
            )
        }
        16 -> {
            InternationalPaymentUseCase(
                FeatureGate.merchantCodes.burundiMerchantCode(),
                CurrencyConverterUseCase(from = home, to = Currency.BIF, partner = MsisdnCountry.ECOCASH_BURUNDI),
                "Send Money to Ecocash-Burundi"
            )
        }
        else -> {
            // Any other ordinal fails here, so an instance of this class never exists for an
            // unsupported type.
            throw TypeCastException("Transaction type of: $type not handled!!")
        }
    }

    init {
        // Every type takes its reason list from the same sendMoneyToKenyaReasons setting; a
        // missing list gives no reasons rather than an error.
        val reasons: List<ReasonItem> = configSettings.sendMoneyToKenyaReasons.orEmpty().map { ReasonItem(it.first, it.second) }
        // The contact field takes numbers of the destination's regex, and the amount is entered
        // in the source currency.
        formState.value = listOfVarargs(
            RequestField.Contact(
                name = "movemoney_contact",
                maxLength = configSettings.maxContactLength,
                value = ContactField(),
                regex = transactionInfo.regex
            ),
            RequestField.Reason(
                name = "movemoney_reason",
                maxLength = configSettings.maxContactLength,
                reasons = reasons
            ),
            RequestField.Amount(
                name = "movemoney_amount",
                maxLength = configSettings.maxAmountLength,
                amounts = FeatureGate.amountLimits.defaultAmounts
            )
        )
    }

    /**
     * Takes the first Contact field; it throws if formState has no value or holds no Contact
     * field.
     */
    override fun contactMsisdn(): String = formState.value?.firstOrNull { it is RequestField.Contact }
            ?.let { (it as RequestField.Contact).contact.value } ?: throw RuntimeException("Not found contact field")
    override val addressee: Addressee
        get() = contactAddressee
    override val transactionType: String
        get() = this.commandId
    /** The partner whose rate the currency exchange call asks for. */
    override val partnerCode: String
        get() = transactionInfo.currencyInformation.partner.name

    override fun resetDetails() {
        // The '!!' throws if formState has no value. Fields are reset in place rather than
        // replaced.
        formState.value!!.forEach {
            when(it) {
                is RequestField.Contact -> it.value = ContactField()
                is RequestField.Amount -> it.amount = BigDecimal(0)
                is RequestField.Reason -> it.reason = ReasonItem(-1, "")
                else -> {}
            }
        }
        formState.notifyObserver()
        confirmation.value = Resource.KnownValue(TransactionConfirmation(contactMode, emptyList()))
    }

    /**
     * The destination argument is only the key for the pending details, while the number sent is
     * read from the form through contactMsisdn.
     */
    override fun buildSearchRequest(destination: String, msisdn: String?): TransactionRequest {
        val commandParts = ContentValues().apply {
            put("requestId", CollectionUtils.generateId())
            // amount() is a method call, separate from the private amount field, which may be null
            // at this point.
            put("amount", formatAmount(amount()))
            put("currency", home.name)
            put("destinationType", identifierType)
            put("destination", contactMsisdn())
            put("commandId", transactionType)
            put("performCns", false)
        }
        // Waits for its answer under the request's id, as the base's details request does.
        transactionDetails[destination] = TransactionDetails(requestId = commandParts.getAsString("requestId"))
        return TransactionRequest(RequestType.TRANSACTION_DETAILS, commandParts)
    }

    override fun buildRequests(): List<TransactionRequest> {
        val parts = ContentValues().apply {
            put("requestId", CollectionUtils.generateId())
            put("commandId", FeatureGate.transactionTypes.payBillLabel())
            put("receiverIdentifierType", FeatureGate.menuOptions.receiverIdentifierType())
            put("receiverIdentifier", transactionInfo.shortCode)
            put("initIdentifierType", identifierType)
            put("initIdentifier", myMsisdn)
            put("remark", transactionInfo.remark)
            put("operationType", requestKind.value)
            // These defaults stay in place when the confirmation has no contact or reason item,
            // giving a reference of "_-1".
            var msisdn = ""
            var reason = -1
            confirmation.value?.data?.transactionConfirmationItems?.forEach {
                when (it) {
                    is PaymentItem.PartialInternationalAmount -> {
                        put("amount", formatAmount(it.amount))
                        put("currency", it.currency)
                    }
                    is PaymentItem.ContactItem -> {
                        // The contact is normalized before it goes into the reference, while the
                        // confirmation keeps the number as it was entered.
                        msisdn = MsisdnUtils.normalizeMsisdn(it.msisdn)
                    }
                    is PaymentItem.ReasonItem -> {
                        reason = it.reasonCode
                    }
                    else -> {}
                }
            }
            // The reference joins the number and the reason code, for example a normalized number
            // N with reason 3 gives {"BillReferenceNumber":"N_3"}.
            put("transactionParams", "{\"BillReferenceNumber\":\"${msisdn}_${reason}\"}")
        }
        return listOf(TransactionRequest(values = parts))
    }

    override fun populateItems(details: Resource<TransactionDetails>) {
        val confirmationItems = mutableListOf<PaymentItem>()
        // A rate is overwritten only when the answer has one, so a later answer without a rate
        // keeps the earlier one.
        details.data?.rate?.let { rate = it }
        // A rate that does not parse, for example "n/a", leaves fee null, and the converted amount
        // and rate items are then marked by isRateLoading.
        fee = rate?.toDoubleOrNull()
        // Charges that are absent or unparseable leave amount null, which later decides whether
        // charges apply.
        amount = details.data?.charges?.toBigDecimalOrNull()
        formState.value!!.forEach {
            when (it) {
                is RequestField.Contact -> {
                    contactAddressee.contactName = details.data?.destinationName.orDefaultString(it.contact.name)
                    contactAddressee.msisdn = it.contact.value
                    contactAddressee.registrationStatus = RegistrationStatus.resolve(contactAddressee.contactName, false)
                    confirmationItems.add(PaymentItem.ContactItem(contactAddressee.contactName, contactAddressee.msisdn, contactAddressee.registrationStatus))
                }
                is RequestField.Amount -> {
                    // A rate of "0.12" shows as "0.12", and a null rate shows as an empty string.
                    val displayedRate = fee?.toString().orEmpty()
                    confirmationItems.add(PaymentItem.PartialInternationalAmount(it.amount, transactionInfo.currencyInformation.from.name))
                    // The entered amount is converted with the cached rate into the partner's
                    // currency, while the fee and total below stay in the source currency.
                    confirmationItems.add(PaymentItem.ConvertedAmount(convertAmount(it.amount.toDouble(), fee), transactionInfo.currencyInformation.to.name, details.isRateLoading(fee)))
                    confirmationItems.add(PaymentItem.RateItem(displayedRate, transactionInfo.currencyInformation.from.name, details.isRateLoading(fee)))
                    confirmationItems.add(PaymentItem.FeeAmount(amount, transactionInfo.currencyInformation.from.name, details.isFeeLoading(amount)))
                    confirmationItems.add(PaymentItem.TotalAmount(addAmounts(it.amount, amount), transactionInfo.currencyInformation.from.name, details.isFeeLoading(amount)))
                }
                is RequestField.Reason -> confirmationItems.add(PaymentItem.ReasonItem(it.reason.reasonCode, it.reason.reasonName))
                else -> throw InvalidParameterException("Invalid parameter $it")
            }
        }
        // showConfirmation reads the amount field to choose the charges state, so amount and fee
        // must be cleared only after this call.
        showConfirmation(details, confirmationItems)
        amount = null
        fee = null
    }

    private fun showConfirmation(
        details: Resource<TransactionDetails>,
        confirmationItems: List<PaymentItem>
    ) = this.confirmation.let {
        // Charges apply when the fee is still loading or the charges were parsed; they do not
        // apply only when the details have finished without parseable charges.
        val chargesType = if (details.isFeeLoading(amount) || amount != null) ApplyState.APPLY else ApplyState.NOT_APPLY
        val confirmation = TransactionConfirmation(contactMode, confirmationItems, chargesType = chargesType)
        // A Loading details answer keeps the confirmation wrapped as Loading, so the screen can
        // show the items while the fee or rate is still pending.
        it.value = if (details is Resource.Loading) Resource.Loading(confirmation) else Resource.KnownValue(confirmation)
    }
}

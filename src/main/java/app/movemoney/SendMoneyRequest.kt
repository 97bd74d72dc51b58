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
import app.movemoney.model.ReasonItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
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
import app.util.createActionRequestWithDefaults
import app.util.listOfVarargs
import app.util.notifyObserver
import app.util.orDefaultString
import app.util.toBigDecimalOrNull
import app.util.toDoubleOrNull
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import common.util.CollectionUtils
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.Currency
import sms.session.RequestKind

/**
 * Sends money abroad for three payment types only: any other type makes construction throw. The
 * transfer is converted from TZS into the partner's currency.
 */
class SendMoneyRequest(
    configSettings: ConfigSettings,
    private val myMsisdn: String,
    type: PaymentType
) : MoneyOperation(type) {

    private val contactAddressee = ContactAddressee()
    override val kind: AddresseeType = AddresseeType.CHARGES
    override val destinationType: String = "MSISDN"
    private val commandId = FeatureGate.transactionTypes.sendMoneyCommandId()
    override val serviceName: String = ActionType.InternationalTransfers.name
    override val transferName: String = ScreenName.InternationalTransfer.name
    override val billerType: RequestKind = RequestKind.PAY_BILL
    private var amount: BigDecimal? = null
    private var fee: Double? = null
    // Ordinals of the payment types for transfers to Kenya, Uganda and Burundi
    private var transactionInfo: InternationalPaymentUseCase = when (type.ordinal) {
        14 -> {
            InternationalPaymentUseCase(
                FeatureGate.merchantCodes.kenyaMerchantCode(),
                CurrencyConverterUseCase(from = Currency.TZS, to = Currency.KSH, partner = MsisdnCountry.SAFARICOM_KENYA),
                "Send Money to Kenya"
            )
        }
        15 -> {
            InternationalPaymentUseCase(
                FeatureGate.merchantCodes.ugandaMerchantCode(),
                CurrencyConverterUseCase(from = Currency.TZS, to = Currency.UGX, partner = MsisdnCountry.MTN_UGANDA),
                "Send Money to Uganda"
            )
        }
        16 -> {
            InternationalPaymentUseCase(
                FeatureGate.merchantCodes.burundiMerchantCode(),
                CurrencyConverterUseCase(from = Currency.TZS, to = Currency.BIF, partner = MsisdnCountry.ECOCASH_BURUNDI),
                "Send Money to Ecocash-Burundi"
            )
        }
        else -> {
            // Every other payment type fails here, so a new destination needs its own branch. The
            // branches key on the enum ordinal, so reordering PaymentType changes which
            // destination each type maps to.
            throw TypeCastException("Transaction type of: $type not handled!!")
        }
    }

    init {
        // All three destinations share the reason list configured as sendMoneyToKenyaReasons.
        val reasons: List<ReasonItem> = configSettings.sendMoneyToKenyaReasons.map { ReasonItem(it.first, it.second) }
        // Set from the partner chosen above, before the form fields are published.
        msisdnCountry = transactionInfo.currencyInformation.partner
        // The contact field's default value comes from the destination's regex, and the amount is
        // entered in the source currency.
        formState.value = listOfVarargs(
            RequestField.Contact(
                name = "movemoney_contact",
                maxLength = configSettings.maxContactLength,
                field = ContactField(),
                defaultValue = transactionInfo.regex
            ),
            RequestField.Reason(
                name = "movemoney_reason",
                maxLength = configSettings.maxContactLength,
                reasons = reasons
            ),
            RequestField.Amount(
                name = "movemoney_amount",
                maxLength = configSettings.maxAmountLength,
                limits = FeatureGate.amountLimits.sendMoneyLimits(),
                currency = transactionInfo.currencyInformation.from.name
            )
        )
    }

    /**
     * Throws if the form has no Contact field or no value yet.
     */
    override val contactValue: String
        get() = formState.value?.firstOrNull { it is RequestField.Contact }
            ?.let { (it as RequestField.Contact).field.value } ?: throw RuntimeException("Not found contact field")
    override val addressee: Addressee
        get() = contactAddressee
    override val dynamicCommandId: String
        get() = this.commandId
    override val country: String
        get() = transactionInfo.currencyInformation.partner.country

    override fun reset() {
        // The '!!' throws if fieldsState has no value. Fields are reset in place rather than
        // replaced.
        fieldsState.value!!.forEach {
            when(it) {
                is RequestField.Contact -> it.field = ContactField()
                is RequestField.Amount -> it.amount = BigDecimal(0)
                is RequestField.Reason -> it.reason = ReasonItem()
            }
        }
        // The fields were mutated in place, so observers only see the reset through this
        // notification.
        formState.notifyObserver()
        // Publishes an empty confirmation so no earlier transaction stays on screen.
        resultLiveData.value = Resource.KnownValue(TransactionConfirmation(kind, emptyList()))
    }

    /**
     * Asks the backend for transaction details such as rate and charges. The destination is always
     * the form's contact value.
     */
    override fun buildTransactionRequest(destination: String, kind: String?): TransactionRequest {
        val commandParts = ContentValues().apply {
            put("requestId", CollectionUtils.newRequestId())
            put("amount", amountValue)
            put("destinationType", destinationType)
            put("destination", contactValue)
            put("commandId", dynamicCommandId)
            put("performCns", false)
        }
        val action = createActionRequestWithDefaults(RequestType.TRANSACTION_DETAILS)
        return TransactionRequest(action, commandParts)
    }

    /**
     * Built from the shown confirmation items, not the form. Without a confirmation, amount and
     * currency are never put, msisdn stays empty and reason stays -1.
     */
    override fun buildCommands(): List<TransactionRequest> {
        val parts = ContentValues().apply {
            put("requestId", CollectionUtils.newRequestId())
            put("commandId", FeatureGate.transactionTypes.transactionCommandId())
            put("receiverIdentifierType", FeatureGate.menuOptions.receiverIdentifierType())
            put("receiverIdentifier", transactionInfo.shortCode)
            put("initIdentifierType", FeatureGate.menuOptions.initIdentifierType())
            put("initIdentifier", myMsisdn)
            put("remark", "Send Money to Kenya")
            put("operationType", billerType.value)
            var msisdn = ""
            var reason = -1
            confirmationLiveData.value?.data?.transactionConfirmationItems?.forEach {
                when (it) {
                    is PaymentItem.PartialInternationalAmount -> {
                        // This is the source-currency amount entered by the user, not the
                        // converted one.
                        put("amount", formatAmountString(it.amount))
                        put("currency", it.currency)
                    }
                    is PaymentItem.ContactItem -> {
                        msisdn = MsisdnUtils.normalizeMsisdn(it.msisdn)
                    }
                    is PaymentItem.ReasonItem -> {
                        reason = it.reasonCode
                    }
                }
            }
            // For example, a normalized msisdn m and reason code 3 give "m_3". Without a
            // confirmation this becomes "_-1".
            put("transactionParams", "{\"BillReferenceNumber\":\"${msisdn}_${reason}\"}")
        }
        return listOf(TransactionRequest(values = parts))
    }

    /**
     * `fee` holds the exchange rate from details.rate, and `amount` holds the charges. Each is
     * null when missing or not numeric.
     */
    override fun buildConfirmationItems(details: Resource<TransactionDetails>) {
        val confirmationItems = mutableListOf<PaymentItem>()
        fee = details.data?.rate?.toDoubleOrNull()
        amount = details.data?.charges?.toBigDecimalOrNull()
        // Any field type other than Contact, Amount or Reason throws InvalidParameterException.
        fieldsState.value!!.forEach {
            when (it) {
                is RequestField.Contact -> {
                    contactAddressee.contactName = details.data?.destinationName.orDefaultString(it.field.defaultName)
                    contactAddressee.msisdn = it.field.value
                    // The status is resolved from the name chosen above, which may be the field's
                    // default name.
                    contactAddressee.registrationStatus = RegistrationStatus.resolve(contactAddressee.contactName, false)
                    confirmationItems.add(PaymentItem.ContactItem(contactAddressee.contactName, contactAddressee.msisdn, contactAddressee.registrationStatus))
                }
                is RequestField.Amount -> {
                    val displayedRate = fee?.toString().orEmpty()
                    confirmationItems.add(PaymentItem.PartialInternationalAmount(it.amount, transactionInfo.currencyInformation.from.name))
                    // The converted amount and the rate row show as loading while the rate is
                    // still unknown.
                    confirmationItems.add(PaymentItem.ConvertedAmount(convertAmount(it.amount.toDouble(), fee), transactionInfo.currencyInformation.to.name, details.isRateLoading(fee)))
                    confirmationItems.add(PaymentItem.RateItem(displayedRate, transactionInfo.currencyInformation.from.name, details.isRateLoading(fee)))
                    confirmationItems.add(PaymentItem.FeeAmount(amount, transactionInfo.currencyInformation.from.name, details.isFeeLoading(amount)))
                    // The total adds the charges to the entered amount, in the source currency.
                    confirmationItems.add(PaymentItem.TotalAmount(calculateTotal(it.amount, amount), transactionInfo.currencyInformation.from.name, details.isFeeLoading(amount)))
                }
                is RequestField.Reason -> confirmationItems.add(PaymentItem.ReasonItem(it.reason.reasonCode, it.reason.reasonName))
                else -> throw InvalidParameterException("Invalid parameter $it")
            }
        }
        amount = null
        fee = null
        showConfirmation(details, confirmationItems)
    }

    override fun showConfirmation(
        details: Resource<TransactionDetails>,
        confirmationItems: List<PaymentItem>
    ) = resultLiveData.let {
        // Charges apply while the fee is still loading or once a charge value is present.
        val chargesType = if (details.isFeeLoading(amount) || amount != null) ApplyState.APPLY else ApplyState.NOT_APPLY
        val confirmation = TransactionConfirmation(kind, confirmationItems, chargesType = chargesType)
        // A loading details resource keeps its Loading wrapper, so the screen can show the
        // confirmation as pending.
        it.value = if (details is Resource.Loading) Resource.Loading(confirmation) else Resource.KnownValue(confirmation)
    }
}

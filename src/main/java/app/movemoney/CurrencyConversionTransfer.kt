package app.movemoney

import app.analytics.ActionType
import app.analytics.ScreenName
import app.payment.config.CurrencyConverterUseCase
import app.payment.config.MsisdnCountry
import app.movemoney.model.Addressee
import app.movemoney.model.AddresseeType
import app.movemoney.model.PaymentItem
import app.movemoney.model.RequestField
import app.movemoney.model.Resource
import app.movemoney.model.isRateLoading
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.util.notifyObserver
import app.config2.AppConfig
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.Currency
import sms.session.RequestKind

/**
 * Conversion quote between the app's currency and one neighbouring currency. Any payment type not
 * mapped below fails at construction.
 */
class CurrencyConversionTransfer(configSettings: ConfigSettings, type: PaymentType) : MoneyOperation(type) {
    override val addressee: Addressee.ContactAddressee = Addressee.ContactAddressee()

    override val contactMode: AddresseeType
        get() = AddresseeType.NONE

    override val identifierType: String
        get() = "UNKNOWN"

    override val screenName: String
        get() = ScreenName.CurrencyConverter.name

    override val actionName: String
        get() = ActionType.InternationalTransfers.name

    override val requestKind: RequestKind
        get() = RequestKind.UNDEFINED_REQUEST

    var convertedAmount: Double? = null

    override fun buildRequests(): List<TransactionRequest> {
        throw Exception("No implementation")
    }

    // The app's currency, the other side of every pair
    private val home: Currency = Currency.fromCode(AppConfig.currency) ?: Currency.MZN

    /**
     * Declared before the init block, so it is already assigned when init reads it. Properties and
     * init blocks run in declaration order.
     */
    var converter: CurrencyConverterUseCase = when (type) {
        PaymentType.CURRENCY_CONVERTER_KSH_TZ -> CurrencyConverterUseCase(Currency.KSH, home, MsisdnCountry.SAFARICOM_KENYA)

        PaymentType.CURRENCY_CONVERTER_TZ_UGX -> CurrencyConverterUseCase(home, Currency.UGX, MsisdnCountry.MTN_UGANDA)
        PaymentType.CURRENCY_CONVERTER_UGX_TZ -> CurrencyConverterUseCase(Currency.UGX, home, MsisdnCountry.MTN_UGANDA)
        PaymentType.CURRENCY_CONVERTER_TZ_KSH -> CurrencyConverterUseCase(home, Currency.KSH, MsisdnCountry.SAFARICOM_KENYA)
        PaymentType.CURRENCY_CONVERTER_BIF_TZ -> CurrencyConverterUseCase(Currency.BIF, home, MsisdnCountry.ECOCASH_BURUNDI)
        PaymentType.CURRENCY_CONVERTER_TZ_BIF -> CurrencyConverterUseCase(home, Currency.BIF, MsisdnCountry.ECOCASH_BURUNDI)

        else -> {
            throw kotlin.TypeCastException("Transaction type of: $type not handled!!")
        }

    }

    init {
        formState.value = listOf(
            RequestField.Amount(
                name = "movemoney_amount",
                maxLength = configSettings.maxAmountLength,
                amounts = FeatureGate.amountLimits.defaultAmounts
            )
        )
    }

    /** The partner whose rate the currency exchange call asks for. */
    override val partnerCode: String
        get() = converter.partner.name

    override fun populateItems(details: Resource<TransactionDetails>) {
        val paymentItems = mutableListOf<PaymentItem>()

        // Stays null when the rate is missing, does not parse or is zero (no rate to convert at).
        convertedAmount = details.data?.rate?.toDoubleOrNull()?.takeIf { it != 0.0 }

        // Throws if formState holds no list. Only amount fields are accepted.
        formState.value!!.forEach { f ->
            when (f) {
                is RequestField.Amount -> {
                    val convertedAmountText = convertedAmount?.toString() ?: ""

                    paymentItems.add(
                        PaymentItem
                            .PartialAmount(
                                amount = f.value,
                                currency = converter.from.name
                            )
                    )

                    // Every mapped pair has the app's currency on one side, so the raw rate is shown in
                    // it. It is captured before the inversion below.
                    paymentItems.add(
                        PaymentItem.RateItem(
                            convertedAmountText,
                            home.name,
                            details.isRateLoading(convertedAmount)
                        )
                    )


                    // Invert the rate when converting from a currency other than the app's
                    convertedAmount?.let {
                        // A rate of 20.0 becomes 0.05 for KSH to the app's currency and stays 20.0
                        // the other way. A zero rate never gets here.
                        convertedAmount =
                            if (converter.from != home) (1 / it) else convertedAmount
                    }

                    val convertedValue =
                        convertAmount(f.value.toDouble(), convertedAmount as Double?)

                    paymentItems.add(
                        PaymentItem
                            .ConvertedAmount(
                                amount = convertedValue,
                                currency = converter.to.name,
                                details.isRateLoading(convertedAmount)
                            )
                    )
                }
                else -> throw InvalidParameterException("Invalid parameter $f")
            }
        }

        submitConfirmation(details, paymentItems)
    }

    /**
     * Zeroes the amount, notifies observers and publishes an empty confirmation so no stale items
     * remain.
     */
    override fun resetDetails() {
        formState.value!!.forEach { f ->
            if (f is RequestField.Amount) {

                f.value = BigDecimal(0)
            }
        }

        formState.notifyObserver()

        confirmation.value = Resource.KnownValue(TransactionConfirmation(
            contactMode, emptyList()
        ))
    }

    /**
     * Parts are joined with no separators.
     */
    fun buildTitle(): String = StringBuilder("Convert")
        .append(converter.from)
        .append("To")
        .append(converter.to).toString()
}

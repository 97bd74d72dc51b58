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
import app.movemoney.model.TransactionConfirmation
import app.movemoney.model.TransactionDetails
import app.movemoney.model.TransactionRequest
import app.payment.config2.FeatureGate
import app.payment.menu.PaymentType
import app.util.notifyObserver
import app.util.toDoubleOrNull
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import java.math.BigDecimal
import java.security.InvalidParameterException
import sms.session.types.Currency
import sms.session.types.RequestKind

/**
 * Conversion quote between TZS and one neighbouring currency. Any payment type not mapped below
 * fails at construction.
 */
class CurrencyConversionTransfer(configSettings: ConfigSettings, type: PaymentType) : MoneyOperation(type) {
    override val contactDetails: Addressee.ContactAddressee = Addressee.ContactAddressee()

    override val serviceType: AddresseeType
        get() = AddresseeType.NONE

    override val key: String
        get() = "UNKNOWN"

    override val subtitle: String
        get() = ""

    override val screenName: String
        get() = ScreenName.CurrencyConverter.name

    override val bundleTypeName: String
        get() = ActionType.InternationalTransfers.name

    override val requestKind: RequestKind
        get() = RequestKind.UNDEFINED_REQUEST

    var convertedAmount: Double? = null

    override fun buildTransactions(): List<TransactionRequest> {
        throw Exception("No implementation")
    }

    /**
     * Declared before the init block, so it is already assigned when init reads it. Properties and
     * init blocks run in declaration order.
     */
    var converter: CurrencyConverterUseCase = when (type) {
        PaymentType.KES_TO_TZS -> CurrencyConverterUseCase(Currency.KSH, Currency.TZS, MsisdnCountry.SAFARICOM_KENYA)

        PaymentType.TZS_TO_UGX -> CurrencyConverterUseCase(Currency.TZS, Currency.UGX, MsisdnCountry.MTN_UGANDA)
        PaymentType.UGX_TO_TZS -> CurrencyConverterUseCase(Currency.UGX, Currency.TZS, MsisdnCountry.MTN_UGANDA)
        PaymentType.TZS_TO_KES -> CurrencyConverterUseCase(Currency.TZS, Currency.KSH, MsisdnCountry.SAFARICOM_KENYA)
        PaymentType.BIF_TO_TZS -> CurrencyConverterUseCase(Currency.BIF, Currency.TZS, MsisdnCountry.ECOCASH_BURUNDI)
        PaymentType.TZS_TO_BIF -> CurrencyConverterUseCase(Currency.TZS, Currency.BIF, MsisdnCountry.ECOCASH_BURUNDI)

        else -> {
            throw kotlin.TypeCastException("Transaction type of: $type not handled!!")
        }

    }

    init {
        fields.value = listOf(
            RequestField.Amount(
                id = "movemoney_amount",
                maximumLength = configSettings.maxAmountLength,
                allowedAmounts = FeatureGate.getAmountLimits().getAmountOptions(),
                title = converter.from.name
            )
        )

        country = converter.partner
    }

    override fun applyDetails(details: Resource<TransactionDetails>) {
        val paymentItems = mutableListOf<PaymentItem>()

        // Stays null when the rate is missing or does not parse.
        convertedAmount = details.data?.rate?.toDoubleOrNull()

        // Throws if requestFields holds no list. Only amount fields are accepted.
        requestFields.value!!.forEach { f ->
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

                    // Every mapped pair has TZS on one side, so the raw rate is shown in TZS. It
                    // is captured before the inversion below.
                    paymentItems.add(
                        PaymentItem.RateItem(
                            convertedAmountText,
                            "TZS",
                            isRateAvailable(details, convertedAmount)
                        )
                    )


                    // Invert the rate when converting from a currency other than TZS
                    convertedAmount?.let {
                        // A rate of 20.0 becomes 0.05 for KSH to TZS and stays 20.0 for TZS to
                        // KSH. A rate of 0.0 becomes Infinity rather than throwing.
                        convertedAmount =
                            if (converter.from != Currency.TZS) (1 / it) else convertedAmount
                    }

                    val convertedValue =
                        convertAmount(f.value.toDouble(), convertedAmount as Double?)

                    paymentItems.add(
                        PaymentItem
                            .ConvertedAmount(
                                amount = convertedValue,
                                currency = converter.to.name,
                                isRateAvailable(details, convertedAmount)
                            )
                    )
                }
                else -> throw InvalidParameterException("Invalid parameter $f")
            }
        }

        showConfirmation(details, paymentItems)
    }

    /**
     * Zeroes the amount, notifies observers and publishes an empty confirmation so no stale items
     * remain.
     */
    override fun resetState() {
        requestFields.value!!.forEach { f ->
            if (f is RequestField.Amount) {

                f.value = BigDecimal(0)
            }
        }

        fields.notifyObserver()

        transactionState.value = TransactionConfirmation(
            serviceType, emptyList()
        ).toResourceKnownValue()
    }

    /**
     * Parts are joined with no separators.
     */
    override fun buildTitle(): String = StringBuilder("Convert")
        .append(converter.from)
        .append("To")
        .append(converter.to).toString()
}

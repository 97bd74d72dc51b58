package app.payment.menu

import app.config2.AppCore
import app.manager.AppManager
import app.movemoney.BuyAirtimeRequest
import app.movemoney.ContactBundleTransfer
import app.movemoney.CurrencyConversionTransfer
import app.movemoney.MoneyOperation
import app.movemoney.PayBusinessBill
import app.movemoney.PayDstvBill
import app.movemoney.PayGovernment
import app.movemoney.PayIntoBank
import app.movemoney.PayLukuRequest
import app.movemoney.PayMerchant
import app.movemoney.PayPersonRequest
import app.movemoney.PayPersonTransactionRequest
import app.movemoney.RequestMoneyOperation
import app.movemoney.ReverseTransactionOperation
import app.movemoney.SendMoneyRequest
import app.movemoney.SendMoneyToManyFlow
import app.movemoney.WithdrawAtmRequest
import app.movemoney.WithdrawAgentRequest
import app.movemoney.WithdrawBciPosRequest
import app.payment.config2.FeatureFlag
import app.payment.config2.Features
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import app.service.base.AbstractConfigHandler
import app.settings2.AppSettings
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module of the payment menu.
 *
 * Provides:
 *  - [AbstractConfigHandler] (singleton)
 *  - [MoneyOperation] factories, one per [PaymentType], qualified by the type's name
 *  - [Features] (FeatureGate, created at start with its FeatureFlag), [AppSettings], [ConfigSettings]
 *    and [FeatureFlag] (factories)
 */
val paymentModule = module {
    // Made on first injection: the request manager exists only once start-up has made it.
    single<AbstractConfigHandler>(definition = requestManagerDefinition)

    // ── Per-operation handlers ─────────────────────────────────────────
    // Each payment type has its own named qualifier
    factory<MoneyOperation>(named(PaymentType.PAY_PERSON.name)) { PayPersonTransactionRequest(get(), getOrNull()) }
    factory<MoneyOperation>(named(PaymentType.PAY_PERSON_FREE.name)) { PayPersonRequest(get()) }
    factory<MoneyOperation>(named(PaymentType.PAY_MERCHANT.name)) { PayMerchant(get()) }
    factory<MoneyOperation>(named(PaymentType.PAY_INTO_BANK.name)) { PayIntoBank(get()) }
    factory<MoneyOperation>(named(PaymentType.LUKU.name)) { PayLukuRequest(get()) }
    // The withdrawals are made for the customer's own number.
    factory<MoneyOperation>(named(PaymentType.WITHDRAW_ATM.name)) { WithdrawAtmRequest(AppCore.getInstance().storage?.getUserName().orEmpty()) }
    factory<MoneyOperation>(named(PaymentType.WITHDRAW_BCI_POS.name)) { WithdrawBciPosRequest(androidContext(), AppCore.getInstance().storage?.getUserName().orEmpty()) }
    // The other operations (which unnamed.ServiceFactoryRegistry also builds, by index):
    // Each factory lambda runs again on every lookup of its qualifier, so callers get whatever the
    // registry function returns per call.
    factory<MoneyOperation>(named(PaymentType.SEND_TO_MANY.name)) { SendMoneyToManyFlow(false, get(), getOrNull()) }
    // Both get() calls resolve by the parameter types of booleanConfigFactoryBuy, so both types
    // must be bound in the running Koin graph.
    factory<MoneyOperation>(named(PaymentType.PAY_BUSINESS.name)) { PayBusinessBill(get()) }
    // Airtime is offered for the customer's own number first; another number may be entered instead.
    factory<MoneyOperation>(named(PaymentType.TOP_UP.name)) { BuyAirtimeRequest(get(), AppCore.getInstance().storage?.getUserName().orEmpty(), false, get()) }
    // A bundle, like airtime, is offered for the customer's own number first.
    factory<MoneyOperation>(named(PaymentType.BUNDLE.name)) { ContactBundleTransfer(get(), AppCore.getInstance().storage?.getUserName().orEmpty(), false) }
    factory<MoneyOperation>(named(PaymentType.WITHDRAW_AGENT.name)) { WithdrawAgentRequest(androidContext(), get()) }
    factory<MoneyOperation>(named(PaymentType.GOVERNMENT_BILL.name)) { PayGovernment(get()) }
    // Money sent abroad, paid to the partner's short code by the customer, and the converter's pairs
    factory<MoneyOperation>(named(PaymentType.SEND_MONEY_TO_KENYA.name)) { SendMoneyRequest(get(), AppCore.getInstance().storage?.getUserName().orEmpty(), PaymentType.SEND_MONEY_TO_KENYA) }
    factory<MoneyOperation>(named(PaymentType.SEND_MONEY_TO_UGANDA.name)) { SendMoneyRequest(get(), AppCore.getInstance().storage?.getUserName().orEmpty(), PaymentType.SEND_MONEY_TO_UGANDA) }
    factory<MoneyOperation>(named(PaymentType.SEND_MONEY_TO_ECOCASH_BURUNDI.name)) { SendMoneyRequest(get(), AppCore.getInstance().storage?.getUserName().orEmpty(), PaymentType.SEND_MONEY_TO_ECOCASH_BURUNDI) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_TZ_KSH.name)) { CurrencyConversionTransfer(get(), PaymentType.CURRENCY_CONVERTER_TZ_KSH) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_KSH_TZ.name)) { CurrencyConversionTransfer(get(), PaymentType.CURRENCY_CONVERTER_KSH_TZ) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_TZ_UGX.name)) { CurrencyConversionTransfer(get(), PaymentType.CURRENCY_CONVERTER_TZ_UGX) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_UGX_TZ.name)) { CurrencyConversionTransfer(get(), PaymentType.CURRENCY_CONVERTER_UGX_TZ) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_BIF_TZ.name)) { CurrencyConversionTransfer(get(), PaymentType.CURRENCY_CONVERTER_BIF_TZ) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_TZ_BIF.name)) { CurrencyConversionTransfer(get(), PaymentType.CURRENCY_CONVERTER_TZ_BIF) }
    factory<MoneyOperation>(named(PaymentType.DSTV.name)) { PayDstvBill(get()) }
    // The sender's name comes as a parameter (parametersOf(() -> String?)); without one no name is sent.
    factory<MoneyOperation>(named(PaymentType.REQUEST_MONEY.name)) { params ->
        @Suppress("UNCHECKED_CAST")
        val senderName = params.getOrNull(Function0::class) as (() -> String?)?
        RequestMoneyOperation(get(), senderName ?: { null })
    }
    // There is one registration per PaymentType constant. A constant with no registration fails
    // only when that qualifier is requested, not at startup.
    factory<MoneyOperation>(named(PaymentType.REVERSE_TRANSACTION.name)) { ReverseTransactionOperation() }

    // Koin calls these Definition objects on every injection. Whether instances are shared depends
    // on what their get() returns.
    // BalanceRepository is provided by screensModule.
    single<Features>(createdAtStart = true, definition = featuresDefinition)
    factory<AppSettings> { checkNotNull(AppCore.getInstance().storage) }
    factory<ConfigSettings> { AppManager.getInstance().dataHandler.configSettings }
    factory<FeatureFlag> { FeatureFlag() }
}

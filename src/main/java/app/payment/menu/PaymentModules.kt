package app.payment.menu

import app.balance.repository.BalanceRepository
import app.movemoney.MoneyOperation
import app.payment.config2.FeatureFlag
import app.payment.config2.FeatureGate
import app.service.base.AbstractConfigHandler
import app.settings2.AppSettings
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module of the payment menu.
 *
 * Provides:
 *  - [AbstractConfigHandler] (singleton, created at start)
 *  - [MoneyOperation] factories, one per [PaymentType], qualified by the type's name
 *  - [BalanceRepository], [FeatureGate], [AppSettings] and [FeatureFlag] (factories)
 */
val paymentModule = module {
    // Built eagerly when Koin starts, so an exception from RequestManagerDefinition.get() shows up
    // at startup rather than at first injection.
    single<AbstractConfigHandler>(createdAtStart = true) { RequestManagerDefinition.get() }

    // ── Per-operation handlers ─────────────────────────────────────────
    // Each payment type has its own named qualifier
    factory<MoneyOperation>(named(PaymentType.PAY_PERSON.name)) { ServiceFactoryRegistry.pairFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.PAY_PERSON_FREE.name)) { ServiceFactoryRegistry.feeFactory(get()) }
    // Each factory lambda runs again on every lookup of its qualifier, so callers get whatever the
    // registry function returns per call.
    factory<MoneyOperation>(named(PaymentType.SEND_TO_MANY.name)) { ServiceFactoryRegistry.booleanConfigFactory(get()) }

    // Both get() calls resolve by the parameter types of booleanConfigFactoryBuy, so both types
    // must be bound in the running Koin graph.
    factory<MoneyOperation>(named(PaymentType.PAY_BUSINESS.name)) { ServiceFactoryRegistry.booleanConfigFactoryBuy(get(), get()) }
    factory<MoneyOperation>(named(PaymentType.TOP_UP.name)) { ServiceFactoryRegistry.stringBooleanFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.BUNDLE.name)) { ServiceFactoryRegistry.configStringBooleanFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.WITHDRAW_ATM.name)) { ServiceFactoryRegistry.stringFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.WITHDRAW_BCI_POS.name)) { ServiceFactoryRegistry.contextStringFactory(get(), get()) }
    factory<MoneyOperation>(named(PaymentType.WITHDRAW_AGENT.name)) { ServiceFactoryRegistry.contextConfigService(get(), get()) }
    factory<MoneyOperation>(named(PaymentType.PAY_MERCHANT.name)) { ServiceFactoryRegistry.configServiceI(get()) }
    factory<MoneyOperation>(named(PaymentType.PAY_INTO_BANK.name)) { ServiceFactoryRegistry.configServiceH(get()) }
    factory<MoneyOperation>(named(PaymentType.LUKU.name)) { ServiceFactoryRegistry.configServiceD(get()) }
    factory<MoneyOperation>(named(PaymentType.GOVERNMENT_BILL.name)) { ServiceFactoryRegistry.configServiceG(get()) }
    factory<MoneyOperation>(named(PaymentType.SEND_MONEY_TO_KENYA.name)) { ServiceFactoryRegistry.sendMoneyKenyaFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.SEND_MONEY_TO_UGANDA.name)) { ServiceFactoryRegistry.sendMoneyUgandaFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.SEND_MONEY_TO_ECOCASH_BURUNDI.name)) { ServiceFactoryRegistry.sendMoneyBurundiFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_TZ_KSH.name)) { ServiceFactoryRegistry.currencyTzKshFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_KSH_TZ.name)) { ServiceFactoryRegistry.currencyKshTzFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_TZ_UGX.name)) { ServiceFactoryRegistry.currencyTzUgxFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_UGX_TZ.name)) { ServiceFactoryRegistry.currencyUgxTzFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_BIF_TZ.name)) { ServiceFactoryRegistry.currencyBifTzFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.CURRENCY_CONVERTER_TZ_BIF.name)) { ServiceFactoryRegistry.currencyTzBifFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.DSTV.name)) { ServiceFactoryRegistry.dstvFactory(get()) }
    factory<MoneyOperation>(named(PaymentType.REQUEST_MONEY.name)) { ServiceFactoryRegistry.lambdaCallbackFactory(get()) }
    // There is one registration per PaymentType constant. A constant with no registration fails
    // only when that qualifier is requested, not at startup.
    factory<MoneyOperation>(named(PaymentType.REVERSE_TRANSACTION.name)) { EmptyService.emptyFactory(get()) }

    // Koin calls these Definition objects on every injection. Whether instances are shared depends
    // on what their get() returns.
    factory<BalanceRepository> { BalanceRepositoryDefinition.get() }
    factory<FeatureGate> { FeatureGateDefinition.get() }
    factory<AppSettings> { AppSettingsDefinition.get() }
    factory<FeatureFlag> { FeatureFlagDefinition.get() }
}

package app.di

import app.airtime.bundles.viewmodel.BundlesViewModel
import app.balance.repository.BalanceRepository
import app.balance.repository.MiniStatementsRepo
import app.business.pickable.BusinessCategory
import app.business.pickable.PickableBusinessViewModel
import app.config2.AppCore
import app.fraud.FraudViewModel
import app.manager.AppManager
import app.miniapp.service.ContactManager
import app.miniapp.service.MiniAppServiceManager
import daldenix.list.DaldeNixListViewModel
import d.a.a.a.a.b.c.viewmodel.ServicesViewModel
import d.a.a.a.a.dynamicscreen.DynamicScreenViewModel
import app.ui.viewmodel.ActionRequestBus
import app.ott.activation.OttActivationViewModel
import app.shortcut.AppShortcuts
import app.shortcut.ShortcutProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models of the dashboard, onboarding, fraud-prevention, off-net activation, PIN pad, account
 * activation and PIN reset screens. The repository they take is the app's MutableMpesaRepository.
 */
val screensModule = module {
    viewModel { SessionFactory(this, it) }
    viewModel { FraudViewModel(get()) }
    viewModel { OttActivationViewModel(get()) }
    viewModel { HomeViewModelFactory(this, it) }
    viewModel { ApiClientFactory(this, it) }
    viewModel { AccountActivationFactory(this, it) }
    viewModel { PinResetFactory(this, it) }
    viewModel { ConnectionFactory(this, it) }
    viewModel { PaymentFactory(this, it) }
    single { BalanceRepository(get()) }
    factory { MiniStatementsRepo(checkNotNull(AppCore.getInstance().eventLog)) }
    viewModel { TransactionFactory(this, it) }
    viewModel { ConfigFactory(this, it) }
    viewModel { FeatureFactory(this, it) }
    factory<ContactManager> { AppManager.getInstance().logicManager.contactManager }
    viewModel { BalanceFactory(this, it) }
    viewModel { ProfileFactory(this, it) }
    single { MiniAppServiceManager() }
    viewModel { DaldeNixListViewModel(get()) }
    viewModel { LimitFactory(this, it) }
    viewModel { ReceiptFactory(this, it) }
    viewModel { AccountFactory(this, it) }
    viewModel { WalletFactory(this, it) }
    single<ShortcutProvider> { AppShortcuts() }
    factory { ShortcutsFactory(this, it) }
    viewModel { ReportFactory(this, it) }
    viewModel { ServicesViewModel(get(), get()) }
    viewModel { (bus: ActionRequestBus) -> DynamicScreenViewModel(bus) }
    viewModel { StatementFactory(this, it) }
    viewModel { (bus: ActionRequestBus) -> BundlesViewModel(get(), bus) }
    viewModel { ReminderFactory(this, it) }
    viewModel { (category: BusinessCategory) -> PickableBusinessViewModel(category) }
}

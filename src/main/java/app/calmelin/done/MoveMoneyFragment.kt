package app.calmelin.done

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.airtime.bundles.view.BundlesFragment
import app.business.pickable.BusinessesManagerFragment
import app.business.pickable.adapter.BusinessRowActions
import app.config.entity.ContactBean
import app.contacts.ActivityType
import app.contacts.ContactsManagerFragment
import app.core.ErrorCode
import app.dashboard.DashboardViewModel
import app.livedata.EventObserver
import app.manager.AppManager
import app.config2.AppConfig
import app.menu.MenuFragment
import app.menu.model.MenuItems
import d.a.a.a.a.menu.MenuItemClickListener
import app.miniapp.permission.PermissionResult
import app.movemoney.MoneyOperation
import app.movemoney.form.ui.TransactionFragment
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel.MoveMoneyViewModel.ContactSource
import app.movemoney.viewmodel.MoveMoneyViewModel.ScreenState
import app.payment.menu.PaymentType
import app.pending.PendingRequests
import app.ui.viewmodel.ActionRequestBus
import app.wallet.mobile.presentation.core.information.InformationType
import app.util.getEnum
import app.util.putEnum
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.dashboard.withdraw.agent.fragment.WithdrawAgentOnboardingActivity
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named

/**
 * A payment flow inside the dashboard (R.id.dashboard_content): it shows the screen its view model
 * is on (form, confirmation, done) in its content area, and asks for the PIN (request code 1) when
 * the confirmed payment is to be sent. The type of payment is the one the dashboard was asked to
 * open (its current action), else the argument.
 */
class MoveMoneyFragment : TransactionFragment(TAG), BusinessRowActions, MenuItemClickListener {

    /** The dashboard's view model, shared with the dashboard's other screens. */
    val viewModelLazy: Lazy<DashboardViewModel> = sharedViewModel()

    val dashboardViewModel: DashboardViewModel get() = viewModelLazy.value

    /** The type of payment of the argument (None without one). */
    val moveMoneyType: MoveMoneyType
        get() = arguments?.getEnum(ARGUMENT_MOVE_MONEY_TYPE, MoveMoneyType.None) ?: MoveMoneyType.None

    /** A prefilled payment handed over with the dashboard's action (a mini app's) opens at its confirmation. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = dashboardViewModel.currentAction.value
        val request = PendingRequests.preFilledRequest
        if (savedInstanceState == null && request != null && action is ActionRequestBus.DashboardAction.DashboardActionMoveMoney && action.prefilled) {
            PendingRequests.preFilledRequest = null
            transactionViewModel.moveToConfirm(request)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        transactionViewModel.screenStateLiveData.observe(viewLifecycleOwner) { state -> show(state) }
        // The form's contact button: the contacts picker over the form, its pick filling the form.
        transactionViewModel.contactTypeEventsLiveData.observe(viewLifecycleOwner, EventObserver { source ->
            if (source == ContactSource.Contacts) childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContent, ContactsManagerFragment.newInstance(ActivityType.SELECT_CONTACT).also { it.selectionListener = this })
                .addToBackStack(null).commit()
            // The form's business button: the business picker, its pick filling the form.
            if (source == ContactSource.Business) childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContent, BusinessesManagerFragment.newInstance(ActivityType.SELECT_BUSINESS_ONLY).also { it.selectionListener = this })
                .addToBackStack(null).commit()
            // The form's bank button: the same picker listing banks only.
            if (source == ContactSource.Banks) childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContent, BusinessesManagerFragment.newInstance(ActivityType.SELECT_BANK_ONLY).also { it.selectionListener = this })
                .addToBackStack(null).commit()
        })
    }

    /** The contact (or business) picked: back to the form, which takes it. */
    override fun openDetails(bean: ContactBean) {
        childFragmentManager.popBackStack()
        transactionViewModel.handleCompanyContact(bean)
    }

    override fun showItems(items: List<ContactBean>) = Unit
    override fun openPayment(bean: ContactBean) = Unit
    override fun onItemSelected(item: ContactBean) = Unit
    override fun clearSelection() = Unit

    private fun show(state: ScreenState) {
        logger.debug("show $state for ${transactionViewModel.moveMoneyType}")
        when (state) {
            ScreenState.Form -> {
                val type = paymentType()
                // A payment type whose operation is not in this build can't be filled in.
                if (getKoin().getOrNull<MoneyOperation>(named(type.name)) == null) {
                    openErrorScreen(ErrorCode.SERVICE_UNAVAILABLE.name)
                    return
                }
                // Send-to-many's form is its choice of recipients (back from its confirmation).
                if (transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany)
                    transactionViewModel.screenState.value = ScreenState.MultipleContactSelection
                else showChild(state, MoveMoneyFormFragment.newInstance(type, false))
            }
            ScreenState.MultipleContactSelection -> showChild(state, MultipleContactSelectionFragment())
            // A picked business of its own kind (a DStv subscription, LUKU, a government bill) opens that form.
            ScreenState.FormSubType -> showChild(state, MoveMoneyFormFragment.newInstance(paymentType(transactionViewModel.transactionSubType), false))
            // Pay business first shows its pay bill / pay merchant tabs, each a form of the flow.
            ScreenState.Menu -> if (transactionViewModel.moveMoneyType == MoveMoneyType.PayBusiness)
                showChild(state, PayBusinessTabbedFragment())
            // Money sent abroad first asks where to (or which pair the converter converts).
            else if (transactionViewModel.moveMoneyType == MoveMoneyType.International)
                showChild(state, MenuFragment.newInstance(internationalMenu(), 0, true))
            else logger.warning("no screen for $state")
            // The agent withdrawal's onboarding opens over its form until it was once shown (the
            // flag its activity saves).
            ScreenState.Onboarding -> {
                if (AppManager.getInstance().analyticsTracker?.getSetting("was_withdrawal_agent_onboarding_shown") != true.toString())
                    startActivity(Intent(requireContext(), WithdrawAgentOnboardingActivity::class.java))
                transactionViewModel.screenState.value = ScreenState.Form
            }
            // The bundle to buy is chosen on the bundle screens (a deep link's bundle opens at its step).
            ScreenState.SelectBundle -> showChild(state, BundlesFragment().apply {
                arguments = Bundle().apply { putParcelable("item", transactionViewModel.bundle) }
            })
            // An accepted bundle offer gets a confirmation of its own (the offer's title and button).
            ScreenState.Confirmation -> showChild(state, MoveMoneyConfirmationFragment(),
                if (transactionViewModel.moveMoneyType == MoveMoneyType.BundleOffer) MoveMoneyType.BundleOffer.name else state.name)
            // A bundle offer came: its screen takes it ("see offer") or declines it (onActivityResult).
            ScreenState.BundleUpsellOffer -> startActivityForResult(
                InformationActivity.createIntent(requireContext(), InformationType.BundleOffer), REQUEST_BUNDLE_OFFER)
            // The confirmed payment is sent once the PIN is given (onActivityResult, request 1).
            ScreenState.Validating ->
                startActivityForResult(PinPadActivity.createPinRequestIntent(requireContext()), 1)
            ScreenState.Complete -> showChild(state,
                if (transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany) MoveMoneyToManyDoneFragment() else MoveMoneyDoneFragment())
            // The reversal is done: the done screen says so.
            ScreenState.ReverseCompleted -> showChild(state, MoveMoneyDoneFragment())
            // The flow is over: back to the dashboard.
            ScreenState.Done -> (requireActivity() as DashboardActivity).openDashboard()
            // A mini app's payment ended: its result goes back to the mini app.
            ScreenState.MiniApp -> transactionViewModel.miniAppResult.let {
                (requireActivity() as DashboardActivity).showResult(PermissionResult(it.success, it.message))
            }
            else -> logger.warning("no screen for $state")
        }
    }

    /** Puts child in the content area, unless the screen of state (tag) already shows there. */
    private fun showChild(state: ScreenState, child: Fragment, tag: String = state.name) {
        if (childFragmentManager.findFragmentById(R.id.fragmentContent)?.tag == tag) return
        childFragmentManager.beginTransaction().replace(R.id.fragmentContent, child, tag).commit()
    }

    /** The bundle offer's answer: "see offer" (RESULT_OK) takes it, "not now" declines it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_BUNDLE_OFFER) return super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) transactionViewModel.acceptBundleOffer() else transactionViewModel.declineBundleOffer()
    }

    /**
     * The International menu: the destinations money is sent to, then the currency converter's
     * pairs, the app's currency against each partner's.
     */
    private fun internationalMenu(): MenuItems.MenuItem {
        val home = AppConfig.currency
        val pair = { from: String, to: String, type: PaymentType ->
            MenuItems.MenuItem.PaymentCategoryItem(0, MoveMoneyType.CurrencyConverter, type, "$from → $to") }
        val converter = MenuItems.MenuItem.ListMenuItem(R.string.common_list_options_currency_converter, listOf(
            pair(home, "KES", PaymentType.CURRENCY_CONVERTER_TZ_KSH), pair("KES", home, PaymentType.CURRENCY_CONVERTER_KSH_TZ),
            pair(home, "UGX", PaymentType.CURRENCY_CONVERTER_TZ_UGX), pair("UGX", home, PaymentType.CURRENCY_CONVERTER_UGX_TZ),
            pair(home, "BIF", PaymentType.CURRENCY_CONVERTER_TZ_BIF), pair("BIF", home, PaymentType.CURRENCY_CONVERTER_BIF_TZ)))
        return MenuItems.MenuItem.ListMenuItem(0, listOf(
            MenuItems.MenuItem.PaymentCategoryItem(R.string.title_to_mpesa_kenya, MoveMoneyType.International, PaymentType.SEND_MONEY_TO_KENYA),
            MenuItems.MenuItem.PaymentCategoryItem(R.string.title_to_mpesa_uganda, MoveMoneyType.International, PaymentType.SEND_MONEY_TO_UGANDA),
            MenuItems.MenuItem.PaymentCategoryItem(R.string.title_to_mpesa_burundi, MoveMoneyType.International, PaymentType.SEND_MONEY_TO_ECOCASH_BURUNDI),
            converter))
    }

    /** A payment of the International menu picked: its form. */
    override fun onMenuItemClick(item: MenuItems.MenuItem) {
        val picked = item as? MenuItems.MenuItem.PaymentCategoryItem ?: return
        transactionViewModel.moveMoneyType = picked.type
        transactionViewModel.moveMoneyCategory = picked.category
        transactionViewModel.screenState.value = ScreenState.Form
    }

    /** The payment type of the flow's form. */
    private fun paymentType(type: MoveMoneyType = transactionViewModel.moveMoneyType): PaymentType = when (type) {
        MoveMoneyType.PayPersonFree -> PaymentType.PAY_PERSON_FREE
        MoveMoneyType.SendToMany -> PaymentType.SEND_TO_MANY
        MoveMoneyType.PayBusiness -> PaymentType.PAY_BUSINESS
        MoveMoneyType.PayMerchant, MoveMoneyType.QRCode -> PaymentType.PAY_MERCHANT
        MoveMoneyType.WithdrawAtm -> PaymentType.WITHDRAW_ATM
        MoveMoneyType.WithdrawBciPos -> PaymentType.WITHDRAW_BCI_POS
        MoveMoneyType.WithdrawAgent -> PaymentType.WITHDRAW_AGENT
        MoveMoneyType.PayIntoBank -> PaymentType.PAY_INTO_BANK
        MoveMoneyType.Airtime, MoveMoneyType.TopUp -> PaymentType.TOP_UP
        MoveMoneyType.Bundle, MoveMoneyType.BundleOffer -> PaymentType.BUNDLE
        MoveMoneyType.Luku -> PaymentType.LUKU
        MoveMoneyType.DsTv -> PaymentType.DSTV
        MoveMoneyType.GovernmentPayment -> PaymentType.GOVERNMENT_BILL
        MoveMoneyType.International, MoveMoneyType.CurrencyConverter ->
            transactionViewModel.moveMoneyCategory ?: PaymentType.SEND_MONEY_TO_KENYA
        MoveMoneyType.RequestMoney -> PaymentType.REQUEST_MONEY
        MoveMoneyType.ReverseTransaction -> PaymentType.REVERSE_TRANSACTION
        else -> PaymentType.PAY_PERSON
    }

    /** The flow is closed for good: its view model stops taking results. */
    override fun onDestroy() {
        if (!requireActivity().isChangingConfigurations) transactionViewModel.release()
        super.onDestroy()
    }

    companion object {
        const val TAG = "MoveMoney"
        private const val ARGUMENT_MOVE_MONEY_TYPE = "argument_move_money_type"
        /** The request code of the bundle offer screen. */
        private const val REQUEST_BUNDLE_OFFER = 21

        fun newInstance(type: MoveMoneyType) = MoveMoneyFragment().apply {
            arguments = Bundle().apply { putEnum(ARGUMENT_MOVE_MONEY_TYPE, type) }
        }
    }
}

/** The send-to-many flow is the same payment flow. */
typealias MoveMoneyToManyFragment = MoveMoneyFragment

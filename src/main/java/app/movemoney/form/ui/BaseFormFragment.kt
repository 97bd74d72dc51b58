/*
 * Hosts the money-transfer form: it reads the payment type from the fragment arguments, builds a
 * MoneyTransferViewModel for it, and shows the view model's field list in a RecyclerView. onCreate
 * must run before onCreateView, because both lateinit fields it assigns are read when the view is
 * built. The view model's actions start the contact pickers, a QR scan or an error screen, and
 * onActivityResult sends the scan or error outcome back. Both lifecycle methods cast this to
 * MoveMoneyFormFragment, so any subclass of another type throws ClassCastException.
 */
package app.movemoney.form.ui

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import com.google.zxing.integration.android.IntentIntegrator
import com.ixvoza.mpesa.R
import app.manager.AppManager
import app.payment.menu.PaymentType
import app.analytics.Analytics
import app.analytics.EventParam as AnalyticsParam
import app.analytics.event.SimpleEvent
import d.a.a.a.fragment.BaseFragment
import app.ui.viewmodel.ActionRequestBus.DashboardAction
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import app.dashboard.DashboardViewModel
import app.calmelin.done.MoveMoneyFormFragment
import com.ixvoza.mpesa.v2.ui.dashboard.movemoney.viewmodel.MasterTransactionViewModel
import app.movemoney.viewmodel2.MoneyTransferViewModel
import app.dashboard.transaction.form.FormInputListener
import app.dashboard.transaction.form.TransactionFormAdapter
import app.movemoney.viewmodel.MoveMoneyViewModel.ContactSource as PickerType
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Base for form screens whose subclass must be MoveMoneyFormFragment, because of the casts in
 * onCreate and onCreateView.
 */
abstract class BaseFormFragment(customTag: String) : BaseFragment(customTag) {

    lateinit var formViewModel: MoneyTransferViewModel

    lateinit var transactionFormAdapter: TransactionFormAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val formFragment = this as MoveMoneyFormFragment
        // The view model of the form helper's fragment is used when there is one; otherwise the
        // parent fragment's is used. With neither, the cast below fails on null.
        val ownerFragment: Fragment? =
            formFragment.formHelper?.getFragment() ?: formFragment.parentFragment
        val masterViewModel =
            ownerFragment?.getViewModel<MasterTransactionViewModel>() as MasterTransactionViewModel

        val arguments = formFragment.arguments
        // A missing bundle or a negative ordinal falls back to PAY_PERSON. A bundle without the
        // key gives getInt's default of 0, so values()[0] is chosen. For example, an argument of 9
        // selects values()[9].
        val transactionType: PaymentType = if (arguments != null) {
            val ordinal = arguments.getInt("argument_transaction_type")
            if (ordinal >= 0) PaymentType.values()[ordinal] else PaymentType.PAY_PERSON
        } else {
            PaymentType.PAY_PERSON
        }
        when (transactionType.ordinal) {
            // Transfers to M-Pesa Kenya, Uganda and Burundi
            14, 15, 16 -> {
                // The reason ids 1 to 3 are paired with localized labels. If dataHandler or
                // configSettings is null, the safe calls skip storing them.
                val reasons = ArrayList<Pair<Int, String>>()
                reasons.add(Pair(1, getString(R.string.send_money_reason_family)))
                reasons.add(Pair(2, getString(R.string.send_money_reason_business)))
                reasons.add(Pair(3, getString(R.string.send_money_reason_school_fees)))
                AppManager.getInstance().dataHandler?.configSettings
                    ?.setSendMoneyToKenyaReasons(reasons)
            }
        }

        // Koin builds the form view model with the type and the master view model as parameters,
        // in that order.
        formViewModel = formFragment.getViewModel<MoneyTransferViewModel> {
            parametersOf(transactionType, masterViewModel)
        }

        val dashboardViewModel: DashboardViewModel by formFragment.sharedViewModel()
        val dashboardAction = dashboardViewModel.currentAction.value
        // When a bundle form opens from a dashboard airtime action that already carries a bundle,
        // the form is confirmed at once, with no tap on Next.
        if (transactionType == PaymentType.BUNDLE && dashboardAction is DashboardAction.DashboardActionAirtime && dashboardAction.bundle != null) {
            formViewModel.confirm()
        }

        transactionFormAdapter = TransactionFormAdapter(formViewModel)

        // Each new field list replaces the adapter's list, so the rows always mirror the view
        // model.
        formViewModel.fieldItems.observe(this, Observer { items ->
            transactionFormAdapter.submitList(items)
        })
        formViewModel.actions.observe(this, Observer { action: FormInputListener.Action? ->
            // Ordinals of FormInputListener.Action
            when (action?.ordinal) {
                // A null action matches no branch and is ignored.
                0 ->
                    formViewModel.masterViewModel.openContacts(PickerType.Contacts)
                1 ->
                    formViewModel.masterViewModel.openContacts(PickerType.Business)
                2 ->
                    formViewModel.masterViewModel.openContacts(PickerType.Banks)
                // The scan result comes back in onActivityResult under
                // IntentIntegrator.REQUEST_CODE.
                3 ->
                    startActivityForResult(
                        Intent(Intents.Scan.ACTION),
                        IntentIntegrator.REQUEST_CODE
                    )
                4 -> {
                    logger.debug("onQrCodeReaderError: unknown or invalid QR Code format")
                    val intent = ErrorActivity.createIntent(requireActivity(), "invalid_qr_code")
                    // The error screen's outcome is handled in onActivityResult under
                    // REQUEST_CODE_ERROR: close leaves the screen, and retry scans again.
                    startActivityForResult(intent, REQUEST_CODE_ERROR)
                }
            }
        })
        formViewModel.maxContacts.observe(this, Observer {
            // Validation reruns only after a failed validation, so error messages update while the
            // user edits but do not show early.
            if (formViewModel.hasValidationErrors) { // there were errors before
                formViewModel.validate()
            }
            transactionFormAdapter.focusedPosition = it
            // A value of -1 stores no focus and skips the full rebind. Any other value rebinds
            // every row so that the new focused position takes effect.
            if (it != -1) {
                transactionFormAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_ERROR -> when (resultCode) {
                RESULT_ERROR_CLOSE -> {
                    // Inside DashboardActivity, closing returns to the dashboard. Any other host
                    // activity goes back one step instead.
                    val dashboardActivity = activity as? DashboardActivity
                    if (dashboardActivity != null) {
                        dashboardActivity.returnToDashboard()
                    } else {
                        // Not inside the dashboard: leave the current screen
                        requireActivity().onBackPressed()
                    }
                }
                RESULT_ERROR_RETRY ->
                    startActivityForResult(
                        Intent(Intents.Scan.ACTION),
                        IntentIntegrator.REQUEST_CODE
                    )
            }
            IntentIntegrator.REQUEST_CODE -> {
                val result = IntentIntegrator.parseActivityResult(
                    requestCode, resultCode, data)
                // parseActivityResult returns null for other request codes, and a cancelled scan
                // has null contents. Both cases take the else branch, and only real content
                // reaches the view model.
                if (result?.contents != null) {
                    logger.debug("onActivityResult QR Code scan content: ${result.contents}")
                    formViewModel.onQrCodeResult(result.contents)
                } else {
                    logger.debug("onActivityResult QR Code scan had no contents")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflatedView: View =
            inflater.inflate(R.layout.fragment_payment_form, container, false)

        val formFragment = this as MoveMoneyFormFragment
        // A missing bundle or key counts as not a tab. Only a standalone form sets the action bar
        // title and up button.
        val isTab: Boolean = formFragment.arguments
            ?.let { it.getBoolean("argument_is_tab") }
            ?: false
        if (!isTab) {
            val supportActionBar = (formFragment.requireActivity() as AppCompatActivity).supportActionBar
            supportActionBar?.let {
                // Ordinals of PaymentType
                val title = when (formViewModel.transactionType.ordinal) {
                    0 -> getString(R.string.title_send_money)
                    1 -> getString(R.string.move_money_menu_send_money_free)
                    2 -> getString(R.string.move_money_menu_send_money_to_many)
                    3 -> getString(R.string.title_payments)
                    4 -> getString(R.string.payments_tab_pay_merchant)
                    5 -> getString(R.string.airtime_tab_singletopup_title)
                    8 -> getString(R.string.withdraw_agent_form_title)
                    9 -> getString(R.string.title_send_to_bank)
                    11 -> getString(R.string.title_pay_luku)
                    12 -> getString(R.string.title_pay_dstv)
                    13 -> getString(R.string.title_pay_government)
                    14 -> getString(R.string.title_to_mpesa_kenya)
                    15 -> getString(R.string.title_to_mpesa_uganda)
                    16 -> getString(R.string.title_to_mpesa_burundi)
                    // Six ordinals from 17 to 22 share one converter title. Ordinals with no
                    // branch, such as 6, 7 and 10, get an empty title.
                    17, 18, 19, 20, 21, 22 ->
                        getString(R.string.common_list_options_currency_converter)
                    23 -> getString(R.string.request_money_title)
                    24 -> getString(R.string.reverse_transaction_button)
                    else -> ""
                }
                it.title = title
                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeButtonEnabled(true)
            }
        }

        inflatedView
            .findViewById<RecyclerView>(R.id.rv_movemoney_form)
            .apply {
                layoutManager = LinearLayoutManager(
                    requireContext(), LinearLayoutManager.VERTICAL, false
                )
                adapter = transactionFormAdapter
                // With no item animator, submitted list changes and full rebinds show without
                // change animations.
                itemAnimator = null
            }

        val buttonNext = inflatedView.findViewById<AppCompatButton>(R.id.buttonNext)
        buttonNext.setOnClickListener {
            formViewModel.confirm()
        }
        // The observer is bound to viewLifecycleOwner rather than the fragment, so it stops with
        // this view and never updates a button from a destroyed view.
        formViewModel.fieldsValid.observe(
            viewLifecycleOwner,
            NextButtonObserver(
                buttonNext
            )
        )

        // The screen name is the configuration's screenName with the FORM key appended.
        Analytics.setCurrentScreen(requireActivity(), formViewModel.configuration.screenName + AnalyticsParam.FORM.key)
        val formEvent = SimpleEvent(formViewModel.configuration.actionName)
        formEvent.putParameter(
            AnalyticsParam.SCREEN.key,
            formViewModel.configuration.transactionType + AnalyticsParam.FORM.key
        )
        // The default receiver is logged as the business id only for PAY_BUSINESS forms.
        if (formViewModel.transactionType == PaymentType.PAY_BUSINESS) {
            formEvent.putParameter(
                AnalyticsParam.BUSINESS_ID.key,
                formViewModel.configuration.defaultReceiver
            )
        }
        Analytics.logEvent(formEvent)

        return inflatedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Enables the Next button only while the fields are valid.
     */
    class NextButtonObserver(
        private val button: AppCompatButton
    ) : Observer<Boolean> {

        override fun onChanged(fieldsValid: Boolean?) {
            // A null value counts as invalid and disables the button.
            button.isEnabled = fieldsValid == true
        }
    }

    companion object {
        /**
         * Request code for the error screen, kept apart from IntentIntegrator.REQUEST_CODE so that
         * the two results are routed separately.
         */
        private const val REQUEST_CODE_ERROR = 2
        /**
         * Result codes compared against the error screen's resultCode: 1 closes the form, and 6
         * starts a new scan.
         */
        private const val RESULT_ERROR_CLOSE = 1
        private const val RESULT_ERROR_RETRY = 6
    }
}

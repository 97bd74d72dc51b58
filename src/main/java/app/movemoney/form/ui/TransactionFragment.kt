/*
 * Base for move-money screens that keeps one transaction view model per fragment and routes every
 * outcome of the flow through activity results. onCreate picks the move-money type from the
 * dashboard's current action and builds the view model, and the later callbacks rely on it being
 * set. Once the view exists, the view model's error stream opens an error screen under request
 * code 2, and its information stream opens an information screen under request code 13. Results
 * from those screens, and from the confirmation screen under request code 1, come back to
 * onActivityResult. There each result code becomes a view model state change, a new request, or a
 * navigation step.
 */
package app.movemoney.form.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.feature.FeatureToggles.DeviceConfig
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import d.a.a.a.fragment.BackHandlingFragment
import d.a.a.a.a.menu.BaseMenuFragment
import app.miniapp.permission.PermissionResult
import app.calmelin.done.DoneViewModelProvider
import app.calmelin.done.MoveMoneyFragment
import app.movemoney.form.viewmodel.TransactionViewModel
import app.movemoney.viewmodel.MoveMoneyViewModel.ScreenState
import app.movemoney.model.OverdraftInfo
import app.movemoney.model.Recipient
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel2.MoveMoneyViewModel
import app.config.entity.PaymentError.PaymentErrorCode
import app.ui.LoadingState
import app.ui.viewmodel.ActionRequestBus
import app.ui.action.ViewModelFactory
import app.util.performRequest
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import kotlin.jvm.internal.Ref

/**
 * Fragment with view model, which responsible for transaction flow from enter data, confirmation screen,
 * performing transaction requests and handling request results.
 *
 * Error and information activities
 * are used to handle errors and information messages accordingly.
 */
abstract class TransactionFragment(customTag: String) : BackHandlingFragment(customTag) {

    /**
     * Set in onCreate and read by every other callback, so none of them may run before onCreate
     * has finished.
     */
    lateinit var transactionViewModel: TransactionViewModel
    /**
     * Raised when the server reports that cash-out approval is needed, just before the screen
     * switches to validation.
     */
    private var validationRequested = false

    /**
     * Handles results in two groups: request code 1 from the confirmation screen, and request
     * codes 2 and 13 from the error and information screens, which share one table of result
     * codes. Any other request code only dismisses the loading dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (requireActivity() as DashboardActivity).dismissLoadingDialog()
        when (requestCode) {
            // confirmation screen
            1 ->
                if (Activity.RESULT_OK == resultCode) {
                    // we are ok to continue with confirmed transaction
                    transactionViewModel.apply {
                        // The progress message depends on the type: both withdrawal types share
                        // one message, a money request has its own, and every other type gets the
                        // payment message.
                        dashBoardViewModelInterface.showMessage(
                            when (moveMoneyType) {
                                MoveMoneyType.WithdrawAtm, MoveMoneyType.WithdrawBciPos -> R.string.dialog_message_processing_atm_withdrawal
                                MoveMoneyType.RequestMoney -> R.string.request_money_loading
                                else -> R.string.dialog_message_processing_payment
                            }
                        )
                        dashBoardViewModelInterface.setLoadingState(LoadingState.LOADING)
                        // Send the requests of the confirmed transaction
                        isReversing = false
                        // isReversing was cleared just above so that a later result code 2 runs
                        // validation rather than a reversal. Each request is keyed by its receiver
                        // value, or by the transaction's default receiver when that value is
                        // absent. A Recipient holding the request id is stored before the request
                        // is sent, so two requests with the same receiver leave only the later
                        // Recipient in the map.
                        transaction.transactionRequests.forEach { request ->
                            val receiver =
                                request.values.getAsString("receiver")
                                    ?: transaction.defaultReceiver
                            transaction.recipients[receiver] =
                                Recipient(request.values.getAsString("requestId"))
                            performRequest(request)
                        }
                    }
                } else
                // confirmation was declined, go back to the confirmation screen
                    transactionViewModel.screenState.value = ScreenState.Confirmation
            // result codes sent back by the error and information screens
            2, 13 -> when (resultCode) {
                // Result 1 resubmits the transaction for every type except send-to-many.
                1 -> if (transactionViewModel.moveMoneyType != MoveMoneyType.SendToMany)
                    transactionViewModel.submitTransaction()
                else
                    // A completed send-to-many goes back to its recipients' results.
                    transactionViewModel.screenState.value = ScreenState.Complete
                // Result 2 retries what failed: a reversal in progress is reversed again, a
                // reverse-transaction flow rechecks restrictions, and anything else goes back to
                // validation.
                2 -> when {
                    transactionViewModel.isReversing -> transactionViewModel.reverseTransaction()
                    transactionViewModel.moveMoneyType == MoveMoneyType.ReverseTransaction -> transactionViewModel.checkTransactionRestrictions()
                    else -> transactionViewModel.showValidating()
                }
                // Results 3 and 4 reopen the form with contacts editable and amounts locked, but
                // result 3 sends a send-to-many flow to contact selection instead. navigationCount
                // records which result triggered the step.
                3 -> {
                    transactionViewModel.transaction.apply {
                        contactsEnabled = true
                        setAmountsEnabled(false)
                    }
                    if (transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany) {
                        transactionViewModel.screenState.value =
                            ScreenState.MultipleContactSelection
                    } else if (transactionViewModel.screenState.value != ScreenState.Form)
                        // Written only when different, since setting a LiveData value notifies
                        // observers even when the value is unchanged.
                        transactionViewModel.screenState.value = ScreenState.Form
                    transactionViewModel.navigationCount.value = 3
                }
                4 -> transactionViewModel.transaction.apply {
                    contactsEnabled = true
                    setAmountsEnabled(false)
                    if (transactionViewModel.screenState.value != ScreenState.Form)
                        transactionViewModel.screenState.value = ScreenState.Form
                    transactionViewModel.navigationCount.value = 4
                }
                // Result 8 turns the flow into a person-to-person payment and reopens the form.
                8 -> transactionViewModel.apply {
                    moveMoneyType = MoveMoneyType.PayPerson
                    screenState.value = ScreenState.Form
                }
                // Result 9 is the inverse of 4: contacts are locked, amounts become editable, and
                // any earlier confirmation is cleared.
                9 -> transactionViewModel.transaction.apply {
                    contactsEnabled = false
                    setAmountsEnabled(true)
                    if (transactionViewModel.screenState.value != ScreenState.Form)
                        transactionViewModel.screenState.value = ScreenState.Form
                    transactionViewModel.navigationCount.value = 9
                    clearConfirmation()
                }
                10 -> transactionViewModel.checkTransactionRestrictions()
                12 -> {
                    // Null when no data or no extra came back; it is passed on as is.
                    val serviceId = data?.getStringExtra("serviceId")
                    transactionViewModel.apply {
                        logger.debug("openService serviceId=$serviceId")
                        // Amounts are reset before the dashboard is asked to open the service.
                        transaction.resetAmounts()
                        dashBoardViewModelInterface.post(ActionRequestBus.DashboardAction.DashboardActionServices(serviceId))
                    }
                }
                // A reverse-transaction flow stays on its current screen, and every other type
                // moves to Complete.
                13 -> transactionViewModel.apply {
                    if (moveMoneyType != MoveMoneyType.ReverseTransaction)
                        screenState.value = ScreenState.Complete
                }
                14 -> transactionViewModel.navigationCount.value = 14
                17 -> transactionViewModel.showValidating()
                // Result 19 unwinds the child back stack to the menu.
                19 -> {
                    transactionViewModel.transaction.resetAmounts()
                    // Pops until the top child is a BaseMenuFragment, stopping early if there are
                    // no children or a pop fails. For example, with three screens above the menu,
                    // three pops happen.
                    while (childFragmentManager.fragments.lastOrNull() !is BaseMenuFragment) {
                        if (childFragmentManager.fragments.isEmpty()) {
                            break
                        }
                        if (!childFragmentManager.popBackStackImmediate()) {
                            break
                        }
                    }
                    // When nothing is left on the child back stack, the back press is passed up to
                    // the activity.
                    if (childFragmentManager.backStackEntryCount == 0) {
                        requireActivity().onBackPressed()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast requires every instance to be a MoveMoneyFragment; the view model is created
        // and stored through that type.
        val fragment = this as MoveMoneyFragment
        // The type is boxed in a Ref, so the provider receives a mutable holder rather than a
        // plain value.
        val moveMoneyType = Ref.ObjectRef<MoveMoneyType>()
        // A dashboard move-money or airtime action supplies its own type, and a balance request
        // maps to the dynamic screen. Any other or missing action falls back to the fragment's own
        // type.
        val type = when (val action = fragment.dashboardViewModel.currentAction.value) {
            is ActionRequestBus.DashboardAction.DashboardActionMoveMoney -> {
                action.moveMoneyType
            }
            is ActionRequestBus.DashboardAction.DashboardActionAirtime -> {
                action.moveMoneyType
            }
            is ActionRequestBus.DashboardAction.BalanceActionRequest -> {
                MoveMoneyType.DynamicScreen
            }
            else -> {
                fragment.moveMoneyType
            }
        }
        moveMoneyType.element = type
        // On devices without airtime support, airtime becomes TopUp; for example, an airtime
        // action on such a device builds a TopUp view model.
        if (type == MoveMoneyType.Airtime && !DeviceConfig.isAirtimeSupported())
            moveMoneyType.element = MoveMoneyType.TopUp

        val factory = ViewModelFactory(DoneViewModelProvider(fragment, moveMoneyType))
        // Keyed by MoveMoneyViewModel in the fragment's own store, so a recreated fragment with
        // the same store gets the existing instance, and the factory is used only when none
        // exists.
        fragment.transactionViewModel = ViewModelProvider(fragment.viewModelStore, factory)[MoveMoneyViewModel::class.java]
    }

    /**
     * Returns true when the back press was consumed here; only the last branch defers to the base
     * class.
     */
    override fun popChildFragment(): Boolean {
        when {
            // On the Complete screen, back submits the transaction instead of leaving.
            transactionViewModel.screenStateLiveData.value == ScreenState.Complete -> {
                transactionViewModel.submitTransaction()
            }
            // The view model gets first say, and when it handles back nothing else happens.
            transactionViewModel.onBackPressed() -> true
            // Outside the native flow, back ends the flow with a failed permission result carrying
            // the cancelled code.
            !transactionViewModel.nativeFlow -> (requireActivity() as DashboardActivity).showResult(
                PermissionResult(
                    false,
                    PaymentErrorCode.CANCELLED.errorCode
                )
            )
            else -> return super.popChildFragment()
        }
        return true
    }

    /**
     * Starts the error screen under request code 2, so its result returns to the shared branch of
     * onActivityResult.
     */
    fun openErrorScreen(errorCode: String, errorExtras: Bundle? = null) {
        // Empty when the view model has no transaction.
        val operationName = transactionViewModel.getTransactionOrNull()?.screenName.orEmpty()
        // True only on the Complete screen of a send-to-many flow that is not reversing.
        val confirmMTM = transactionViewModel.screenStateLiveData.value == ScreenState.Complete &&
            transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany &&
            !transactionViewModel.isReversing
        startActivityForResult(
            ErrorActivity.createIntent(
                requireContext(),
                errorCode,
                transactionViewModel.moveMoneyType.name,
                errorExtras,
                operationName = operationName,
                confirmMTM = confirmMTM
            ),
            2
        )
    }

    /**
     * The layout must contain R.id.toolbar, which onViewCreated reads.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_content_with_toolbar, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up first asks the view model to step back, and only when it declines does the
            // activity handle back; the item is reported as handled either way.
            android.R.id.home -> {
                // Handle Up button press
                if (!transactionViewModel.onBackPressed())
                    requireActivity().onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).apply {
            // The non-null assertion requires the toolbar to be present in the inflated layout.
            setSupportActionBar(this@TransactionFragment.view?.findViewById<Toolbar>(R.id.toolbar)!!)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(false)
            }
        }
        transactionViewModel.apply {
            // Observed with the view's lifecycle, so updates stop when the view is destroyed and
            // the observer is added again for a new view. Each server code is mapped to an
            // ErrorCode and often rewritten into a more specific error screen.
            errorMessageLiveData.observe(viewLifecycleOwner, Observer { errorCode ->
                when (ErrorCodeMapper.fromServerCode(errorCode)) {
                    // Approval needed is not shown as an error; it switches the screen to
                    // validation.
                    ErrorCode.CASHOUT_APPROVAL_NEEDED -> {
                        validationRequested = true
                        transactionViewModel.screenState.value =
                            ScreenState.Validating
                    }
                    // Declines are rewritten per type into a wrong-id error; for example, a
                    // declined cash withdrawal shows WRONG_AGENT_ID. Types not listed show the raw
                    // code.
                    ErrorCode.TRANSACTION_DECLINED -> when (transactionViewModel.moveMoneyType) {
                        MoveMoneyType.WithdrawAgent, MoveMoneyType.WithdrawCash -> openErrorScreen(ErrorCode.WRONG_AGENT_ID.name)
                        MoveMoneyType.PayIntoBank -> openErrorScreen(ErrorCode.WRONG_BANK_ID.name)
                        MoveMoneyType.PayBusiness -> {
                            // The sub-type is set only once a company contact was picked.
                            val subType = runCatching { transactionViewModel.transactionSubType }.getOrNull()
                            if (subType != null && subType != MoveMoneyType.None) {
                                when (subType) {
                                    // These three business types get the immutable-id message.
                                    MoveMoneyType.DsTv,
                                    MoveMoneyType.Luku,
                                    MoveMoneyType.GovernmentPayment -> openErrorScreen(ErrorCode.WRONG_IMMUTABLE_BUSINESS_ID.name)
                                    else -> openErrorScreen(ErrorCode.WRONG_BUSINESS_ID.name)
                                }
                            } else {
                                openErrorScreen(ErrorCode.WRONG_BUSINESS_ID.name)
                            }
                        }
                        MoveMoneyType.ReverseTransaction -> {
                            openErrorScreen(ErrorCode.SEARCH_TRANSACTION_FAILED.name)
                        }
                        else -> openErrorScreen(errorCode)
                    }
                    // Any reversal shows the reverse-declined error. Otherwise the overdraft
                    // amount, process fee and service fee are attached only when the current
                    // details have an overdraft marked registered and the transaction is
                    // confirmable; in every other case the raw code is shown.
                    ErrorCode.RESTRICTION_VIOLATED -> {
                        if (transactionViewModel.moveMoneyType == MoveMoneyType.ReverseTransaction || transactionViewModel.isReversing) {
                            openErrorScreen(ErrorCode.REVERSE_TRANSACTION_DECLINED.name)
                        } else {
                            transaction.currentDetails().overdraft?.let {
                                if (it.registered == true && transaction.isConfirmable) {
                                    openErrorScreen(errorCode, Bundle().apply {
                                        putParcelable(
                                            "argument_overdraft_amount",
                                            it.run {
                                                OverdraftInfo(
                                                    amount,
                                                    processFee,
                                                    serviceFee
                                                )
                                            }
                                        )
                                    })
                                } else openErrorScreen(errorCode)
                            } ?: openErrorScreen(errorCode)
                        }
                    }
                    // During a reversal the raw server code is passed on; otherwise the generic
                    // UNKNOWN name replaces it.
                    ErrorCode.UNKNOWN -> {
                        if (transactionViewModel.moveMoneyType == MoveMoneyType.ReverseTransaction || transactionViewModel.isReversing)
                            openErrorScreen(errorCode)
                        else
                            openErrorScreen(ErrorCode.UNKNOWN.name)
                    }
                    ErrorCode.TIMEOUT_ERROR -> {
                        // Only the server code -4 is shown as a transaction timeout, and other
                        // codes mapped to TIMEOUT_ERROR show the connection error.
                        if (errorCode == "-4")
                            openErrorScreen(ErrorCode.TRANSACTION_TIMEOUT.name)
                        else
                            openErrorScreen("transaction_connection_error")
                    }
                    // Form errors carry the network and payment type of the current transaction to
                    // the error screen.
                    ErrorCode.FORM_ERROR -> {
                        openErrorScreen(
                            errorCode, Bundle().apply {
                                putString(
                                    "argument_network",
                                    transaction.currentDetails().network
                                )
                                putString(
                                    "argument_transaction_type",
                                    transaction.paymentType.name
                                )
                            }
                        )
                    }
                    else -> {
                        // by default, display error
                        openErrorScreen(errorCode)
                    }
                }
            })
            // Each information message opens an information screen under request code 13, whose
            // result goes through the same table as the error screen's.
            errorTypeLiveData.observe(viewLifecycleOwner, Observer {
                startActivityForResult(
                    InformationActivity.createIntent(
                        requireContext(),
                        it
                    ),
                    13
                )
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the final check step of a money-movement flow: a list of confirmation rows, a recipient
 * list for sending to many, a charges note, an overdraft foot note and a pay button whose label
 * and action follow the flow type. The view model is taken from the parent fragment, so this step
 * works on the same transaction as the step before it. onCreate builds the adapters, hands any
 * prefilled request to the view model and observes the confirmation data. onViewCreated wires the
 * lists, the button's enabled state and back handling. A confirmation update that carries an
 * overdraft state resets the pay button's label and click action to match.
 */
package app.calmelin.done

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import app.ui.decoration.DividerItemDecoration as DrawableItemDecoration
import app.util.formatAmountAndCurrency
import app.movemoney.model.AddresseeType
import app.movemoney.model.ApplyState
import app.movemoney.model.OverdraftState
import app.movemoney.model.RecipientValidationError
import app.movemoney.model.Resource
import d.a.a.a.fragment.BaseFragment
import app.core.ConfirmDialog
import d.a.a.a.a.b.f.prefilled.PreFilledRequest
import app.dashboard.transaction.form.TransactionConfirmationAdapter
import app.ui.confirmation.holders.RecipientAdapter
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel2.MoveMoneyViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MoveMoneyConfirmationFragment : BaseFragment(TAG) {

    /**
     * Read from the arguments as an ordinal into MoveMoneyType.values(). With no arguments, or a
     * negative value, it falls back to None. Bundle.getInt returns 0 when the key is absent, so
     * arguments without this key map to the first constant, not to None.
     */
    private val moveMoneyType by lazy {
        arguments?.run {
            getInt(ARGUMENT_MOVE_MONEY_TYPE)
                .takeIf { it >= 0 }
                ?.let { MoveMoneyType.values()[it] }
        } ?: MoveMoneyType.None
    }

    /**
     * Scoped to the parent fragment through Koin, so it is shared with anything else that asks the
     * parent for it. It is resolved lazily, on first use after attachment.
     */
    private val transactionViewModel by lazy { requireParentFragment().getViewModel<MoveMoneyViewModel>() }
    private lateinit var transactionConfirmationAdapter: TransactionConfirmationAdapter
    /**
     * Only initialised for SendToMany, so any other use must check isInitialized first, as the
     * confirmation observer does.
     */
    private lateinit var transactionRecipientsAdapter: RecipientAdapter

    /**
     * Only the result code is checked. A result equal to RESULT_BALANCE_CHECKED shows the
     * insufficient-funds state, and every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_BALANCE_CHECKED -> transactionViewModel.showInsufficientFunds()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here, not in onViewCreated, so it exists before the observer below first fires
        // and before the list attaches it.
        transactionConfirmationAdapter = TransactionConfirmationAdapter(transactionViewModel)

        // This checks the view model's type, not the moveMoneyType argument field. The argument
        // field is only used to decide whether to read the prefilled request.
        if (transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany) {
            transactionRecipientsAdapter = RecipientAdapter(transactionViewModel)
        }

        // Recovering input parameters from previous step
        (arguments?.takeIf { moveMoneyType != MoveMoneyType.None }?.let {
            // Read only when the argument type is not None. A missing request parcel leaves the
            // view model as it was.
            it.getParcelable<PreFilledRequest>(ARGUMENT_REQUEST)
        })?.run {
            transactionViewModel.moveToConfirm(this)
        }

        // The fragment, not its view, owns this observation, so updates can arrive while no view
        // exists. The charges note lookup uses view?. and is skipped in that case.
        transactionViewModel.transaction.confirmation.observe(this) {
            transactionConfirmationAdapter.apply {
                // If data is null, both types fall back to NONE and submitList(null) empties the
                // list. Loading is flagged only for Resource.Loading.
                transactionDetailsType = it.data?.transactionDetailsType ?: AddresseeType.NONE
                chargesType = it.data?.chargesType ?: ApplyState.NONE
                isLoading = it is Resource.Loading
                submitList(it.data?.transactionConfirmationItems)
            }
            // The note changes only when the data carries a charges type; otherwise it keeps its
            // last state.
            it.data?.chargesType?.let { chargesType ->
                val remainingFreeAmount = it.data?.remainingFreeAmount
                view?.findViewById<LibTextView>(R.id.tvChargesNote)?.apply {
                    if (chargesType == ApplyState.NONE) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        // NONE hides the note above. MAY_APPLY shows the charges-may-apply label,
                        // FREE_P2P_REMAINING fills in the formatted remaining free amount, and any
                        // other value shows the total-may-vary label.
                        val labelText = when (chargesType) {
                            ApplyState.MAY_APPLY -> {
                                context.getString(R.string.confirmation_label_charges_may_apply)
                            }
                            ApplyState.FREE_P2P_REMAINING -> {
                                val remainingFormatted = remainingFreeAmount?.formatAmountAndCurrency()
                                context.getString(R.string.confirmation_label_free_p2p_remaining_amount, remainingFormatted)
                            }
                            else -> {
                                context.getString(R.string.confirmation_label_total_may_vary)
                            }
                        }
                        text = labelText
                    }
                }
            }

            // make visible default note on overdraft state
            it.data?.overdraftState?.let { overdraftState ->
                val footNoteLabel = requireView().findViewById<LibTextView>(R.id.confirmationFootNoteText)
                // The text is always the overdraft note, but it is visible only for
                // CHECK_OVERDRAFT_ACTIVATION. For example, OVERDRAFT_PAYMENT_INFO hides it.
                footNoteLabel.text = getString(R.string.overdraft_confirmation_foot_note)
                footNoteLabel.visibility = if (overdraftState == OverdraftState.CHECK_OVERDRAFT_ACTIVATION) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Rebuilds the button label and click handler so that a press acts on this
                // overdraft state rather than the NONE state set in onViewCreated.
                updatePayButton(overdraftState)
            }

            // Recipients reach the list only when its adapter exists, so only for SendToMany. Once
            // a list arrives, the loading flag is cleared.
            it.data?.transactionConfirmationRecipients?.let { recipients ->
                if (::transactionRecipientsAdapter.isInitialized) {
                    transactionRecipientsAdapter.isLoading = false
                    transactionRecipientsAdapter.setItems(recipients)
                }
            }
        }

        // The title comes from the view model's type. For example, Bundle gets the bundles check
        // title, and unlisted types get the generic check title.
        val title = when(transactionViewModel.moveMoneyType) {
            MoveMoneyType.Bundle -> getString(R.string.bundles_title_check_confirmation)
            MoveMoneyType.BundleOffer -> getString(R.string.bundle_upsell_offer_title_check_confirmation)
            MoveMoneyType.CurrencyConverter -> getString(R.string.common_list_options_currency_converter)
            else -> getString(R.string.title_check_confirmation)
        }

        ( requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setTitle(title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_payment_confirmation, container, false)

    /**
     * Created enabled but registered only for Bundle and BundleOffer below.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Disabled before forwarding the back press, so the dispatcher does not hand the same
            // press back to this callback again.
            isEnabled = false
            if (transactionViewModel.moveMoneyType == MoveMoneyType.BundleOffer) {
                // A BundleOffer put the original bundle aside: leaving drops the offer, which leaves
                // the original bundle.
                transactionViewModel.bundleUpsellOffer = null
            }
            requireActivity().onBackPressed()
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Change animations are turned off, so list updates from submitList are applied without
        // animating.
        requireView().findViewById<RecyclerView>(R.id.rvMoveMoneyConfirmation)?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = transactionConfirmationAdapter
            addItemDecoration(DrawableItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, R.drawable.form_confirmation_item_decorator))
            itemAnimator = null
        }

        // customTag is replaced by the key the view model returns for the current tag.
        customTag = transactionViewModel.getTransactionKey(customTag)

        // The view's lifecycle owns this observer, so the button is only touched while this view
        // exists.
        transactionViewModel.canProceedLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<LibButton>(R.id.buttonPayNow)?.isEnabled = it
        }

        if (transactionViewModel.moveMoneyType == MoveMoneyType.SendToMany) {
            val recipientsLabel =  requireView().findViewById<LibTextView>(R.id.recipientsLabel)
            recipientsLabel.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvConfirmationRecipients)?.apply {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                adapter = transactionRecipientsAdapter
                addItemDecoration(DrawableItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, R.drawable.form_confirmation_item_decorator, skipLast = true))
                itemAnimator = null
            }
        } else if (transactionViewModel.moveMoneyType == MoveMoneyType.CurrencyConverter) {
            // INVISIBLE keeps the button's space in the layout. The early return skips
            // updatePayButton, so no click handler is set here.
            requireView().findViewById<LibButton>(R.id.buttonPayNow)?.visibility = View.INVISIBLE
            return
        } else if (transactionViewModel.moveMoneyType == MoveMoneyType.Bundle || transactionViewModel.moveMoneyType == MoveMoneyType.BundleOffer) {
            // This is set again because handleOnBackPressed disables the shared field. A recreated
            // view would otherwise register a callback that never fires. Registering it with
            // viewLifecycleOwner removes it when the view is destroyed.
            backPressedCallback.isEnabled = true
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        }

        // First label and handler use the NONE overdraft state. Later confirmation updates may
        // replace them.
        updatePayButton()
    }

    /**
     * Each call replaces the label and the click listener, so the most recent overdraft state
     * wins. For example, PayPerson with CHECK_OVERDRAFT_ACTIVATION shows the activation action
     * title, and a press opens the activation screen.
     */
    private fun updatePayButton(overdraftState: OverdraftState = OverdraftState.NONE) {
        val button = view?.findViewById<LibButton>(R.id.buttonPayNow)
        button?.apply {
            // Only PayPerson, PayPersonFree and PayBusiness vary with the overdraft state. Every
            // other type has a fixed label, and unlisted types show pay now.
            text = when (transactionViewModel.moveMoneyType) {
                MoveMoneyType.PayPerson,
                MoveMoneyType.PayPersonFree -> {
                    when (overdraftState) {
                        OverdraftState.NONE -> getString(R.string.form_send_money)
                        OverdraftState.CHECK_OVERDRAFT_ACTIVATION -> getString(R.string.overdraft_payment_info_not_registered_action_title)
                        OverdraftState.OVERDRAFT_PAYMENT_INFO -> getString(R.string.overdraft_payment_info_title)
                    }
                }
                MoveMoneyType.SendToMany -> getString(R.string.form_send_money)
                MoveMoneyType.WithdrawAgent -> getString(R.string.form_withdraw)
                MoveMoneyType.Airtime,
                MoveMoneyType.TopUp -> getString(R.string.form_buy_airtime)
                MoveMoneyType.Bundle -> getString(R.string.form_buy_bundle)
                MoveMoneyType.BundleOffer -> getString(R.string.form_buy_bundle_offer)
                MoveMoneyType.PayMerchant -> getString(R.string.form_pay_now)
                MoveMoneyType.PayBusiness -> {
                    when (overdraftState) {
                        OverdraftState.NONE -> getString(R.string.form_pay_now)
                        OverdraftState.CHECK_OVERDRAFT_ACTIVATION -> getString(R.string.overdraft_payment_info_not_registered_action_title)
                        OverdraftState.OVERDRAFT_PAYMENT_INFO -> getString(R.string.overdraft_payment_info_title)
                    }
                }
                MoveMoneyType.QRCode -> {
                    getString(R.string.form_send_money)
                }
                MoveMoneyType.RequestMoney -> {
                    getString(R.string.request_money_confirm_button)
                }
                else -> getString(R.string.form_pay_now)
            }
            setOnClickListener {
                val transaction = transactionViewModel.getTransactionOrNull()
                // Null when there is no transaction, which takes the normal path below.
                val transactionDetailsErrors = transaction?.getRecipientValidationError()
                logger.debug("Pay Now button clicked overdraftState=$overdraftState transactionDetailsErrors=$transactionDetailsErrors")
                // With CAN_PROCEED_WITH_ERRORS, the user must confirm first. Continue runs the
                // same overdraft action with the state captured here, and Cancel only dismisses.
                if (transactionDetailsErrors == RecipientValidationError.CAN_PROCEED_WITH_ERRORS) {
                    logger.info("showProceedWithErrorsDialog")
                    // If the fragment is detached, context is null and no dialog is shown.
                    this@MoveMoneyConfirmationFragment.context?.let {
                        ConfirmDialog(
                            context = it,
                            title = it.getString(R.string.send_money_to_many_proceed_with_transaction_title),
                            message = it.getString(R.string.send_money_to_many_proceed_with_transaction_message),
                            b1Text = it.getString(R.string.form_continue),
                            b1Listener = ProceedWithErrorsListener(this@MoveMoneyConfirmationFragment, overdraftState),
                            b2Text  = it.getString(R.string.dialog_button_cancel),
                            b2Listener = DismissDialogListener,
                            cancelable = true
                        ).show()
                    }
                } else {
                    // A bundle plan on promotion with a short code first asks for its bundle offer,
                    // whose answer opens the offer or goes on to the PIN (no overdraft action).
                    val plan = transaction?.selectedBundle?.plan
                    // This runs only for bundle flows whose plan has upsell promo set and a
                    // non-empty short code. The !! below holds because of the isNullOrEmpty check.
                    if ((transactionViewModel.moveMoneyType == MoveMoneyType.Bundle ||
                            transactionViewModel.moveMoneyType == MoveMoneyType.BundleOffer) &&
                        plan != null && plan.upsellPromo && !plan.shortCode.isNullOrEmpty()) {
                        transactionViewModel.getBundleOffer(plan.shortCode!!)
                        // Returns without running any overdraft action; the offer request replaces
                        // it.
                        return@setOnClickListener
                    }
                    handleOverdraftAction(this@MoveMoneyConfirmationFragment, overdraftState)
                }
            }
        }
    }

    companion object {

        const val TAG = "MoveMoneyConfirmation"
        const val ARGUMENT_MOVE_MONEY_TYPE = "argument_move_money_type"
        const val ARGUMENT_REQUEST = "argument_request"
        /**
         * Passed as the request code when the activation screen starts, and matched as the result
         * code in onActivityResult.
         */
        const val RESULT_BALANCE_CHECKED = 18

        /**
         * Kept in the companion so ProceedWithErrorsListener can call it. Being inside the class,
         * it can still reach the private view model. NONE starts validation,
         * CHECK_OVERDRAFT_ACTIVATION opens the activation screen, and OVERDRAFT_PAYMENT_INFO shows
         * insufficient funds.
         */
        fun handleOverdraftAction(fragment: MoveMoneyConfirmationFragment, overdraftState: OverdraftState) {
            when (overdraftState) {
                OverdraftState.NONE -> {
                    fragment.transactionViewModel.showValidating()
                }
                OverdraftState.CHECK_OVERDRAFT_ACTIVATION -> {
                    val context = fragment.requireContext()
                    // The overdraft activation screen, named so the flow builds without it.
                    val intent = Intent().setClassName(context, "com.ixvoza.mpesa.v2.ui.overdraft.OverdraftActivationActivity")
                    fragment.startActivityForResult(intent, RESULT_BALANCE_CHECKED)
                }
                OverdraftState.OVERDRAFT_PAYMENT_INFO -> {
                    fragment.transactionViewModel.showInsufficientFunds()
                }
            }
        }
    }
}

/*
 * Shows the result screen after a payment to several recipients and lists the recipients that went
 * through. The view model comes from the parent fragment, so this screen reads the same
 * transaction as the rest of the flow. onViewCreated sets an optimistic title, wires the Done
 * button, builds the recipient list and then observes the transaction confirmation.
 * RecipientsObserver fills the adapter and labels, and it calls showResultTitle(false) when every
 * recipient was rejected. The adapter is created before the observer is registered because the
 * observer writes into it.
 */
package app.calmelin.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.movemoney.viewmodel2.MoveMoneyViewModel
import app.rating.AppRatingManager
import app.ui.confirmation.holders.RecipientAdapter
import app.ui.decoration.DividerItemDecoration as ItemDividerDecoration
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import d.a.a.a.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MoveMoneyToManyDoneFragment : BaseFragment("MoveMoneyToManyDone") {

    /**
     * Resolved lazily in the parent fragment's scope, so the first access needs this fragment to
     * be attached to a parent.
     */
    private val viewModel by lazy { requireParentFragment().getViewModel<MoveMoneyViewModel>() }
    /**
     * Assigned in onViewCreated before the confirmation observer is registered; RecipientsObserver
     * reads it, so touching it earlier throws.
     */
    lateinit var transactionRecipientsAdapter: RecipientAdapter

    /** The flow's view model (the Done button submits through it). */
    fun obtainViewModel(): MoveMoneyViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_done_to_many, container, false)

    /**
     * The up arrow is switched off on both outcomes. Nothing happens when the activity has no
     * support action bar, and the cast fails if the host is not an AppCompatActivity.
     */
    fun showResultTitle(succeed: Boolean) {
        val actionBar = (requireActivity() as AppCompatActivity).getSupportActionBar()
        if (actionBar != null) {
            actionBar.title = getString(
                if (succeed) {
                    R.string.send_money_to_many_payment_confirmed
                } else {
                    R.string.send_money_to_many_payment_failed
                }
            )
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts with the confirmed title; RecipientsObserver switches it to failed only when all
        // recipients are rejected.
        showResultTitle(true)

        requireView().findViewById<LibButton>(R.id.buttonDone).run {
            text = getString(R.string.form_done)
            setOnClickListener(DoneButtonClickListener(fragment = this@MoveMoneyToManyDoneFragment))
        }

        // Must exist before the observe call below, because each confirmation update assigns
        // recipients on this adapter.
        transactionRecipientsAdapter = RecipientAdapter(viewModel)
        requireView().findViewById<RecyclerView>(R.id.rvConfirmationRecipients)?.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(requireContext())
            adapter = transactionRecipientsAdapter
            addItemDecoration(
                ItemDividerDecoration(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    R.drawable.form_confirmation_item_decorator,
                    skipLast = true
                )
            )
            // With no item animator, replacing the whole recipient list does not animate item
            // changes.
            itemAnimator = null
        }

        // Bound to the view lifecycle, so updates stop once the view is destroyed; the observer
        // calls requireView.
        viewModel.transaction.confirmation.observe(
            viewLifecycleOwner,
            RecipientsObserver(fragment = this)
        )
        // The tag is replaced by a transaction key that the view model derives from the current
        // tag.
        customTag = viewModel.getTransactionKey(customTag)

        // The rating prompt, if shown, goes into this fragment's child fragment manager.
        AppRatingManager.instance.maybeShowRating(requireContext(), childFragmentManager)
    }
}

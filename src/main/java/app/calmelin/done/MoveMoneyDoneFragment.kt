package app.calmelin.done

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.feature.FeatureToggles
import app.payment.config2.FeatureGate
import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType
import d.a.a.a.fragment.BaseFragment
import app.movemoney.model.Reversibility
import app.movemoney.type.MoveMoneyType
import app.movemoney.viewmodel.MoveMoneyViewModel.ScreenState
import app.movemoney.viewmodel2.MoveMoneyViewModel
import app.movemoney.viewmodel2.SimpleContactsViewModel
import app.rating.AppRatingManager
import app.util.isNotNullOrEmpty
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Fragment shown once a move money transaction has been confirmed.
 */
class MoveMoneyDoneFragment : BaseFragment("MoveMoneyDone") {
    /**
     * ViewModel shared with the parent fragment, holding the completed transaction.
     */
    private val doneViewModelLazy = lazy { requireParentFragment().getViewModel<MoveMoneyViewModel>() }
    /**
     * ViewModel used for the contacts and favourites features.
     */
    private val formViewModelLazy = lazy { getViewModel<SimpleContactsViewModel>() }

    /**
     * Reading this before the fragment is attached to a parent fragment throws, because the lazy
     * calls requireParentFragment on first access.
     */
    val doneViewModel by doneViewModelLazy
    val formViewModel by formViewModelLazy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_done, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            title = getString(R.string.title_payment_confirmed)
            setDisplayHomeAsUpEnabled(false)
            setHomeButtonEnabled(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so the observer is dropped with the view and not added twice
        // when the view is recreated.
        doneViewModel.transaction.confirmation.observe(viewLifecycleOwner, DoneResultObserver(this, view))
        view.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            requireActivity().onBackPressed()
        }
        view.findViewById<Button>(R.id.buttonMore).setOnClickListener {
            // Clears the completed operation and shows the form again.
            doneViewModel.onTransactionAuthorized()
        }
        // Only button labels and the visibility of the "more" button change here; requests and reversals
        // offer no "more" action.
        when (doneViewModel.moveMoneyType) {
            MoveMoneyType.Airtime, MoveMoneyType.TopUp, MoveMoneyType.Bundle -> {
                view.findViewById<Button>(R.id.buttonDone)?.text = getString(R.string.form_done)
                view.findViewById<Button>(R.id.buttonMore)?.text = getString(R.string.airtime_done_button_purchaseMore)
            }

            MoveMoneyType.RequestMoney -> {
                view.findViewById<Button>(R.id.buttonDone)?.text = getString(R.string.form_continue)
                view.findViewById<Button>(R.id.buttonMore)?.visibility = GONE
            }

            MoveMoneyType.ReverseTransaction -> {
                view.findViewById<Button>(R.id.buttonDone)?.text = getString(R.string.form_done)
                view.findViewById<Button>(R.id.buttonMore)?.visibility = GONE
            }

            else -> {
                view.findViewById<Button>(R.id.buttonDone)?.text = getString(R.string.form_done)
                view.findViewById<Button>(R.id.buttonMore)?.text = getString(R.string.form_restart_payment)
            }
        }
        // Counts the enabled actions on the actions card; the wrapper is hidden at zero, and at
        // two the labels switch to their short forms.
        var actionCount = 0
        if (isReverseTransactionEnabled()) {
            actionCount++
        }
        if (isFavouritesEnabled()) {
            actionCount++
        }
        view.findViewById<ConstraintLayout>(R.id.actionsWrapper).visibility = if (actionCount > 0) VISIBLE else GONE

        // config reverse transactions
        if (!isReverseTransactionEnabled()) {
            // hide reverse transaction section
            view.findViewById<ConstraintLayout>(R.id.reverseTransactionWrapper).visibility = GONE
        } else {
            view.findViewById<AppCompatImageView>(R.id.reverseTransactionIcon).setOnClickListener(ReverseTransactionClickListener(this))
            // When both actions share the card (actionCount 2), the shorter dialog label is used.
            view.findViewById<LibTextView>(R.id.reverseTransactionText).setText(if (actionCount > 1) {
                R.string.reverse_transaction_dialog_reverse
            } else {
                R.string.reverse_transaction_button
            })
        }
        // config favourites
        if (!isFavouritesEnabled()) {
            // don't show favourites
            view.findViewById<ConstraintLayout>(R.id.favouritesWrapper).visibility = GONE
        } else {
            val contact = doneViewModel.createContactFromTransaction()
            if (contact == null) {
                logger.warning("updateFavouritesButton hiding favourites button because contact is not valid. ")
                view.findViewById<ConstraintLayout>(R.id.favouritesWrapper).visibility = GONE
            } else {
                // The same type is used for loading favourites, for contact events and for the
                // info screen the events open.
                val type = contact.contactType ?: ContactType.CONTACT
                formViewModel.loadFavourites(type)
                formViewModel.events.observe(viewLifecycleOwner, ContactActionObserver(this, type))
                // Each change to the contacts list re-runs updateFavouritesButton, so the button
                // is first shown once favourites load.
                formViewModel.contacts.observe(viewLifecycleOwner, FavouritesStateObserver(this, actionCount, contact))
            }
        }
        // Replaces the tag with the transaction key derived from the current tag.
        customTag = doneViewModel.getTransactionKey(customTag)
        // Prompt for rating
        AppRatingManager.instance.maybeShowRating(requireContext(), childFragmentManager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Verifies if the Favourites button should be visible based on the type of the contact
     *
     * @return flag if button should be shown
     */
    private fun isFavouritesEnabled(): Boolean {
        // A null contact or any type other than CONTACT or MERCHANT gives false.
        val contact = doneViewModel.createContactFromTransaction()
        return when (contact?.contactType) {
            ContactType.CONTACT -> {
                contact.msisdn.isNotNullOrEmpty()
            }
            ContactType.COMPANY -> {
                // A merchant needs bill payment enabled on the device and a non-empty bill
                // reference.
                FeatureGate.isBillPayEnabled && contact.billReference.isNotNullOrEmpty()
            }
            else -> {
                false
            }
        }
    }

    /**
     * Verifies if the reverse transaction button should be visible based on the type of transaction
     *
     * @return flag if button should be shown
     */
    private fun isReverseTransactionEnabled(): Boolean {
        val allowed = FeatureToggles.isReversalEnabled()
        // Needs both the device-wide flag and a reversible transaction not reversed yet.
        return allowed && doneViewModel.screenStateLiveData.value != ScreenState.ReverseCompleted &&
            doneViewModel.transaction.recipients.values.any { it.reversibility == Reversibility.REVERSIBLE }
    }

    /**
     * Dialog click listener that does nothing.
     */
    object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = Unit
    }

    /** Confirming click listener of the reverse transaction dialog. Executes a reverse transaction. */
    val okClickListener = DialogInterface.OnClickListener { _, _ -> doneViewModel.reverseTransaction() }

    /** Dismissing click listener of the reverse transaction dialog. Does nothing. */
    val noOpClickListener: DialogInterface.OnClickListener = NoOpClickListener


    /**
     * Updates the favourites button state based on whether the contact is a favourite
     *
     * @param actionCount: the number of actions shown by the actions card
     * @param contact: the contact to be analysed
     */
    internal fun updateFavouritesButton(actionCount: Int, contact: ContactBean) {
        // Makes the wrapper visible, since it is only shown once favourites state is known.
        requireView().findViewById<ConstraintLayout>(R.id.favouritesWrapper).visibility = VISIBLE
        val isFavourite = formViewModel.containsContact(contact)
        // Example: actionCount 1 with a favourite shows the full "remove" text; actionCount 2
        // always shows the short text.
        val resource = if (actionCount == 1 && isFavourite) {
            R.string.button_action_remove_favourites_full
        } else if (actionCount == 1) {
            R.string.button_action_add_favourites_full
        } else {
            R.string.button_action_favourites_short
        }
        val favouritesText = requireView().findViewById<LibTextView>(R.id.favouritesText)
        favouritesText.setText(resource)
        val favouritesIcon = requireView().findViewById<AppCompatImageView>(R.id.favouritesIcon)
        favouritesIcon.isSelected = isFavourite
        // A new listener is set on each refresh, so a click acts on the latest state.
        favouritesIcon.setOnClickListener(FavouriteClickListener(favouritesIcon, this, isFavourite, contact, actionCount))

    }
}

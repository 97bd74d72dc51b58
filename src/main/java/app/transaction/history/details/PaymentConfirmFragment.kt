/*
 * Shows the payment confirmation part of a transaction's details, with a favourite toggle and a
 * reverse action. onViewCreated reads the transaction argument, sets isReversible and shows the
 * reverse action only when that flag and DeviceConfig both hold. It then builds a ContactBean from
 * the addressee, loads favourites and observes the view model. Each contacts update calls
 * bindFavourite, and FavouriteClickListener calls it again after each toggle. isReversible is set
 * before the observers are registered, because bindFavourite reads it.
 */
package app.transaction.history.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.example.wallet.common.ui.util.orDefaultString
import com.example.wallet.common.ui.util.setVisibility
import app.config.entity.ContactBean
import com.example.wallet.v2.feature.config.DeviceConfig
import com.example.wallet.v2.ui.dashboard.movemoney.viewmodel.MoveMoneyViewModel
import app.movemoney.viewmodel2.SimpleContactsViewModel
import com.ixvoza.mpesa.R
import kotlinx.android.synthetic.main.fragment_transaction_details_payment_screen.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Description: Fragment for the payment confirmation part of the transaction history details,
 * offering the favourite and reverse transaction actions for the current transaction.
 *
 */
class PaymentConfirmFragment: BaseDetailsFragment("TransactionHistoryDetailsPaymentConfirm", false) {

    companion object {
        private const val FAVOURITE_BUTTON_FULL = 1
        private const val FAVOURITE_BUTTON_SHORT = 2

        /**
         * Gives the listener classes access to the private view model.
         */
        internal fun detailsViewModelOf(fragment: PaymentConfirmFragment): SimpleContactsViewModel {
            return fragment.detailsViewModel
        }

        @VisibleForTesting
        internal fun bindFavourite(fragment: PaymentConfirmFragment, contactBean: ContactBean) {
            // Uses the same condition as the reverse action's visibility, so the short label
            // appears only when that action is shown.
            val favouriteButtonType = if (fragment.isReversible && DeviceConfig.isEnabled()) {
                FAVOURITE_BUTTON_SHORT
            } else {
                FAVOURITE_BUTTON_FULL
            }
            // The favourite state comes from the view model's current contacts and not from the
            // icon.
            val isFavourite = with(fragment.detailsViewModel) { containsContact(contactBean) }
            // With the full label, the text says add or remove. For example, a reversible
            // transaction with DeviceConfig enabled gets the short label whatever the favourite
            // state, and only the icon's selected state differs.
            val displayTextResId = if (favouriteButtonType == FAVOURITE_BUTTON_FULL) {
                if (isFavourite) {
                    R.string.button_action_remove_favourites_full
                } else {
                    R.string.button_action_add_favourites_full
                }
            } else {
                R.string.button_action_favourites_short
            }
            fragment.favouritesText.setText(displayTextResId)
            fragment.favouritesIcon.apply {
                isSelected = isFavourite
                // Each bind replaces the previous listener, so a click always acts on the latest
                // state.
                setOnClickListener(FavouriteClickListener(this, fragment, isFavourite, contactBean))
            }
        }
    }

    /**
     * This is null when the fragment has no arguments or no transaction under this key. The fields
     * read from it are then null, and isReversible stays false.
     */
    private val transaction by lazy {
        arguments?.getParcelable<TransactionRecord>("argument_transaction_history_details")
    }
    private val detailsViewModel: SimpleContactsViewModel by lazy { getViewModel(SimpleContactsViewModel::class) }
    /**
     * Taken from the parent fragment's scope, so it is shared with the parent.
     * requireParentFragment throws when there is no parent.
     */
    private val paymentViewModel: MoveMoneyViewModel by lazy {
        requireParentFragment().getViewModel(MoveMoneyViewModel::class)
    }
    /**
     * Read by bindFavourite; it stays false until onViewCreated sets it.
     */
    private var isReversible: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_transaction_details_payment_screen, container, false)
    }

    override fun reverseTransaction() {
        paymentViewModel.reverseTransaction()
    }

    override fun onPaymentScreenShown() {
        paymentViewModel.trackPaymentScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing transaction counts as not reversible.
        isReversible = transaction?.isReversible == true

        reverseWrapperView = this.view?.findViewById<View>(R.id.reverseTransactionWrapper)
        reverseWrapperView.setVisibility(isReversible && DeviceConfig.isEnabled())
        // A tap asks for confirmation before reverseTransaction runs.
        reverseWrapperView?.setOnClickListener(ReverseClickListener(this@PaymentConfirmFragment))

        // Placeholder labels are not used as the contact name
        val contactName = transaction?.addresseeName
            .let { name ->
                if (name == null) {
                    ""
                } else {
                    // For example, an addressee name equal to the unregistered-user label becomes
                    // an empty name.
                    if (name ==
                        getString(R.string.form_label_contact_other_number) || name ==
                        getString(R.string.confirmation_screen_label_unregistered_user)
                    ) {
                        ""
                    } else {
                        name
                    }
                }
            }
        // The MSISDN argument becomes an empty string when the transaction or its MSISDN is null.
        val displayStringResId = orDefaultString(contactName, transaction?.addresseeMsisdn ?: "")

        val contactInfo = ContactBean(displayStringResId, transaction?.addresseeMsisdn, false)
        // Falls back to CONTACT when the bean has no type.
        val contactType = contactInfo.contactType ?: ContactBean.ContactType.CONTACT
        detailsViewModel.loadFavourites(contactType)
        // Observers tied to viewLifecycleOwner stop when the view is destroyed, so they are
        // registered again on each new view.
        detailsViewModel.events.observe(viewLifecycleOwner, ContactInfoObserver(this, contactType))
        detailsViewModel.contacts.observe(viewLifecycleOwner, FavouriteStateObserver(this, contactInfo))
    }

}

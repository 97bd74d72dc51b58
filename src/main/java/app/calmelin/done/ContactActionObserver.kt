/*
 * Turns contact-picker events from the favourites view model into screens. A warning about nearing
 * the limit opens the contact info screen with the current and maximum sizes. An empty-contacts
 * state opens it without sizes. Every other event is ignored. The contact type given at
 * construction is passed on unchanged.
 */
package app.calmelin.done

import androidx.lifecycle.Observer
import app.config.entity.ContactBean.ContactType
import app.contacts.favourites.ContactsPickerEvent
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity

/**
 * This class handles the action to be taken depending on the current status of the ViewModel.
 */
internal class ContactActionObserver<T>(
    private val fragment: MoveMoneyDoneFragment,
    private val actionType: ContactType
) : Observer<T> {
    override fun onChanged(result: T) {
        // The cast assumes the observed LiveData emits ContactsPickerEvent; any other value throws
        // ClassCastException.
        when (val event = result as ContactsPickerEvent) {
            is ContactsPickerEvent.ApproachWarning -> {
                fragment.startActivity(
                    ContactInfoActivity.createIntent(
                        fragment.requireContext(),
                        actionType,
                        event.currentSize,
                        event.maxSize
                    )
                )
            }
            is ContactsPickerEvent.ContactsEmptyState -> {
                fragment.startActivity(
                    ContactInfoActivity.createIntent(
                        fragment.requireContext(),
                        actionType
                    )
                )
            }
            else -> { }
        }
    }
}

/*
 * Opens the contact info screen when the favourites view model reports a contact-limit event. Each
 * value is cast to a nullable ContactsPickerEvent, so a null value does nothing and a value of
 * another type throws. ApproachWarning passes the current and maximum sizes along with the contact
 * type, and ContactsEmptyState passes only the type.
 */
package app.transaction.history.details

import androidx.lifecycle.Observer
import app.config.entity.ContactBean
import app.contacts.favourites.ContactsPickerEvent
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity

internal class ContactInfoObserver<T>(
        private val fragment: PaymentConfirmFragment,
        private val contactType: ContactBean.ContactType
    ) : Observer<T> {
    /**
     * Any event other than the two handled below starts no activity.
     */
    override fun onChanged(event: T) {
        (event as ContactsPickerEvent?)?.also {
            when (it) {
                is ContactsPickerEvent.ApproachWarning ->
                    fragment.startActivity(
                            ContactInfoActivity.ContactInfoIntentFactory.createIntent(
                                fragment.requireContext(),
                                contactType,
                                it.currentSize,
                                it.maxSize
                            )
                        )
                is ContactsPickerEvent.ContactsEmptyState ->
                    fragment.startActivity(
                            ContactInfoActivity.ContactInfoIntentFactory.createIntent(
                                    fragment.requireContext(),
                                    contactType
                                )
                        )
            }
        }
    }
}

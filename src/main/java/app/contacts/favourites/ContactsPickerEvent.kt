/*
 * States and notices the contacts picker posts to its screen: loading, idle, error and empty
 * states, a picked or new favourite contact, the updated selection, and a current-versus-maximum
 * size warning.
 */
package app.contacts.favourites

import app.config.entity.ContactBean

sealed class ContactsPickerEvent
{
    object ContactsIdleState : ContactsPickerEvent()
    object LoadingState : ContactsPickerEvent()
    data class PickContact(val contact: ContactBean) : ContactsPickerEvent()
    object ContactsErrorState : ContactsPickerEvent()
    object ContactsEmptyState : ContactsPickerEvent()
    data class ContactSelectionUpdated(val selectedContacts: List<ContactBean>) :
        ContactsPickerEvent()
    data class NewBusinessFavourite(val contact: ContactBean? = null) : ContactsPickerEvent()
    data class ApproachWarning(val currentSize: Int, val maxSize: Int) : ContactsPickerEvent()
}

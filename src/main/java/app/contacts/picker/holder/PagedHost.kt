package app.contacts.picker.holder

import app.config.entity.ContactBean

/**
 * What a contact row reports to the screen that lists it: a tap on a contact.
 */
interface PagedHost {
    fun toggleContactSelection(contact: ContactBean)
}

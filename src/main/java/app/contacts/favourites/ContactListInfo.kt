/*
 * Snapshot of one picker list: load flag, contacts and redraw request.
 */
package app.contacts.favourites

import app.config.entity.ContactBean

data class ContactListInfo(
    val isLoaded: Boolean = false,
    val list: List<ContactBean> = emptyList<ContactBean>(),
    val notifyDatasetChanged: Boolean = false,
)

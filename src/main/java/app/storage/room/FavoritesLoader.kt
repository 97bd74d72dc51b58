/*
 * Fills the given map with favorite contacts from the favorites DAO, each turned into a
 * ContactBean keyed by its avatar URL.
 */
package app.storage.room

import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType

internal suspend fun loadFavorites(
    helper: RoomDatabaseHelper,
    favorites: HashMap<String, ContactBean>
) {
    val dao = helper.database.getFavoritesDao()
    dao.getFavorites().forEach { item ->
        val contact = ContactBean(item.label)
        contact.avatarUrl = item.avatarUrl
        contact.label = item.label
        contact.msisdn = item.msisdn
        contact.photoContactId = item.photoContactId
        contact.extraInfo = item.extraInfo
        contact.contactType = ContactType.findByName(item.contactType)
        contact.shortCode = item.shortCode
        contact.billReference = item.billReference
        contact.favStatus = item.favStatus
        // Items with no business type default to "Business".
        contact.businessType = item.businessType ?: "Business"
        // Only a favStatus of exactly 2 marks a contact as not favorite; null counts as favorite.
        contact.isFavorite = item.favStatus == null || item.favStatus != 2
        contact.favSource = item.favSource
        // Contacts with no avatar URL are left out, and a repeated URL replaces the earlier entry.
        contact.avatarUrl?.let { favorites.put(it, contact) }
    }
}

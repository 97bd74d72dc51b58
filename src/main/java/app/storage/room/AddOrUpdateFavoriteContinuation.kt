/*
 * Builds a new FavoriteEntity from a ContactBean and saves it with one suspending call to the
 * favorites DAO's addOrUpdateFavorite. Each nullable contact field is copied only when it is
 * non-null, so a missing field keeps the entity's default value; businessType is copied as is.
 */
package app.storage.room

import app.config.database.entity.FavoriteEntity
import app.config.entity.ContactBean
import app.util.orEmpty2

suspend fun RoomDatabaseHelper.addOrUpdateFavorite(contactBean: ContactBean) {
    val dao = database.favoritesAccess()
    val favoriteEntity = FavoriteEntity()
    // The entity's uuid is taken from the contact's avatarUrl, passed through orEmpty2.
    favoriteEntity.uuid = contactBean.avatarUrl.orEmpty2()

    val label = contactBean.label
    if (label != null) {
        favoriteEntity.name = label
    }
    val msisdn = contactBean.msisdn
    if (msisdn != null) {
        favoriteEntity.msisdn = msisdn
    }
    val photoContactId = contactBean.photoContactId
    if (photoContactId != null) {
        favoriteEntity.contactId = photoContactId.toLong()
    }
    val extraInfo = contactBean.extraInfo
    if (extraInfo != null) {
        favoriteEntity.extraInfo = extraInfo
    }
    val shortCode = contactBean.shortCode
    if (shortCode != null) {
        favoriteEntity.shortCode = shortCode
    }
    val billReference = contactBean.billReference
    if (billReference != null) {
        favoriteEntity.billReference = billReference
    }
    favoriteEntity.businessType = contactBean.businessType
    val favStatus: Int? = contactBean.favStatus
    if (favStatus != null) {
        favoriteEntity.status = favStatus.toInt()
    }
    val favSource: Int? = contactBean.favSource
    if (favSource != null) {
        favoriteEntity.favSource = favSource.toInt()
    }
    val contactType = contactBean.contactType
    if (contactType != null) {
        // contactType is stored as its toString() text, not as the original type.
        favoriteEntity.contactType = contactType.toString()
    }
    // The DAO decides whether this inserts a new row or updates an existing one.
    dao.addOrUpdateFavorite(favoriteEntity)
}

package app.storage.room

import app.config.entity.ContactBean.ContactType

internal suspend fun getRecentContactsByType(
    helper: RoomDatabaseHelper,
    mode: ContactType
): List<Any> {
    // MSISDN_CONTACT reads rows stored as CONTACT. Every mode except COMPANY yields an empty list.
    return when (mode) {
        ContactType.MSISDN_CONTACT -> {
            helper.database.getRecentContactDao().getRecentContacts(ContactType.CONTACT)
        }

        ContactType.COMPANY -> {
            helper.database.getRecentContactDao().getRecentCompanies(ContactType.COMPANY)
        }

        else -> ArrayList()
    }
}

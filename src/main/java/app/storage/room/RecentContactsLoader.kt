package app.storage.room

import app.config.entity.ContactBean.ContactType

internal suspend fun getRecentContactsByType(
    helper: RoomDatabaseHelper,
    mode: ContactType
): List<Any> {
    // CONTACT reads the individuals and COMPANY the companies. Every other mode yields an empty
    // list.
    return when (mode) {
        ContactType.CONTACT -> {
            helper.database.getRecentContactDao().getRecentContacts(ContactType.CONTACT)
        }

        ContactType.COMPANY -> {
            helper.database.getRecentContactDao().getRecentCompanies(ContactType.COMPANY)
        }

        else -> ArrayList()
    }
}

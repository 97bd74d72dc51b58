package app.storage.room

import app.config.database.entity.RecentContact
import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType
import java.util.Deque
import java.util.UUID

/**
 * Rewrites the stored recent contacts for each contact type in the map. Only CONTACT and COMPANY
 * entries are written.
 */
class StoreRecentContactsCoroutine(
    private val helper: RoomDatabaseHelper,
    private val contactsByType: Map<ContactBean.ContactType, Deque<ContactBean>>
) {
    suspend fun run() {
        // 1. Har contact type ki entry par iterate kar rahe hain
        val iterator = contactsByType.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()

            // 2. Sirf CONTACT aur COMPANY ke purane records type ke hisab se delete ho rahe hain, baaki types skip
            val typeDao = this.helper.database.contactDao
            // Old rows of the type are removed before the queue is saved. Any other type skips
            // both the delete and the save, because `continue` ends the whole loop step.
            when (entry.key) {
                ContactType.CONTACT -> typeDao.deleteContactsByType("CONTACT")
                ContactType.COMPANY -> typeDao.deleteCompaniesByType("COMPANY")
                else -> continue
            }

            // 3. Queue ke contacts ko RecentContact entities me convert kar rahe hain
            val collection = arrayListOf<RecentContact>()
            // An empty queue still clears the type's rows and saves nothing.
            for (contact in entry.value) {
                // Contact object add kar raha hai
                collection.add(
                    RecentContact().apply {
                        // A new random uuid is made on every run, so ids are never reused between
                        // saves.
                        uuid = UUID.randomUUID().toString()
                        // Null fields on the contact leave the entity's default value in place.
                        contact.label?.let { label = it }
                        contact.msisdn?.let { msisdn = it }
                        contact.photoContactId?.let { photoContactId = it.toLong() }
                        contact.extraInfo?.let { iconUrl = it }
                        contact.shortCode?.let { shortCode = it }
                        contact.billReference?.let { billReference = it }
                        businessType = contact.businessType
                        lastTimeUsed = contact.createdAt
                        contact.contactType?.let { itemType = it.toString() }
                    }
                )
            }
            val dbHelper = this.helper.database.contactDao
            dbHelper.upsert(*collection.toTypedArray())
        }
    }
}

package app.config.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.config.database.entity.RecentContact

@Dao
interface ContactDao {
    /** Writing and clearing `RecentContacts`; reading is in [RecentContactDao]. */
    @Query("DELETE FROM RecentContacts")
    suspend fun deleteRecentContacts()

    @Query("DELETE FROM RecentContacts WHERE itemType = :type")
    suspend fun deleteContactsByType(type: String)

    @Query("DELETE FROM RecentContacts WHERE itemType = :type")
    suspend fun deleteCompaniesByType(type: String)

    /** Inserts each contact, or updates the row with the same msisdn, short code and reference. */
    @Upsert
    suspend fun upsert(vararg contacts: RecentContact)
}

package app.config.database.dao

import androidx.room.Dao
import androidx.room.Query
import app.config.database.entity.RecentContact
import app.config.entity.ContactBean.ContactType

/**
 * The `RecentContacts` table. Rows carry their contact type in `itemType`, as the type's name;
 * writing and clearing are declared in [ContactDao].
 */
@Dao
interface RecentContactDao : ContactDao {
    /** The individuals of [type], most recently used first. */
    @Query("SELECT * FROM RecentContacts WHERE itemType = :type ORDER BY lastTimeUsed DESC")
    suspend fun getRecentContacts(type: ContactType): List<RecentContact>

    /** The companies of [type], most recently used first. */
    @Query("SELECT * FROM RecentContacts WHERE itemType = :type ORDER BY lastTimeUsed DESC")
    suspend fun getRecentCompanies(type: ContactType): List<RecentContact>
}

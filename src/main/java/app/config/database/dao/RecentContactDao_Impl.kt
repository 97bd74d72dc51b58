package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.RecentContact
import app.config.entity.ContactBean.ContactType

/** [RecentContactDao] on `RecentContacts`, keyed by msisdn, short code and bill reference. */
class RecentContactDao_Impl(private val __db: RoomDatabase) : RecentContactDao {

    private val __upsertionAdapterOfRecentContact = EntityUpsertionAdapter(
        object : EntityInsertionAdapter<RecentContact>(__db) {
            override fun createQuery(): String =
                "INSERT INTO `RecentContacts` (`uuid`,`label`,`msisdn`,`photoContactId`,`itemType`,`shortCode`," +
                    "`billReference`,`iconUrl`,`businessType`,`lastTimeUsed`) VALUES (?,?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: RecentContact) {
                bindColumns(statement, entity)
            }
        },
        object : EntityDeletionOrUpdateAdapter<RecentContact>(__db) {
            override fun createQuery(): String =
                "UPDATE `RecentContacts` SET `uuid` = ?,`label` = ?,`msisdn` = ?,`photoContactId` = ?,`itemType` = ?," +
                    "`shortCode` = ?,`billReference` = ?,`iconUrl` = ?,`businessType` = ?,`lastTimeUsed` = ?" +
                    " WHERE `msisdn` = ? AND `shortCode` = ? AND `billReference` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: RecentContact) {
                bindColumns(statement, entity)
                statement.bindString(11, entity.msisdn)
                statement.bindString(12, entity.shortCode)
                statement.bindString(13, entity.billReference)
            }
        }
    )

    private val __preparedStmtOfDeleteRecentContacts = sharedStatement(__db, "DELETE FROM RecentContacts")

    private val __preparedStmtOfDeleteByType = sharedStatement(__db, "DELETE FROM RecentContacts WHERE itemType = ?")

    override suspend fun deleteRecentContacts() {
        __db.executeShared(__preparedStmtOfDeleteRecentContacts)
    }

    override suspend fun deleteContactsByType(type: String) {
        __db.executeShared(__preparedStmtOfDeleteByType) { it.bindString(1, type) }
    }

    override suspend fun deleteCompaniesByType(type: String) {
        __db.executeShared(__preparedStmtOfDeleteByType) { it.bindString(1, type) }
    }

    override suspend fun upsert(vararg contacts: RecentContact) {
        __db.writeInTransaction { __upsertionAdapterOfRecentContact.upsert(contacts) }
    }

    override suspend fun getRecentContacts(type: ContactType): List<RecentContact> = readByType(type)

    override suspend fun getRecentCompanies(type: ContactType): List<RecentContact> = readByType(type)

    private suspend fun readByType(type: ContactType): List<RecentContact> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentContacts WHERE itemType = ? ORDER BY lastTimeUsed DESC", 1)
        statement.bindString(1, type.name)
        return __db.queryList(statement, ::readRow)
    }

    private fun bindColumns(statement: SupportSQLiteStatement, entity: RecentContact) {
        statement.bindString(1, entity.uuid)
        statement.bindStringOrNull(2, entity.label)
        statement.bindString(3, entity.msisdn)
        statement.bindLongOrNull(4, entity.photoContactId)
        statement.bindStringOrNull(5, entity.itemType)
        statement.bindString(6, entity.shortCode)
        statement.bindString(7, entity.billReference)
        statement.bindStringOrNull(8, entity.iconUrl)
        statement.bindStringOrNull(9, entity.businessType)
        statement.bindLong(10, entity.lastTimeUsed)
    }

    private fun readRow(cursor: Cursor) = RecentContact(
        uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
        label = cursor.stringOrNull(cursor.getColumnIndexOrThrow("label")),
        msisdn = cursor.getString(cursor.getColumnIndexOrThrow("msisdn")),
        photoContactId = cursor.longOrNull(cursor.getColumnIndexOrThrow("photoContactId")),
        itemType = cursor.stringOrNull(cursor.getColumnIndexOrThrow("itemType")),
        shortCode = cursor.getString(cursor.getColumnIndexOrThrow("shortCode")),
        billReference = cursor.getString(cursor.getColumnIndexOrThrow("billReference")),
        iconUrl = cursor.stringOrNull(cursor.getColumnIndexOrThrow("iconUrl")),
        businessType = cursor.stringOrNull(cursor.getColumnIndexOrThrow("businessType")),
        lastTimeUsed = cursor.getLong(cursor.getColumnIndexOrThrow("lastTimeUsed"))
    )
}

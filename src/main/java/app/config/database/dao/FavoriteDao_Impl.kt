package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.FavoriteEntity

/** [FavoriteDao] on `Favorites`, keyed by uuid. */
class FavoriteDao_Impl(private val __db: RoomDatabase) : FavoriteDao {

    private val __insertionAdapterOfFavoriteEntity = object : EntityInsertionAdapter<FavoriteEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Favorites` (`uuid`,`label`,`msisdn`,`photoContactId`,`itemType`,`shortCode`," +
                "`billReference`,`iconUrl`,`businessType`,`status`,`source`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteEntity) {
            statement.bindString(1, entity.uuid)
            statement.bindStringOrNull(2, entity.name)
            statement.bindStringOrNull(3, entity.msisdn)
            statement.bindLongOrNull(4, entity.contactId)
            statement.bindStringOrNull(5, entity.contactType)
            statement.bindStringOrNull(6, entity.shortCode)
            statement.bindStringOrNull(7, entity.billReference)
            statement.bindStringOrNull(8, entity.extraInfo)
            statement.bindStringOrNull(9, entity.businessType)
            statement.bindLongOrNull(10, entity.status?.toLong())
            statement.bindLongOrNull(11, entity.favSource?.toLong())
        }
    }

    private val __deletionAdapterOfFavoriteEntity = object : EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
        override fun createQuery(): String = "DELETE FROM `Favorites` WHERE `uuid` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteEntity) {
            statement.bindString(1, entity.uuid)
        }
    }

    private val __preparedStmtOfDeleteAllFavorites = sharedStatement(__db, "DELETE FROM Favorites")

    override suspend fun addOrUpdateFavorite(favorite: FavoriteEntity) {
        __db.writeInTransaction { __insertionAdapterOfFavoriteEntity.insert(favorite) }
    }

    override suspend fun deleteFavorite(favorite: FavoriteEntity): Int =
        __db.writeInTransaction { __deletionAdapterOfFavoriteEntity.handle(favorite) }

    override suspend fun deleteAllFavorites() {
        __db.executeShared(__preparedStmtOfDeleteAllFavorites)
    }

    override suspend fun getFavoriteByUuid(uuid: String?): FavoriteEntity? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM Favorites WHERE uuid = ?", 1)
        statement.bindStringOrNull(1, uuid)
        return __db.queryFirst(statement, ::readRow)
    }

    override suspend fun getFavorites(): List<FavoriteEntity> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM Favorites", 0), ::readRow)

    private fun readRow(cursor: Cursor) = FavoriteEntity(
        uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
        name = cursor.stringOrNull(cursor.getColumnIndexOrThrow("label")),
        msisdn = cursor.stringOrNull(cursor.getColumnIndexOrThrow("msisdn")),
        contactId = cursor.longOrNull(cursor.getColumnIndexOrThrow("photoContactId")),
        contactType = cursor.stringOrNull(cursor.getColumnIndexOrThrow("itemType")),
        shortCode = cursor.stringOrNull(cursor.getColumnIndexOrThrow("shortCode")),
        billReference = cursor.stringOrNull(cursor.getColumnIndexOrThrow("billReference")),
        extraInfo = cursor.stringOrNull(cursor.getColumnIndexOrThrow("iconUrl")),
        businessType = cursor.stringOrNull(cursor.getColumnIndexOrThrow("businessType")),
        status = cursor.intOrNull(cursor.getColumnIndexOrThrow("status")),
        favSource = cursor.intOrNull(cursor.getColumnIndexOrThrow("source"))
    )
}

package app.config.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.MiniAppLocalInfo

/** [MiniAppLocalInfoDao] on `MiniAppLocalInfo` (`miniAppId` primary key, `miniAppPermissions`). */
class MiniAppLocalInfoDao_Impl(private val __db: RoomDatabase) : MiniAppLocalInfoDao {

    private val __insertionAdapterOfMiniAppLocalInfo = object : EntityInsertionAdapter<MiniAppLocalInfo>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `MiniAppLocalInfo` (`miniAppId`,`miniAppPermissions`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: MiniAppLocalInfo) {
            statement.bindString(1, entity.miniAppId)
            statement.bindString(2, entity.miniAppPermissions)
        }
    }

    override suspend fun insert(vararg infos: MiniAppLocalInfo) {
        __db.writeInTransaction { __insertionAdapterOfMiniAppLocalInfo.insert(infos) }
    }

    override suspend fun getMiniAppLocalInfo(miniAppId: String): MiniAppLocalInfo? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM MiniAppLocalInfo WHERE miniAppId = ?", 1)
        statement.bindString(1, miniAppId)
        return __db.queryFirst(statement) { cursor ->
            MiniAppLocalInfo(
                cursor.getString(cursor.getColumnIndexOrThrow("miniAppId")),
                cursor.getString(cursor.getColumnIndexOrThrow("miniAppPermissions"))
            )
        }
    }
}

package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.DiscoverCard
import app.converters.ResultItemConverter
import app.util.toJsonString

/** [DiscoverCardDao] on `DiscoverCards`; `data` holds the card's action as JSON. */
class DiscoverCardDao_Impl(private val __db: RoomDatabase) : DiscoverCardDao {
    private val __resultItemConverter = ResultItemConverter()

    private val __insertionAdapterOfDiscoverCard = object : EntityInsertionAdapter<DiscoverCard>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `DiscoverCards` (`id`,`priority`,`nameKey`,`urlImage`,`descriptionKey`,`data`,`endDate`)" +
                " VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DiscoverCard) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.priority.toLong())
            statement.bindStringOrNull(3, entity.nameKey)
            statement.bindStringOrNull(4, entity.urlImage)
            statement.bindStringOrNull(5, entity.descriptionKey)
            statement.bindStringOrNull(6, entity.data?.let { toJsonString(it) })
            statement.bindStringOrNull(7, entity.endDate)
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM DiscoverCards")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertAll(vararg cards: DiscoverCard) {
        __db.writeInTransaction { __insertionAdapterOfDiscoverCard.insert(cards) }
    }

    override suspend fun getDiscoverCards(): List<DiscoverCard> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM DiscoverCards ORDER BY priority ASC", 0), ::readRow)

    private fun readRow(cursor: Cursor) = DiscoverCard(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("nameKey")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("urlImage")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("descriptionKey")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("data"))?.let { __resultItemConverter.parseResultItem(it) },
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("endDate"))
    )
}

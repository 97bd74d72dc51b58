package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.ActionListItem
import app.converters.ItemJsonConverter

/** [ActionItemDao] on `ActionItems`; `data` holds the item's action as JSON. */
class ActionItemDao_Impl(private val __db: RoomDatabase) : ActionItemDao {
    private val __itemJsonConverter = ItemJsonConverter()

    private val __insertionAdapterOfActionListItem = object : EntityInsertionAdapter<ActionListItem>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ActionItems` (`id`,`priority`,`nameKey`,`icon`,`data`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ActionListItem) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.priority.toLong())
            statement.bindStringOrNull(3, entity.nameKey)
            statement.bindStringOrNull(4, entity.icon)
            statement.bindStringOrNull(5, entity.data?.let { __itemJsonConverter.toJson(it) })
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM ActionItems")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertAll(vararg items: ActionListItem) {
        __db.writeInTransaction { __insertionAdapterOfActionListItem.insert(items) }
    }

    override suspend fun getActionItems(): List<ActionListItem> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM ActionItems ORDER BY priority ASC", 0), ::readRow)

    private fun readRow(cursor: Cursor): ActionListItem = ActionListItem(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("nameKey")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("icon")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("data"))?.let { __itemJsonConverter.fromJson(it) }
    )
}

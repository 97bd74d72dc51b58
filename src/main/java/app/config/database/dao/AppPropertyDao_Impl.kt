package app.config.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.Parameter
import java.util.concurrent.Callable

/** [AppPropertyDao] on `AppProperties` (`key` TEXT primary key, `value` TEXT). */
class AppPropertyDao_Impl(internal val __db: RoomDatabase) : AppPropertyDao {

    private val __insertionAdapterOfParameter = object : EntityInsertionAdapter<Parameter>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `AppProperties` (`key`,`value`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Parameter) {
            statement.bindString(1, entity.key)
            statement.bindStringOrNull(2, entity.value)
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM AppProperties")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertAll(vararg properties: Parameter) {
        __db.writeInTransaction { __insertionAdapterOfParameter.insert(properties) }
    }
}

/**
 * Reads every row of [statement], a query on `AppProperties`, as Parameters. Releases the
 * statement when done.
 */
class AppPropertiesQueryCallable(
    private val dao: AppPropertyDao_Impl,
    private val statement: RoomSQLiteQuery
) : Callable<List<Parameter>> {
    override fun call(): List<Parameter> {
        val cursor = dao.__db.query(statement)
        try {
            val indexOfKey = cursor.getColumnIndexOrThrow("key")
            val indexOfValue = cursor.getColumnIndexOrThrow("value")
            val result = ArrayList<Parameter>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(Parameter(cursor.getString(indexOfKey), cursor.stringOrNull(indexOfValue)))
            }
            return result
        } finally {
            cursor.close()
            statement.release()
        }
    }
}

package internal.app.core.data.storage.room.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.dao.ItemDao
import app.config.database.entity.ItemEntity
import java.util.concurrent.Callable

/**
 * [ItemDao] on a `MetadataInfo` table (`key` TEXT primary key, `value` TEXT). Both the sensitive
 * database and the app database hold such a table.
 */
open class ItemDaoImpl(private val __db: RoomDatabase) : ItemDao {

    private val __insertionAdapterOfItemEntity = object : EntityInsertionAdapter<ItemEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `MetadataInfo` (`key`,`value`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ItemEntity) {
            statement.bindString(1, entity.key)
            val value = entity.value
            if (value == null) statement.bindNull(2) else statement.bindString(2, value)
        }
    }

    override suspend fun insertItems(vararg items: ItemEntity) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfItemEntity.insert(items)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun getItem(id: String): ItemEntity? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM MetadataInfo WHERE `key` = ?", 1)
        statement.bindString(1, id)
        val cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, cancellationSignal, Callable {
            val cursor = __db.query(statement, cancellationSignal)
            try {
                if (cursor.moveToFirst()) {
                    val indexOfKey = cursor.getColumnIndexOrThrow("key")
                    val indexOfValue = cursor.getColumnIndexOrThrow("value")
                    ItemEntity(
                        cursor.getString(indexOfKey),
                        if (cursor.isNull(indexOfValue)) null else cursor.getString(indexOfValue)
                    )
                } else {
                    null
                }
            } finally {
                cursor.close()
                statement.release()
            }
        })
    }
}

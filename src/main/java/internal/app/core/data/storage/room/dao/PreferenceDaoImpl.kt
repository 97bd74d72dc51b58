package internal.app.core.data.storage.room.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.dao.PreferenceDao
import app.config.database.entity.KeyValueEntity
import java.util.concurrent.Callable

/**
 * [PreferenceDao] on an `AppPreferences` table (`key` TEXT primary key, `value` TEXT). Both the
 * sensitive database and the app database hold such a table.
 */
open class PreferenceDaoImpl(private val __db: RoomDatabase) : PreferenceDao {

    private val __insertionAdapterOfKeyValueEntity = object : EntityInsertionAdapter<KeyValueEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `AppPreferences` (`key`,`value`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: KeyValueEntity) {
            statement.bindString(1, entity.key)
            val value = entity.value
            if (value == null) statement.bindNull(2) else statement.bindString(2, value)
        }
    }

    private val __deletionAdapterOfKeyValueEntity = object : EntityDeletionOrUpdateAdapter<KeyValueEntity>(__db) {
        override fun createQuery(): String = "DELETE FROM `AppPreferences` WHERE `key` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: KeyValueEntity) {
            statement.bindString(1, entity.key)
        }
    }

    override suspend fun insertPreferences(vararg item: KeyValueEntity) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfKeyValueEntity.insert(item)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun getPreference(key: String): KeyValueEntity? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM AppPreferences WHERE `key` = ?", 1)
        statement.bindString(1, key)
        val cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, cancellationSignal, Callable {
            val cursor = __db.query(statement, cancellationSignal)
            try {
                if (cursor.moveToFirst()) readRow(cursor) else null
            } finally {
                cursor.close()
                statement.release()
            }
        })
    }

    override suspend fun getAllPreferences(): List<KeyValueEntity> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM AppPreferences", 0)
        val cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(__db, false, cancellationSignal, Callable {
            val cursor = __db.query(statement, cancellationSignal)
            try {
                val result = ArrayList<KeyValueEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    result.add(readRow(cursor))
                }
                result
            } finally {
                cursor.close()
                statement.release()
            }
        })
    }

    override suspend fun deletePreference(preference: KeyValueEntity): Void? {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __deletionAdapterOfKeyValueEntity.handle(preference)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
        return null
    }

    private fun readRow(cursor: Cursor): KeyValueEntity {
        val indexOfKey = cursor.getColumnIndexOrThrow("key")
        val indexOfValue = cursor.getColumnIndexOrThrow("value")
        return KeyValueEntity(
            cursor.getString(indexOfKey),
            if (cursor.isNull(indexOfValue)) null else cursor.getString(indexOfValue)
        )
    }
}

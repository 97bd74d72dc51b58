package app.config.database.dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.config.database.entity.TransactionReminderAlarm

/** [TransactionReminderDao] on `TransactionReminders`; the alarm's JSON is the `object` column. */
class TransactionReminderDao_Impl(private val __db: RoomDatabase) : TransactionReminderDao {

    override suspend fun loadTransactionReminderAlarms(): List<TransactionReminderAlarm> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM TransactionReminders ORDER BY timestamp ASC", 0)) { cursor ->
            TransactionReminderAlarm(
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                cursor.stringOrNull(cursor.getColumnIndexOrThrow("object"))
            )
        }
}

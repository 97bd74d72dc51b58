package app.config.database.dao

import androidx.room.Dao
import androidx.room.Query
import app.config.database.entity.TransactionReminderAlarm

/** The `TransactionReminders` table: the reminders scheduled for recurring transactions. */
@Dao
interface TransactionReminderDao {
    /** Every reminder, the earliest alarm first. */
    @Query("SELECT * FROM TransactionReminders ORDER BY timestamp ASC")
    suspend fun loadTransactionReminderAlarms(): List<TransactionReminderAlarm>
}

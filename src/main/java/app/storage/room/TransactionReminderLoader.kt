/*
 * Returns the transaction reminder alarms straight from the DAO.
 */
package app.storage.room

internal suspend fun loadTransactionReminderAlarms(helper: RoomDatabaseHelper): Any =
     helper.database.getTransactionReminderDao().loadTransactionReminderAlarms()

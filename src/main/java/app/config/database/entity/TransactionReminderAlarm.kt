/*
 * Holds an alarm id, a time value and optional JSON text.
 */
package app.config.database.entity

data class TransactionReminderAlarm(
    var id: String,

    var timestamp: Long,

    var jsonObject: String?,
)

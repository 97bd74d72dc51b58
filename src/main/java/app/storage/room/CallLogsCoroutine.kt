package app.storage.room

class CallLogsCoroutine(
    private val helper: RoomDatabaseHelper,
    private val timestamp: Long
) {
    suspend operator fun invoke(): List<GenericCallLog> {
        // A timestamp of zero or less reads every call log; a positive one is passed as a
        // one-element array.
        return if (timestamp > 0) {
            val callDao = helper.database.callLogAccess()
            val tLongs = longArrayOf(timestamp)
            val list = callDao.readCallLogsBefore(tLongs)
            list
        } else {
            val callDao = helper.database.callLogAccess()
            val list = callDao.readAllCallLogs()
            list
        }
    }
}

package app.storage.room

import app.calllog.GenericCallLog

class CallLogsCoroutine(
    private val helper: RoomDatabaseHelper,
    private val timestamp: Long
) {
    suspend operator fun invoke(): List<GenericCallLog> {
        // A timestamp of zero or less reads every call log; a positive one reads the logs requested
        // before it.
        return if (timestamp > 0) {
            val callDao = helper.database.callLogAccess()
            val list = callDao.readCallLogsBefore(timestamp)
            list
        } else {
            val callDao = helper.database.callLogAccess()
            val list = callDao.readAllCallLogs()
            list
        }
    }
}

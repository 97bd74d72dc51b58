package app.storage.room

import app.calllog.GenericCallLog

suspend fun RoomDatabaseHelper.storeSdkCallLogs(logs: List<GenericCallLog>, isMissedOrFailed: Boolean) {
    // For missed or failed logs, the copies stored under each uuid are deleted before every log is
    // stored.
    if (isMissedOrFailed) {
        logs.forEach { callLog ->
            database.callLogAccess().deleteCallLogByUuid(callLog.uuid)
        }
    }
    database.callLogAccess().insertCallLogs(*logs.toTypedArray())
}

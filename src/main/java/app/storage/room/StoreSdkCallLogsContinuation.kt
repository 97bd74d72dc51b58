package app.storage.room

import app.calllog.GenericCallLog

suspend fun RoomDatabaseHelper.storeSdkCallLogs(logs: List<GenericCallLog>, isMissedOrFailed: Boolean) {
    // For missed or failed logs, each uuid is inserted before every log is deleted.
    if (isMissedOrFailed) {
        logs.forEach { callLog ->
            database.callLogAccess().insertCallLog(callLog.uuid)
        }
    }
    database.callLogAccess().deleteCallLogs(*logs.toTypedArray())
}

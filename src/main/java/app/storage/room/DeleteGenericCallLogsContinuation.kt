/*
 * Spreads the list, null entries included, into the DAO's vararg deleteGenericCallLogs.
 */
package app.storage.room

import app.calllog.GenericCallLog

suspend fun RoomDatabaseHelper.deleteGenericCallLogs(callLogs: List<GenericCallLog?>) =
    database.callLogAccess().deleteGenericCallLogs(*callLogs.toTypedArray())

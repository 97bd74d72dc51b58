/*
 * Passes the local info, which may be null, to businessDao2's updateMiniAppLocalInfo2.
 */
package app.storage.room

import app.config.entity.MiniAppLocalInfo

suspend fun RoomDatabaseHelper.updateMiniAppLocalInfo(localInfo: MiniAppLocalInfo?) {
    database.businessDao2().updateMiniAppLocalInfo2(localInfo)
}

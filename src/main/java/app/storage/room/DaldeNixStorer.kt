/*
 * Replaces the stored mini apps: the DAO table is cleared, then every given item is inserted.
 */
package app.storage.room

import app.json.business.JSONMiniApp as MiniApp

internal suspend fun storeDaldeNix(helper: RoomDatabaseHelper, daldeNix: ArrayList<MiniApp>) {
    helper.database.getBusinessDao().clearDaldeNix()
    helper.database.getBusinessDao().insert(*daldeNix.toTypedArray())
}

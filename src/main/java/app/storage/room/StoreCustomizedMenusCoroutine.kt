package app.storage.room

import app.config.database.entity.CustomActionItemEntity
import app.config.entity.ActionListItem

class StoreCustomizedMenusCoroutine(
    private val items: ArrayList<CustomActionItemEntity>,
    private val helper: RoomDatabaseHelper,
    private val menuItems: List<ActionListItem>
) {
    suspend fun run() {
        // 1. Purane saved entries ko delete kar rahe hain
        val deleteDao = helper.database.customActionItemDao
        // The delete runs first so that afterwards the table holds only `items`. If the insert
        // throws, the delete has already happened.
        deleteDao.deleteActionItems()

        // 2. Naye list elements ko array bana kar insert karein
        val insertDao = helper.database.customActionItemDao
        insertDao.insertActionItems(*items.toTypedArray())
    }
}

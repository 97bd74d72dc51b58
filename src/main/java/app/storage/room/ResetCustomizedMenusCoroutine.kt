package app.storage.room

class ResetCustomizedMenusCoroutine(
    private val helper: RoomDatabaseHelper
) {
    suspend fun run() {
        // 1. Database se saare custom actions delete kar raha hai
        val dao = helper.database.customActionItemDao
        // With the table empty, GetCustomizedMenusCoroutine falls back to `getBatches()`.
        dao.deleteActionItems()
    }
}

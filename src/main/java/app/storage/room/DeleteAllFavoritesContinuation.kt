/*
 * Removes all favorites through the favorites DAO, suspending until the call completes.
 */
package app.storage.room

suspend fun RoomDatabaseHelper.deleteAllFavorites() {
    database.favoritesAccess().deleteAllFavorites()
}

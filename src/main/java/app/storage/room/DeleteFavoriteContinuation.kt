/*
 * Deletes the favorite matching uuid by passing a FavoriteEntity built from that uuid.
 */
package app.storage.room

import app.config.database.entity.FavoriteEntity

suspend fun RoomDatabaseHelper.deleteFavorite(uuid: String) =
    database.favoritesAccess().deleteFavorite(FavoriteEntity(uuid = uuid))

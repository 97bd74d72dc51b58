/*
 * Loads the favorite for uuid into favoriteRef so the caller can read it afterwards. If one is
 * found, its status is set and it is saved again; otherwise favoriteRef holds null and nothing is
 * written.
 */
package app.storage.room

import app.config.database.entity.FavoriteEntity
import kotlin.jvm.internal.Ref

suspend fun RoomDatabaseHelper.updateFavoriteStatus(favoriteRef: Ref.ObjectRef<FavoriteEntity?>, uuid: String?, status: Int) {
    favoriteRef.element = database.favoritesAccess().getFavoriteByUuid(uuid)
    val favoriteEntity: FavoriteEntity? = favoriteRef.element
    if (favoriteEntity != null) {
        favoriteEntity.status = status
        database.favoritesAccess().addOrUpdateFavorite(favoriteEntity)
    }
}

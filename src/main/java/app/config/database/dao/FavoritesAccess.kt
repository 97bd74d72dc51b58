package app.config.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.database.entity.FavoriteEntity

interface FavoritesAccess {
    /** The `Favorites` table. A favorite stored again under its uuid replaces the old row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addOrUpdateFavorite(favorite: FavoriteEntity)

    /** Deletes the row with the favorite's uuid and returns how many rows went (0 or 1). */
    @Delete
    suspend fun deleteFavorite(favorite: FavoriteEntity): Int

    @Query("DELETE FROM Favorites")
    suspend fun deleteAllFavorites()

    @Query("SELECT * FROM Favorites WHERE uuid = :uuid")
    suspend fun getFavoriteByUuid(uuid: String?): FavoriteEntity?

    @Query("SELECT * FROM Favorites")
    suspend fun getFavorites(): List<FavoriteEntity>
}

package app.config.database.dao

import androidx.room.Dao

/** The `Favorites` table; its queries are declared in [FavoritesAccess]. */
@Dao
interface FavoriteDao : FavoritesAccess

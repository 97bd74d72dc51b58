package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.DynamicScreenCategoryItem

/** The `DynamicScreenCategories` table: the groups dynamic screen items belong to. */
@Dao
interface DynamicScreenCategoryDao {
    @Query("DELETE FROM DynamicScreenCategories")
    suspend fun deleteAllCategories()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(vararg categories: DynamicScreenCategoryItem)

    /** The category with this id, or null when none is stored. */
    @Query("SELECT * FROM DynamicScreenCategories WHERE id = :id")
    suspend fun getDynamicScreenCategoryItem(id: Int): DynamicScreenCategoryItem?
}

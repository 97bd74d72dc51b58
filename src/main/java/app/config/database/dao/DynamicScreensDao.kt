package app.config.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.config.entity.DynamicScreenItem
import app.config.entity.DynamicScreenItem.DynamicSectionType

@Dao
interface DynamicScreensDao : DynamicScreenCategoryDao {
    /** The `DynamicScreenItems` table; the categories are declared in [DynamicScreenCategoryDao]. */
    @Query("DELETE FROM DynamicScreenItems")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItems(vararg items: DynamicScreenItem)

    /** The items of a section in id order; a null section matches the items stored without one. */
    @Query("SELECT * FROM DynamicScreenItems WHERE sectionType IS :type ORDER BY id ASC")
    suspend fun findDynamicScreenItemsBySectionType(type: DynamicSectionType?): List<DynamicScreenItem>

    /**
     * The parent entry [id] (a category) in the shape of an item: categoryId, nameKey and icon are
     * the category's. Null when no such category is stored.
     */
    @Query("SELECT id AS categoryId, nameKey, icon FROM DynamicScreenCategories WHERE id = :id")
    suspend fun findDynamicScreenItemById(id: Int): DynamicScreenItem?

    @Query("SELECT * FROM DynamicScreenItems WHERE sectionType = :sectionType ORDER BY id ASC")
    suspend fun getDynamicScreenItemsBySection(sectionType: String): List<DynamicScreenItem>

    @Query("SELECT * FROM DynamicScreenItems WHERE sectionType = :sectionType AND categoryId = :categoryId ORDER BY id ASC")
    suspend fun getDynamicScreenItemsByCategory(sectionType: String, categoryId: Int): List<DynamicScreenItem>
}

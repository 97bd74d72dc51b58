package app.storage.room

import app.config.entity.DynamicScreenCategoryItem
import app.config.entity.DynamicScreenItem
import app.config.entity.DynamicScreenItem.DynamicSectionType

/**
 * Looks up the category of [item] and returns a new DynamicScreenItem that carries only the
 * category's id, name key and icon, or null when no such category exists.
 */
class DynamicScreenParentLoader(
    private val item: DynamicScreenItem,
    private val helper: ConfigDatabaseHelper,
    private val sectionType: DynamicSectionType,
    private val position: Int,
    private val items: ArrayList<DynamicScreenItem>
) {
    suspend fun load(): DynamicScreenItem? {
        // The category is looked up by item.categoryId. A missing category row gives null, which
        // callers must handle.
        val nullableDynamicScreenCategoryItem: DynamicScreenCategoryItem? =
            helper.database.dynamicScreensDao().getDynamicScreenCategoryItem(item.categoryId)

        val item2: DynamicScreenItem?
        if (nullableDynamicScreenCategoryItem != null) {
            // Only the id, name key and icon are set. Every other field keeps the default from the
            // no-argument constructor.
            item2 = DynamicScreenItem()
            item2.categoryId = nullableDynamicScreenCategoryItem.id
            item2.nameKey = nullableDynamicScreenCategoryItem.nameKey
            item2.icon = nullableDynamicScreenCategoryItem.icon
        } else {
            item2 = null
        }

        return item2
    }
}

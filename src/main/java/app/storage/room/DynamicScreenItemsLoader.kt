/*
 * Reads the dynamic screen items of one section type from the config database, using the section
 * type's enum name as the query key. categoryId picks between a section-only query and a narrower
 * section-and-category query.
 */
package app.storage.room

import app.config.database.dao.DynamicScreensDao as DynamicScreenDao
import app.config.entity.DynamicScreenItem
import app.config.entity.DynamicScreenItem.DynamicSectionType

class DynamicScreenItemsLoader(
    private val helper: ConfigDatabaseHelper,
    private val sectionType: DynamicSectionType,
    private val categoryId: Int,
    private val items: ArrayList<DynamicScreenItem>
) {
    suspend fun load(): List<DynamicScreenItem> {
        // A category id of 0 means "no category": only the section type filters the items.
        val isReturnDefaultValueMagicMarkerFilterIsFalse = categoryId != 0
        val dao: DynamicScreenDao = helper.database.dynamicScreensDao()
        val typeName = sectionType.name
        // The flag is negated here, so a categoryId of 0 runs the section-only query, while a
        // categoryId such as 7 runs the category query for that id.
        return if (!isReturnDefaultValueMagicMarkerFilterIsFalse) {
            dao.getDynamicScreenItemsBySection(typeName)
        } else {
            dao.getDynamicScreenItemsByCategory(typeName, categoryId)
        }
    }
}

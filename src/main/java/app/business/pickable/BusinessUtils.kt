/*
 * Returns the configured businesses in a category. The category is matched by label regardless of
 * case, and business items are kept when their id equals that category's code.
 */
package app.business.pickable

import app.config.entity.PickableContact
import app.manager.AppManager
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

fun businessesByCategory(category: String?): List<PickableEntity> {

    val returnList = mutableListOf<PickableEntity>()

    val categoryShortCode = AppManager.getInstance().analyticsTracker
        .getItemsByType(ConfigDynamicListModule.ListItemType.BUSINESS_CATEGORY)
        ?.find {
            category.equals(it.label, ignoreCase = true)
        }
        ?.code

    // An unknown category, or one with no code, yields an empty list.
    if (categoryShortCode.isNullOrEmpty()) return returnList

    val allBusinesses = AppManager.getInstance().analyticsTracker
        .getItemsByType(ConfigDynamicListModule.ListItemType.BUSINESS)
    if (allBusinesses != null) for (business in allBusinesses) {
        // Only PickableContact items are kept; other entity types are skipped.
        if (business is PickableContact) {
            if (categoryShortCode == business.id) returnList.add(business)
        }
    }

    return returnList
}

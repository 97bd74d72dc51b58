package app.util

import app.config.entity.DynamicScreenItem
import app.menu.model.MenuItems
import app.ui.StringResolver
import com.ixvoza.mpesa.v2.MPesaApplication

/**
 * The configured dynamic service screens as a menu titled [titleStringResource]: those of
 * [category], or, without one, every service screen. Each row opens the dynamic screen of its
 * event.
 */
fun buildHomeScreenItems(title: Int = 0, titleStringResource: Int = title, category: Int? = null): MenuItems.MenuItem.ListMenuItem {
    val screens = getDynamicScreens(DynamicScreenItem.DynamicSectionType.SERVICES)
        .filter { category == null || it.categoryId == category }
    val items = screens.map {
        MenuItems.MenuItem.DynamicItem(
            title = StringResolver.getString(MPesaApplication.getAppContext(), nameSelector = it.nameKey),
            categoryId = it.categoryId,
            eventId = it.eventId.orEmpty2(),
            featured = it.isFeatured,
            iconUrl = it.icon
        )
    }
    return MenuItems.MenuItem.ListMenuItem(titleStringResource, items)
}

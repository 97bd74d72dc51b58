/*
 * Loads the action list items through the config database's custom action DAO.
 */
package app.storage.room

import app.config.entity.ActionListItem as ActionItem

class QuickActionsLoader(private val helper: ConfigDatabaseHelper) {
    suspend fun load(): List<ActionItem> = helper.database.customActionDao().getActionItems()
}

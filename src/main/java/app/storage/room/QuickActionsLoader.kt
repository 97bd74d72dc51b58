package app.storage.room

class QuickActionsLoader(private val helper: ConfigDatabaseHelper) {
    /**
     * Action items come from customActionDao, not the customActionItemDao used for networks.
     */
    suspend fun load(): List<ActionItem> = helper.getDatabase().customActionDao().getActionItems()
}

package app.storage.room

class DiscoverCardsLoader(private val helper: ConfigDatabaseHelper) {
    /**
     * Each call fetches a fresh database handle; nothing is cached here.
     */
    suspend fun load(): List<DiscoverCards> = helper.getDatabase().businessDao().getDiscoverCards()
}

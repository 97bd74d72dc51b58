/*
 * Loads the discover cards through the config database's discover cards DAO, with no filtering.
 */
package app.storage.room

import app.config.entity.DiscoverCard

class DiscoverCardsLoader(private val helper: ConfigDatabaseHelper) {
    suspend fun load(): List<DiscoverCard> = helper.database.discoverCardsDao().getDiscoverCards()
}

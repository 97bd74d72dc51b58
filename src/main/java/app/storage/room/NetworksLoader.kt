package app.storage.room

import app.config.database.dao.UserNetworkDao

/**
 * @param transactionType the transaction type whose user networks are loaded.
 */
class NetworksLoader(
    private val helper: ConfigDatabaseHelper,
    private val transactionType: String
) {
    /**
     * @return the first user network row for [transactionType], or null when there is none.
     */
    suspend fun load(): Any? {
        val dao: UserNetworkDao = helper.database.getUserNetworkDao()
        // The return type is Any?, so callers must cast the row to its concrete type before use.
        val rowModel = dao.userNetworks(transactionType)
        return rowModel
    }
}

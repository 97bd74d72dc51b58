/*
 * Reads all AppProperties rows by running AppPropertiesQueryCallable through the app properties
 * DAO, outside a transaction. fetch returns whatever that callable yields and must be called from
 * a coroutine.
 */
package app.storage.room

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.database.dao.AppPropertyDao_Impl as AppPropertiesDaoImpl
import app.config.database.dao.AppPropertiesQueryCallable

class AppPropertiesFetcher(private val helper: ConfigDatabaseHelper) {
    suspend fun fetch() = with (helper.database.appPropertiesDao() as AppPropertiesDaoImpl) dao@{
        // Takes zero bind arguments because the query has no placeholders.
        with(RoomSQLiteQuery.acquire("SELECT * FROM AppProperties", 0)) {
            CoroutinesRoom.execute(__db, false,
                    AppPropertiesQueryCallable(this@dao,
                            this))
        }
    }
}

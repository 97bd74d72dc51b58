/*
 * Reads all BusinessCategories rows by running BusinessCategoriesQueryCallable through the
 * business categories DAO. It works outside a transaction with zero bind arguments, and fetch
 * suspends until the callable's result is returned.
 */
package app.storage.room

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.database.dao.BusinessCategoriesDaoImpl
import app.config.database.dao.BusinessCategoriesQueryCallable

class BusinessCategoriesFetcher(private val helper: ConfigDatabaseHelper) {
    suspend fun fetch() = with (helper.database.businessCategoriesDao() as BusinessCategoriesDaoImpl) dao@{
        with(RoomSQLiteQuery.acquire("SELECT * FROM BusinessCategories", 0)) {
            CoroutinesRoom.execute(__db, false,
                    BusinessCategoriesQueryCallable(this@dao,
                            this))
        }
    }
}

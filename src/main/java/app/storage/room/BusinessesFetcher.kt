package app.storage.room

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.database.dao.BusinessDao_Impl
import app.config.database.dao.BusinessesQueryCallable

class BusinessesFetcher(private val helper: ConfigDatabaseHelper) {
    /**
     * Businesses rows are read through businessesDao, cast to BusinessDao_Impl, with no
     * transaction and no bind arguments.
     */
    suspend fun fetch() = with (helper.database.businessesDao() as BusinessDao_Impl) dao@{
        with(RoomSQLiteQuery.acquire("SELECT * FROM Businesses", 0)) {
            CoroutinesRoom.execute(__db, false,
                    BusinessesQueryCallable(this@dao,
                            this))
        }
    }
}

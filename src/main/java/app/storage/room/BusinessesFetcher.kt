package app.storage.room

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.database.dao.BundleDaoImpl2
import app.config.database.dao.BusinessesQueryCallable

class BusinessesFetcher(private val helper: ConfigDatabaseHelper) {
    /**
     * Businesses rows are read through bundleDao, cast to BundleDaoImpl2, with no transaction and
     * no bind arguments.
     */
    suspend fun fetch() = with (helper.database.bundleDao() as BundleDaoImpl2) dao@{
        with(RoomSQLiteQuery.acquire("SELECT * FROM Businesses", 0)) {
            CoroutinesRoom.execute(__db, false,
                    BusinessesQueryCallable(this@dao,
                            this))
        }
    }
}

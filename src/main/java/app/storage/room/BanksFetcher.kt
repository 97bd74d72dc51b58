/*
 * Reads all Banks rows by running BanksQueryCallable through the banks DAO. It uses no bind
 * arguments and no transaction, and returns the callable's result from a suspending call.
 */
package app.storage.room

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.config.database.dao.BankDao_Impl as BanksDaoImpl
import app.config.database.dao.BanksQueryCallable

class BanksFetcher(private val helper: ConfigDatabaseHelper) {
    suspend fun fetch() = with (helper.database.banksDao() as BanksDaoImpl) dao@{
        with(RoomSQLiteQuery.acquire("SELECT * FROM Banks", 0)) {
            CoroutinesRoom.execute(__db, false,
                    BanksQueryCallable(this@dao,
                            this))
        }
    }
}

package app.config.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.UserNetworks
import app.converters.StringListConverter

/** [UserNetworkDao] on `UserNetworks`; the network names are stored as a JSON array. */
class UserNetworkDao_Impl(private val __db: RoomDatabase) : UserNetworkDao {
    private val __stringListConverter = StringListConverter()

    private val __insertionAdapterOfUserNetworks = object : EntityInsertionAdapter<UserNetworks>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `UserNetworks` (`transactionType`,`networks`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: UserNetworks) {
            statement.bindString(1, entity.transactionType)
            statement.bindString(2, __stringListConverter.listToJson(entity.networks) ?: "[]")
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM UserNetworks")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertAll(vararg networks: UserNetworks) {
        __db.writeInTransaction { __insertionAdapterOfUserNetworks.insert(networks) }
    }

    override suspend fun userNetworks(transactionType: String): UserNetworks? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM UserNetworks WHERE transactionType = ?", 1)
        statement.bindString(1, transactionType)
        return __db.queryFirst(statement) { cursor ->
            UserNetworks(
                cursor.getString(cursor.getColumnIndexOrThrow("transactionType")),
                __stringListConverter.listFromJson(cursor.getString(cursor.getColumnIndexOrThrow("networks")))
                    ?: emptyList()
            )
        }
    }
}

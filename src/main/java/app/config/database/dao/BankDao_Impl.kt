package app.config.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.BankEntity
import java.util.concurrent.Callable

/** [BankDao] on `Banks` (`shortcode` TEXT primary key, `name`, `urlIcon`). */
class BankDao_Impl(internal val __db: RoomDatabase) : BankDao {

    private val __insertionAdapterOfBankEntity = object : EntityInsertionAdapter<BankEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Banks` (`shortcode`,`name`,`urlIcon`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: BankEntity) {
            statement.bindString(1, entity.shortCode)
            statement.bindStringOrNull(2, entity.name)
            statement.bindStringOrNull(3, entity.iconUrl)
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM Banks")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertAll(vararg banks: BankEntity) {
        __db.writeInTransaction { __insertionAdapterOfBankEntity.insert(banks) }
    }
}

/** Reads every row of [statement], a query on `Banks`. Releases the statement when done. */
class BanksQueryCallable(
    private val dao: BankDao_Impl,
    private val statement: RoomSQLiteQuery
) : Callable<List<BankEntity>> {
    override fun call(): List<BankEntity> {
        val cursor = dao.__db.query(statement)
        try {
            val indexOfShortcode = cursor.getColumnIndexOrThrow("shortcode")
            val indexOfName = cursor.getColumnIndexOrThrow("name")
            val indexOfUrlIcon = cursor.getColumnIndexOrThrow("urlIcon")
            val result = ArrayList<BankEntity>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    BankEntity(
                        cursor.getString(indexOfShortcode),
                        cursor.stringOrNull(indexOfName),
                        cursor.stringOrNull(indexOfUrlIcon)
                    )
                )
            }
            return result
        } finally {
            cursor.close()
            statement.release()
        }
    }
}

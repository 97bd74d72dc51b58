package app.config.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.BusinessEntity
import app.converters.StringListConverter
import app.json.business.JSONMiniApp
import java.util.concurrent.Callable

/** [BusinessDao] on `Businesses` and on the mini apps of `DaldeNix`. */
class BusinessDao_Impl(internal val __db: RoomDatabase) : BusinessDao {
    private val __stringListConverter = StringListConverter()

    private val __insertionAdapterOfBusinessEntity = object : EntityInsertionAdapter<BusinessEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Businesses` (`id`,`shortcode`,`name`,`urlIcon`,`categoryId`,`amount`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: BusinessEntity) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.shortCode)
            statement.bindStringOrNull(3, entity.name)
            statement.bindStringOrNull(4, entity.iconUrl)
            statement.bindStringOrNull(5, entity.categoryId)
            statement.bindStringOrNull(6, entity.amount)
        }
    }

    private val __insertionAdapterOfJSONMiniApp = object : EntityInsertionAdapter<JSONMiniApp>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `DaldeNix` ($DALDE_NIX_COLUMNS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: JSONMiniApp) {
            bindMiniApp(statement, entity, __stringListConverter)
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM Businesses")

    private val __preparedStmtOfClearDaldeNix = sharedStatement(__db, "DELETE FROM DaldeNix")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertAll(vararg businesses: BusinessEntity) {
        __db.writeInTransaction { __insertionAdapterOfBusinessEntity.insert(businesses) }
    }

    override suspend fun getDaldeNix(): List<JSONMiniApp> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM DaldeNix", 0)) {
            readMiniApp(it, __stringListConverter)
        }

    override suspend fun clearDaldeNix() {
        __db.executeShared(__preparedStmtOfClearDaldeNix)
    }

    override suspend fun insert(vararg miniApps: JSONMiniApp) {
        __db.writeInTransaction { __insertionAdapterOfJSONMiniApp.insert(miniApps) }
    }
}

/** Reads every row of [statement], a query on `Businesses`. Releases the statement when done. */
class BusinessesQueryCallable(
    private val dao: BusinessDao_Impl,
    private val statement: RoomSQLiteQuery
) : Callable<List<BusinessEntity>> {
    override fun call(): List<BusinessEntity> {
        val cursor = dao.__db.query(statement)
        try {
            val indexOfId = cursor.getColumnIndexOrThrow("id")
            val indexOfShortcode = cursor.getColumnIndexOrThrow("shortcode")
            val indexOfName = cursor.getColumnIndexOrThrow("name")
            val indexOfUrlIcon = cursor.getColumnIndexOrThrow("urlIcon")
            val indexOfCategoryId = cursor.getColumnIndexOrThrow("categoryId")
            val indexOfAmount = cursor.getColumnIndexOrThrow("amount")
            val result = ArrayList<BusinessEntity>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    BusinessEntity(
                        cursor.getLong(indexOfId),
                        cursor.getString(indexOfShortcode),
                        cursor.stringOrNull(indexOfName),
                        cursor.stringOrNull(indexOfUrlIcon),
                        cursor.stringOrNull(indexOfCategoryId),
                        cursor.stringOrNull(indexOfAmount)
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

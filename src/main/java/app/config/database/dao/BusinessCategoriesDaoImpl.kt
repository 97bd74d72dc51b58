package app.config.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.BusinessCategoryEntity
import java.util.concurrent.Callable

/**
 * [BusinessCategoriesDao] on `BusinessCategories` (`id` TEXT primary key, `shortcode`, `name`,
 * `urlIcon`, `parentCategory`). AppDatabase_Impl has no getter for this table, so AppDatabase
 * builds this one itself.
 */
class BusinessCategoriesDaoImpl(internal val __db: RoomDatabase) : BusinessCategoriesDao {

    private val __insertionAdapterOfBusinessCategoryEntity = object : EntityInsertionAdapter<BusinessCategoryEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `BusinessCategories` (`id`,`shortcode`,`name`,`urlIcon`,`parentCategory`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: BusinessCategoryEntity) {
            statement.bindString(1, entity.id)
            statement.bindStringOrNull(2, entity.categoryId)
            statement.bindStringOrNull(3, entity.name)
            statement.bindStringOrNull(4, entity.iconUrl)
            statement.bindStringOrNull(5, entity.parentCategory)
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM BusinessCategories")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertAll(vararg categories: BusinessCategoryEntity) {
        __db.writeInTransaction { __insertionAdapterOfBusinessCategoryEntity.insert(categories) }
    }
}

/** Reads every row of [statement], a query on `BusinessCategories`. Releases the statement when done. */
class BusinessCategoriesQueryCallable(
    private val dao: BusinessCategoriesDaoImpl,
    private val statement: RoomSQLiteQuery
) : Callable<List<BusinessCategoryEntity>> {
    override fun call(): List<BusinessCategoryEntity> {
        val cursor = dao.__db.query(statement)
        try {
            val indexOfId = cursor.getColumnIndexOrThrow("id")
            val indexOfShortcode = cursor.getColumnIndexOrThrow("shortcode")
            val indexOfName = cursor.getColumnIndexOrThrow("name")
            val indexOfUrlIcon = cursor.getColumnIndexOrThrow("urlIcon")
            val indexOfParentCategory = cursor.getColumnIndexOrThrow("parentCategory")
            val result = ArrayList<BusinessCategoryEntity>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    BusinessCategoryEntity(
                        cursor.getString(indexOfId),
                        cursor.stringOrNull(indexOfShortcode),
                        cursor.stringOrNull(indexOfName),
                        cursor.stringOrNull(indexOfUrlIcon),
                        cursor.stringOrNull(indexOfParentCategory)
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

package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.entity.BundleItem
import app.converters.JsonObjectConverter
import app.converters.SubBundleContentConverter
import app.storage.room.BundlesDataAvailableEntity
import app.util.toJsonString

/**
 * [BundleDao] on `Bundles`. The two enums are stored by name; content, transactionData and
 * providerData as JSON.
 */
class BundleDao_Impl(private val __db: RoomDatabase) : BundleDao {
    private val __subBundleContentConverter = SubBundleContentConverter()
    private val __jsonObjectConverter = JsonObjectConverter()

    private val __insertionAdapterOfBundleItem = object : EntityInsertionAdapter<BundleItem>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Bundles` (`id`,`type`,`priority`,`recipientType`,`provider`,`bundleTypeName`," +
                "`currency`,`planType`,`frequencyType`,`amount`,`content`,`transactionData`,`name`,`providerData`," +
                "`upsellPromo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: BundleItem) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindStringOrNull(2, entity.type?.name)
            statement.bindLongOrNull(3, entity.priority?.toLong())
            statement.bindStringOrNull(4, entity.recipientType?.name)
            statement.bindStringOrNull(5, entity.provider)
            statement.bindStringOrNull(6, entity.bundleTypeName)
            statement.bindStringOrNull(7, entity.currency)
            statement.bindStringOrNull(8, entity.planType)
            statement.bindStringOrNull(9, entity.frequencyType)
            statement.bindStringOrNull(10, entity.amount)
            statement.bindStringOrNull(11, entity.content?.let { toJsonString(it) })
            statement.bindStringOrNull(12, __jsonObjectConverter.toJsonString(entity.transactionData))
            statement.bindStringOrNull(13, entity.name)
            statement.bindStringOrNull(14, __jsonObjectConverter.toJsonString(entity.providerData))
            statement.bindLong(15, if (entity.upsellPromo) 1L else 0L)
        }
    }

    private val __preparedStmtOfDeleteAll = sharedStatement(__db, "DELETE FROM Bundles")

    override suspend fun deleteAll() {
        __db.executeShared(__preparedStmtOfDeleteAll)
    }

    override suspend fun insertAll(vararg bundles: BundleItem) {
        __db.writeInTransaction { __insertionAdapterOfBundleItem.insert(bundles) }
    }

    override suspend fun getBundleNames(recipientType: String?): List<BundlesDataAvailableEntity> {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT id, name, bundleTypeName, provider, planType, frequencyType, MIN(priority) AS priority" +
                " FROM Bundles WHERE recipientType = ? GROUP BY bundleTypeName ORDER BY priority ASC", 1
        )
        statement.bindStringOrNull(1, recipientType)
        return __db.queryList(statement, ::readAvailable)
    }

    override suspend fun getBundleNetworkNames(recipientType: String?, bundleTypeName: String?): List<BundlesDataAvailableEntity> {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT id, name, bundleTypeName, provider, planType, frequencyType, MIN(priority) AS priority" +
                " FROM Bundles WHERE recipientType = ? AND bundleTypeName = ?" +
                " GROUP BY planType ORDER BY priority ASC", 2
        )
        statement.bindStringOrNull(1, recipientType)
        statement.bindStringOrNull(2, bundleTypeName)
        return __db.queryList(statement, ::readAvailable)
    }

    override suspend fun getBundleFrequencyNames(
        recipientType: String?,
        bundleTypeName: String?,
        planType: String?
    ): List<BundlesDataAvailableEntity> {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT id, name, bundleTypeName, provider, planType, frequencyType, MIN(priority) AS priority" +
                " FROM Bundles WHERE recipientType = ? AND bundleTypeName = ?" +
                " AND planType = ? GROUP BY frequencyType ORDER BY priority ASC", 3
        )
        statement.bindStringOrNull(1, recipientType)
        statement.bindStringOrNull(2, bundleTypeName)
        statement.bindStringOrNull(3, planType)
        return __db.queryList(statement, ::readAvailable)
    }

    override suspend fun getBundlePlans(
        provider: String,
        recipientType: String?,
        bundleTypeName: String?,
        planType: String?,
        frequencyType: String?
    ): List<BundleItem> {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM Bundles WHERE provider = ? AND recipientType = ?" +
                " AND bundleTypeName = ? AND planType = ? AND frequencyType = ?" +
                " ORDER BY CAST(amount AS REAL) ASC", 5
        )
        statement.bindString(1, provider)
        statement.bindStringOrNull(2, recipientType)
        statement.bindStringOrNull(3, bundleTypeName)
        statement.bindStringOrNull(4, planType)
        statement.bindStringOrNull(5, frequencyType)
        return __db.queryList(statement, ::readBundle)
    }

    override suspend fun getExternalBundlePlans(
        provider: String,
        recipientType: String?,
        bundleTypeName: String?
    ): List<BundleItem> {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM Bundles WHERE provider = ? AND recipientType = ?" +
                " AND bundleTypeName = ? ORDER BY priority ASC, name ASC", 3
        )
        statement.bindString(1, provider)
        statement.bindStringOrNull(2, recipientType)
        statement.bindStringOrNull(3, bundleTypeName)
        return __db.queryList(statement, ::readBundle)
    }

    private fun readAvailable(cursor: Cursor) = BundlesDataAvailableEntity(
        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("name")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("bundleTypeName")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("provider")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("planType")),
        cursor.stringOrNull(cursor.getColumnIndexOrThrow("frequencyType")),
        cursor.intOrNull(cursor.getColumnIndexOrThrow("priority"))
    )

    private fun readBundle(cursor: Cursor) = BundleItem(
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id")),
        type = __subBundleContentConverter.parseBundleType(cursor.stringOrNull(cursor.getColumnIndexOrThrow("type"))),
        priority = cursor.intOrNull(cursor.getColumnIndexOrThrow("priority")),
        recipientType = __subBundleContentConverter.parseRecipientType(
            cursor.stringOrNull(cursor.getColumnIndexOrThrow("recipientType"))
        ),
        provider = cursor.stringOrNull(cursor.getColumnIndexOrThrow("provider")),
        bundleTypeName = cursor.stringOrNull(cursor.getColumnIndexOrThrow("bundleTypeName")),
        currency = cursor.stringOrNull(cursor.getColumnIndexOrThrow("currency")),
        planType = cursor.stringOrNull(cursor.getColumnIndexOrThrow("planType")),
        frequencyType = cursor.stringOrNull(cursor.getColumnIndexOrThrow("frequencyType")),
        amount = cursor.stringOrNull(cursor.getColumnIndexOrThrow("amount")),
        content = cursor.stringOrNull(cursor.getColumnIndexOrThrow("content"))
            ?.let { __subBundleContentConverter.parseSubBundleContent(it) },
        transactionData = __jsonObjectConverter.parseJsonObject(
            cursor.stringOrNull(cursor.getColumnIndexOrThrow("transactionData"))
        ),
        name = cursor.stringOrNull(cursor.getColumnIndexOrThrow("name")),
        providerData = __jsonObjectConverter.parseJsonObject(
            cursor.stringOrNull(cursor.getColumnIndexOrThrow("providerData"))
        ),
        upsellPromo = cursor.getInt(cursor.getColumnIndexOrThrow("upsellPromo")) != 0
    )
}

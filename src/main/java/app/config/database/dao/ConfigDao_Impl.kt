package app.config.database.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.config.database.entity.ConfigVersions

/** [ConfigDao] on `ConfigVersions`: one INTEGER NOT NULL column per configuration section. */
class ConfigDao_Impl(private val __db: RoomDatabase) : ConfigDao {

    private val __insertionAdapterOfConfigVersions = object : EntityInsertionAdapter<ConfigVersions>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ConfigVersions` (`id`,`dynamicScreens`,`appConfig`,`properties`," +
                "`termsConditions`,`faq`,`privacyPolicy`,`bundles`,`services`,`banks`,`businessCategories`," +
                "`businesses`,`actionItems`,`discoverCards`,`userNetworks`,`appProperties`)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ConfigVersions) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.dsVersion.toLong())
            statement.bindLong(3, entity.appConfigVersion.toLong())
            statement.bindLong(4, entity.propertiesVersion.toLong())
            statement.bindLong(5, entity.termsAndConditionsVersion.toLong())
            statement.bindLong(6, entity.faqsVersion.toLong())
            statement.bindLong(7, entity.privacyPolicyVersion.toLong())
            statement.bindLong(8, entity.bundlesVersion.toLong())
            statement.bindLong(9, entity.servicesVersion.toLong())
            statement.bindLong(10, entity.banksVersion.toLong())
            statement.bindLong(11, entity.businessCategoriesVersion.toLong())
            statement.bindLong(12, entity.businessesVersion.toLong())
            statement.bindLong(13, entity.actionItemsVersion.toLong())
            statement.bindLong(14, entity.discoverCardsVersion.toLong())
            statement.bindLong(15, entity.userNetworksVersion.toLong())
            statement.bindLong(16, entity.appPropertiesVersion.toLong())
        }
    }

    override suspend fun insertAll(vararg versions: ConfigVersions) {
        __db.writeInTransaction { __insertionAdapterOfConfigVersions.insert(versions) }
    }

    override suspend fun load(): ConfigVersions? =
        __db.queryFirst(RoomSQLiteQuery.acquire("SELECT * FROM ConfigVersions LIMIT 1", 0), ::readRow)

    override suspend fun getConfigVersions(): List<ConfigVersions> =
        __db.queryList(RoomSQLiteQuery.acquire("SELECT * FROM ConfigVersions", 0), ::readRow)

    private fun readRow(cursor: Cursor): ConfigVersions {
        fun column(name: String) = cursor.getInt(cursor.getColumnIndexOrThrow(name))
        return ConfigVersions(
            id = column("id"),
            dsVersion = column("dynamicScreens"),
            appConfigVersion = column("appConfig"),
            propertiesVersion = column("properties"),
            termsAndConditionsVersion = column("termsConditions"),
            faqsVersion = column("faq"),
            privacyPolicyVersion = column("privacyPolicy"),
            bundlesVersion = column("bundles"),
            servicesVersion = column("services"),
            banksVersion = column("banks"),
            businessCategoriesVersion = column("businessCategories"),
            businessesVersion = column("businesses"),
            actionItemsVersion = column("actionItems"),
            discoverCardsVersion = column("discoverCards"),
            userNetworksVersion = column("userNetworks"),
            appPropertiesVersion = column("appProperties")
        )
    }
}

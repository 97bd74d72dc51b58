package app.config.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The single `ConfigVersions` row (id 0): the version of each configuration section stored
 * locally. 0 means the section was never stored, so the server sends it in full.
 */
@Entity(tableName = "ConfigVersions")
data class ConfigVersions(
    @PrimaryKey var id: Int = 0,
    @ColumnInfo(name = "dynamicScreens") var dsVersion: Int = 0,
    @ColumnInfo(name = "appConfig") var appConfigVersion: Int = 0,
    @ColumnInfo(name = "properties") var propertiesVersion: Int = 0,
    @ColumnInfo(name = "termsConditions") var termsAndConditionsVersion: Int = 0,
    @ColumnInfo(name = "faq") var faqsVersion: Int = 0,
    @ColumnInfo(name = "privacyPolicy") var privacyPolicyVersion: Int = 0,
    @ColumnInfo(name = "bundles") var bundlesVersion: Int = 0,
    @ColumnInfo(name = "services") var servicesVersion: Int = 0,
    @ColumnInfo(name = "banks") var banksVersion: Int = 0,
    @ColumnInfo(name = "businessCategories") var businessCategoriesVersion: Int = 0,
    @ColumnInfo(name = "businesses") var businessesVersion: Int = 0,
    @ColumnInfo(name = "actionItems") var actionItemsVersion: Int = 0,
    @ColumnInfo(name = "discoverCards") var discoverCardsVersion: Int = 0,
    @ColumnInfo(name = "userNetworks") var userNetworksVersion: Int = 0,
    @ColumnInfo(name = "appProperties") var appPropertiesVersion: Int = 0
)

/*
 * Writes a downloaded configuration payload into the Room tables, one section at a time, and reads
 * back the stored version record and dynamic screen items. storeConfig sends each non-null section
 * of a ContentResponse to its own store method and combines their results. The section versions
 * are recorded only if every section it tried succeeded. Most list sections replace their whole
 * table with delete-then-insert. FAQ, privacy policy and terms text share one FaqEntity row that
 * is loaded and updated in place. The two read methods do not suspend and wrap their DAO calls in
 * blockingGet.
 */
package app.storage.room

import com.ixvoza.mpesa.core.storage.room.AppDatabase
import app.config.database.entity.BankEntity
import app.config.database.entity.BusinessCategoryEntity
import app.config.database.entity.BusinessEntity
import app.config.database.entity.ConfigVersions
import app.config.database.entity.FaqEntity
import app.config.entity.DynamicScreenItem
import app.config.entity.DynamicScreenItem.DynamicSectionType
import app.config.entity.TranslationItem
import app.config.entity.UserNetworks
import app.config2.AppConfig
import app.home.content.ActionItemsResponse
import app.home.content.AppPropertiesResponse
import app.home.content.BanksResponse
import app.home.content.BundlesContentResponse
import app.home.content.ContentResponse
import app.home.content.DiscoverCardsResponse
import app.home.content.DynamicScreensResponse
import app.home.content.ReceiverNetworksResponse
import app.json.business.Business
import app.json.business.Category
import app.logging.LoggingAware
import app.payment.config.NetworkFilters
import app.payment.menu.PaymentType
import app.ui.StringResolver
import app.util.blockingGet

/**
 * Implements ConfigStorage directly over the given AppDatabase and keeps no state of its own apart
 * from that reference. Every method logs a start line and the elapsed milliseconds through the
 * logger inherited from LoggingAware.
 */
class ConfigDatabaseHelper(val database: AppDatabase) :
    LoggingAware(), ConfigStorage {

    /**
     * Logs the version and returns the same Int, so it can sit inline on the right-hand side of
     * each assignment in storeConfigVersions.
     */
    private fun Int.logConfigItemVersion(title: String): Int =
        also { logger.debug("logAndReturnConfigItemVersion store $title=$this") }

    // receiver is the start time; logs the time elapsed since then
    private fun Long.logTiming(text: String) =
        logger.debug("$text took ${System.currentTimeMillis() - this@logTiming} ms")

    private fun logStart(text: String) =
        logger.debug("$text starting now")

    /**
     * Clears the table first, so entries left out of the response do not survive. An empty data
     * list therefore leaves the table empty. This method always returns true.
     */
    override suspend fun storeActionItems(response: ActionItemsResponse): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeActionItems")
        with(database.actionItemsDao()) {
            deleteAll()
            // The spread operator turns the list into the vararg that insertAll expects; the same
            // pattern repeats in the other store methods.
            response.data.toTypedArray().let {
                insertAll(*it)
            }
        }
        now.logTiming("storeActionItems")
        return true
    }

    /**
     * Unlike the other list stores, this one refuses an empty property list. It returns false
     * before deleting anything, so the stored properties are kept. That false also stops
     * storeConfig from recording versions.
     */
    override suspend fun storeAppPropertiesList(response: AppPropertiesResponse): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeAppPropertiesList")
        if (response.properties.isEmpty()) {
            logger.debug("storeAppPropertiesList failed; properties are empty")
            return false
        }
        with(database.appPropertiesDao()) {
            deleteAll()
            response.properties.toTypedArray().let {
                insertAll(*it)
            }
        }
        // The reload runs only on the non-empty path and only after the new rows are inserted.
        AppConfig.loadProperties()
        now.logTiming("storeAppPropertiesList")
        return true
    }

    override suspend fun storeBanks(response: BanksResponse): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeBanks")
        with(database.banksDao()) {
            deleteAll()
            // Maps the response fields onto the entity: code becomes shortCode, label becomes name
            // and urlIcon becomes iconUrl.
            response.data.map {
                BankEntity().also { ent ->
                    ent.shortCode = it.code
                    ent.name = it.label
                    ent.iconUrl = it.urlIcon
                }
            }
                .toTypedArray()
                .run {
                    insertAll(*this)
                }

        }
        now.logTiming("storeBanks")
        return true
    }

    override suspend fun storeBundles(response: BundlesContentResponse): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeBundles")
        with(database.bundlesDao()) {
            deleteAll()
            // A null data list skips the insert, so the deleteAll above leaves the bundles table
            // empty. The DAO is fetched again here and inserted through the lambda parameter.
            response.data?.run {
                database.bundlesDao().let {
                    toTypedArray().run {
                        it.insertAll(*this)
                    }
                }
            }
        }
        now.logTiming("storeBundles")
        return true
    }

    override suspend fun storeBusinessCategories(list: List<Category>): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeBusinessCategories storing ${list.size} businesses categories")
        with(database.businessCategoriesDao()) {
            deleteAll()
            list.map {
                BusinessCategoryEntity().also { ent ->
                    ent.id = it.id
                    // id and categoryId both take the category's id, so the two columns always
                    // hold the same value for rows written here.
                    ent.categoryId = it.id
                    ent.name = it.label
                    ent.iconUrl = it.urlIcon
                    ent.parentCategory = it.parentCategory
                }
            }
                .toTypedArray()
                .run {
                    insertAll(*this)
                }

        }
        now.logTiming("storeBusinessCategories stored ${list.size} businesses categories successfully")
        return true
    }

    override suspend fun storeBusinesses(list: List<Business>): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeBusinesses storing ${list.size} businesses")
        database.businessesDao().run {
            deleteAll()
            list.map {
                BusinessEntity().also { ent ->
                    ent.shortCode = it.code
                    ent.name = it.label
                    ent.iconUrl = it.urlIcon
                    // categoryId links each business to a row written by storeBusinessCategories,
                    // which storeConfig calls right after this method.
                    ent.categoryId = it.mCategoryId
                    ent.amount = it.mAmount
                }
            }

                .toTypedArray()
                .run {
                    insertAll(*this)
                }

        }
        now.logTiming("storeBusinesses stored ${list.size} businesses successfully")
        return true
    }

    override suspend fun storeConfig(response: ContentResponse): Boolean {
        val now = System.currentTimeMillis()
        // Each section below uses the pattern result = storeX(...) && result. The store call comes
        // first, so it still runs after an earlier failure; written the other way round, && would
        // short-circuit and skip it. For example, if the properties list is empty, result becomes
        // false, yet banks, bundles and the later sections are still stored.
        var result = true
        logStart("storeConfig")
        response.actionItems?.let { actios ->
            result = storeActionItems(actios) && result
        }
        response.appProperties?.let { props ->
            result = storeAppPropertiesList(props) && result
        }
        response.banks?.let { banks ->
            result = storeBanks(banks) && result
        }
        response.bundles?.let { bundles ->
            result = storeBundles(bundles) && result
        }
        // Businesses and categories are stored only when both the manager and its data are
        // present. Null categories become an empty list, which still clears the categories table.
        response.businessesManager?.let { businesses ->
            businesses.data?.let { botzi ->
                result = storeBusinesses(botzi.businesses) && result
                result = storeBusinessCategories(botzi.categories.orEmpty()) && result
            }
        }
        response.discoverCards?.let { cards ->
            result = storeDiscoverCards(cards) && result
        }
        response.dynamicScreens?.let { screens ->
            result = storeDynamicScreens(screens) && result
        }
        // Blank or null text is skipped, so the previously stored FAQ text stays in place. The
        // privacy policy and terms blocks below follow the same rule.
        response.faq?.let { faq ->
            faq.data?.takeIf { it.isNotBlank() }?.let {
                result = storeFAQ(it) && result
            }
        }

        response.privacyPolicy?.let { policy ->
            policy.data?.takeIf { it.isNotBlank() }?.let {
                result = storePrivacyPolicy(it) && result
            }
        }

        response.termsConditions?.let { terms ->
            terms.data?.takeIf { it.isNotBlank() }?.let {
                result = storeTermsAndConditions(it) && result
            }
        }
        // Translations are stored only for a non-empty list; an empty list leaves the existing
        // rows and the string cache untouched.
        response.translations.takeIf { it.isNotEmpty() }?.let {
            result = storeTranslations(it) && result
        }
        response.receiverNetworks?.let { networks ->
            result = storeUserNetworksList(networks) && result
        }
        // Of the store methods here, only storeAppPropertiesList can return false. So in practice
        // an empty properties list is what keeps the version record from being updated.
        if (result) result = storeConfigVersions(response) && result
        now.logTiming("storeConfig")
        return result
    }

    /**
     * Starts from the currently stored record, or a fresh default from getConfigVersions. It
     * overwrites only the fields whose section carried a version, so sections missing from the
     * response keep their previous version numbers. This method always returns true.
     */
    override suspend fun storeConfigVersions(response: ContentResponse): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeConfigVersions")
        getConfigVersions().apply {
            response.actionItems?.version?.let {
                actionItemsVersion = it.toInt().logConfigItemVersion("actionItemsVersion")
            }
            response.appProperties?.version?.let {
                appPropertiesVersion = it.toInt().logConfigItemVersion("appPropertiesVersion")
            }
            response.banks?.version?.let {
                banksVersion = it.toInt().logConfigItemVersion("banksVersion")
            }
            response.bundles?.version?.let {
                bundlesVersion = it.toInt().logConfigItemVersion("bundlesVersion")
            }
            // The single businessesManager version is applied to both the businesses and the
            // business categories fields.
            response.businessesManager?.version?.let {
                businessesVersion = it.toInt().logConfigItemVersion("businessesVersion")
                businessCategoriesVersion = it.toInt().logConfigItemVersion("businessCategoriesVersion")
            }
            response.discoverCards?.version?.let {
                discoverCardsVersion = it.toInt().logConfigItemVersion("discoverCardsVersion")
            }
            response.dynamicScreens?.version?.let {
                dsVersion = it.toInt().logConfigItemVersion("dsVersion")
            }
            response.faq?.version?.let {
                faqsVersion = it.toInt().logConfigItemVersion("faqsVersion")
            }
            response.privacyPolicy?.version?.let {
                privacyPolicyVersion = it.toInt().logConfigItemVersion("privacyPolicyVersion")
            }
            response.termsConditions?.version?.let {
                termsAndConditionsVersion = it.toInt().logConfigItemVersion("termsAndConditionsVersion")
            }
            response.receiverNetworks?.version?.let {
                userNetworksVersion = it.toInt().logConfigItemVersion("userNetworksVersion")
            }
            // The same record object, now updated, is written back through insertAll.
            with(database.configVersionsDao()) {
                insertAll(this@apply)
            }
        }
        now.logTiming("storeConfigVersions")
        return true
    }

    override suspend fun storeDiscoverCards(response: DiscoverCardsResponse): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeDiscoverCards")
        with(database.discoverCardsDao()) {
            deleteAll()
            response.data.toTypedArray().run {
                insertAll(*this)
            }
        }
        now.logTiming("storeDiscoverCards")
        return true
    }

    /**
     * Both the item table and the category table are cleared before either is refilled, so neither
     * keeps rows from the previous payload.
     */
    override suspend fun storeDynamicScreens(response: DynamicScreensResponse): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeDynamicScreens")
        with(database.dynamicScreensDao()) {
            deleteAll()
            deleteAllCategories()
            response.data.toTypedArray().let {
                insertItems(*it)
            }
            response.categories.toTypedArray().let {
                insertCategories(*it)
            }
        }
        now.logTiming("storeDynamicScreens")
        return true
    }

    /**
     * All three text stores share one FaqEntity row. If a row exists, only its faq field changes,
     * and the row is written back with the privacy policy and terms intact. If there is no row, a
     * new entity is created with only faq set.
     */
    override suspend fun storeFAQ(text: String): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeFAQ")
        database.faqDao().run {
            load()?.let {
                it.faq = text
                arrayOf(it).run {
                    insertAll(*this)
                }
            } ?: run {
                arrayOf(FaqEntity().also { ent ->
                    ent.faq = text
                }).run {
                    insertAll(*this)
                }
            }
        }
        now.logTiming("storeFAQ")
        return true
    }

    /**
     * Same load-update-insert flow as storeFAQ, but it changes only the privacyPolicy field of the
     * shared row.
     */
    override suspend fun storePrivacyPolicy(text: String): Boolean {
        val now = System.currentTimeMillis()
        logStart("storePrivacyPolicy")
        database.faqDao().run {
            load()?.let {
                it.privacyPolicy = text
                arrayOf(it).run {
                    insertAll(*this)
                }
            } ?: run {
                arrayOf(FaqEntity().also { ent ->
                    ent.privacyPolicy = text
                }).run {
                    insertAll(*this)
                }
            }
        }
        now.logTiming("storePrivacyPolicy")
        return true
    }

    /**
     * Same shared-row flow again, changing only termsAndConditions.
     */
    override suspend fun storeTermsAndConditions(text: String): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeTermsAndConditions")
        database.faqDao().run {
            load()?.let {
                it.termsAndConditions = text
                arrayOf(it).run {
                    insertAll(*this)
                }
            } ?: run {
                arrayOf(FaqEntity().also { ent ->
                    ent.termsAndConditions = text
                }).run {
                    insertAll(*this)
                }
            }
        }
        now.logTiming("storeTermsAndConditions")
        return true
    }

    /**
     * Unlike the other list stores, this one calls no deleteAll, so existing translation rows are
     * not cleared first. The string cache is refreshed only after the insert, so it is rebuilt
     * after the new rows are written.
     */
    override suspend fun storeTranslations(list: List<TranslationItem>): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeTranslations")
        database.translationsDao().run {
            list.toTypedArray().let {
                insertAll(*it)
            }

        }
        StringResolver.refreshStringsCache()
        now.logTiming("storeTranslations")
        return true
    }

    /**
     * Clears the table, then inserts two UserNetworks rows, one for PAY_PERSON and one for TOP_UP.
     * Each is keyed by the label from NetworkFilters.getTransactionLabel. A null data object
     * leaves the table empty.
     */
    override suspend fun storeUserNetworksList(response: ReceiverNetworksResponse): Boolean {
        val now = System.currentTimeMillis()
        logStart("storeUserNetworksList starting now")
        database.getUserNetworkDao().run {
            deleteAll()
            response.data?.let {
                it.payPersonList.let {
                    logger.debug("storeUserNetworksList storing send money list. Size=${it.size}")
                    insertAll(
                        UserNetworks(
                            NetworkFilters.getTransactionLabel(PaymentType.PAY_PERSON), it
                        )
                    )
                }
                it.payAirtimeList.let {
                    logger.debug("storeUserNetworksList storing airtime list. Size=${it.size}")
                    insertAll(
                        UserNetworks(
                            NetworkFilters.getTransactionLabel(PaymentType.TOP_UP), it
                        )
                    )
                }
            }

        }
        now.logTiming("storeUserNetworksList")
        return true
    }

    /**
     * Does not suspend; blockingGet runs the DAO load, and its result is captured in a local var.
     * When no record exists, a default ConfigVersions is returned, so callers never receive null.
     */
    override fun getConfigVersions(): ConfigVersions {
        val now = System.currentTimeMillis()
        logStart("getConfigVersions")
        var configVersions: ConfigVersions? = null
        blockingGet {
            configVersions = database.configVersionsDao().load()
        }

        now.logTiming(if (configVersions == null) "getConfigVersions no values found" else "getConfigVersions")
        return configVersions ?: ConfigVersions()
    }

    /**
     * A parentId of 0 means the top level; any other value selects the children of that category.
     * For example, with items A (categoryId 0), B (categoryId 5), C (categoryId 5) and their
     * parent P (id 5), the top level yields A and P. A parentId of 5 yields B and C. A null lookup
     * result yields an empty list.
     */
    fun getDynamicScreensItems(
        type: DynamicSectionType? = DynamicSectionType.SERVICES, parentId: Int = 0
    ): List<DynamicScreenItem> {
        val items = mutableListOf<DynamicScreenItem>()
        val now = System.currentTimeMillis()
        logStart("getDynamicScreensItems from section type=$type")
        blockingGet {
            database.dynamicScreensDao().findDynamicScreenItemsBySectionType(type)
        }?.forEach { screenItem ->
            // on the top level a child item is replaced by its parent, added once
            val newItem = if (screenItem.categoryId != 0 && parentId == 0) {
                blockingGet {
                    database.dynamicScreensDao().findDynamicScreenItemById(screenItem.categoryId)
                }?.takeIf { parent -> !items.contains(parent) }
            } else screenItem.takeIf { parentId == 0 || it.categoryId == parentId }
            newItem?.let { items.add(it) }
        }
        now.logTiming("getDynamicScreensItems from section type=$type")
        return items
    }
}

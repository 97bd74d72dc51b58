package app.storage.room

import android.content.Context
import app.config.database.entity.BusinessCategoryEntity
import app.config.database.entity.BusinessEntity
import app.config.entity.DiscoverCard
import app.config.entity.DynamicScreenItem
import app.config.entity.DynamicScreenItem.DynamicSectionType
import app.config.entity.Parameter
import app.config.entity.TranslationItem.TranslationLanguages
import app.config.entity.UserNetworks
import app.json.business.BusinessItem
import app.json.business.Category
import app.util.blockingGet
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

/*
 * The configuration the server sends, read back for the storage manager: everything that goes
 * through ConfigDatabaseHelper and its loaders.
 */

/** The configuration store over the helper's database. */
val RoomDatabaseHelper.daoHelper: ConfigDatabaseHelper
    get() = ConfigDatabaseHelper(database)

/** Runs the fetcher; null when reading fails (the failure is logged). */
internal suspend fun executeSuspend(fetcher: BusinessCategoriesFetcher): List<BusinessCategoryEntity>? =
    runLogged("BusinessCategoriesFetcher") { fetcher.fetch() }

internal suspend fun executeSuspend(fetcher: BusinessesFetcher): List<BusinessEntity>? =
    runLogged("BusinessesFetcher") { fetcher.fetch() }

private suspend fun <T> runLogged(name: String, block: suspend () -> T): T? = try {
    block()
} catch (e: Exception) {
    android.util.Log.w("RoomConfigAccess", "$name failed", e)
    null
}

/**
 * The dynamic screen items of a section. An item that belongs to a category is shown as that
 * category, once.
 */
fun RoomDatabaseHelper.getByType(sectionType: DynamicSectionType): List<DynamicScreenItem> {
    val items = ArrayList<DynamicScreenItem>()
    blockingGet {
        DynamicScreenItemsLoader(daoHelper, sectionType, 0, items).load().forEachIndexed { position, item ->
            val entry = if (item.categoryId != 0) {
                DynamicScreenParentLoader(item, daoHelper, sectionType, position, items).load()
            } else {
                item
            }
            if (entry != null && !items.contains(entry)) items.add(entry)
        }
    }
    return items
}

/** The discover cards, in priority order. */
val RoomDatabaseHelper.headers: List<DiscoverCard>
    get() = blockingGet { DiscoverCardsLoader(daoHelper).load() }.orEmpty()

/** The receiver networks allowed for the transaction type, or null. */
fun RoomDatabaseHelper.findRecord(transactionTypes: String): UserNetworks? =
    blockingGet { NetworksLoader(daoHelper, transactionTypes).load() } as UserNetworks?

/** The configuration properties. */
fun RoomDatabaseHelper.getPendingItems(): List<Parameter> =
    blockingGet { AppPropertiesFetcher(daoHelper).fetch() }.orEmpty()

/** The business categories, each with its businesses. */
fun RoomDatabaseHelper.getBusinessCategories(context: Context): List<PickableEntity> =
    blockingGet { GetBusinessCategoriesCoroutine(this@getBusinessCategories, ArrayList<Category>(), context).run() }.orEmpty()

fun RoomDatabaseHelper.getBusinesses(context: Context): List<PickableEntity> =
    blockingGet { BusinessesFetcher(daoHelper).fetch() }.orEmpty().map { it.toBusiness() }

/** The banks, as business items. */
fun RoomDatabaseHelper.getBusinessItems(context: Context): List<PickableEntity> =
    blockingGet { BanksFetcher(daoHelper).fetch() }.orEmpty().map { bank ->
        BusinessItem().apply {
            mCode = bank.shortCode
            mLabel = bank.name
            mResourceUrl = bank.iconUrl
        }
    }

/** The FAQ text, "" when none is stored. */
fun ConfigDatabaseHelper.loadFaq(): String = blockingGet { FaqLoader(this@loadFaq).load() }.orEmpty()

fun ConfigDatabaseHelper.loadPrivacyPolicy(): String =
    blockingGet { PrivacyPolicyLoader(this@loadPrivacyPolicy).load() }.orEmpty()

fun ConfigDatabaseHelper.loadTerms(): String = blockingGet { TermsLoader(this@loadTerms).load() }.orEmpty()

/** Every translation, by key. */
fun ConfigDatabaseHelper.fetchAllTranslations(): Map<String, TranslationLanguages> {
    val translations = HashMap<String, TranslationLanguages?>()
    blockingGet { AllTranslationsFetcher(this@fetchAllTranslations, translations).fetch() }
    return translations.mapValues { it.value ?: TranslationLanguages() }
}

package app.storage.room

import app.config.database.entity.ConfigVersions
import app.config.entity.TranslationItem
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

/**
 * Stores the configuration the server sends, section by section, and the version of each section.
 * Each store returns false when the section was not stored.
 */
interface ConfigStorage {
    suspend fun storeActionItems(response: ActionItemsResponse): Boolean

    suspend fun storeAppPropertiesList(response: AppPropertiesResponse): Boolean

    suspend fun storeBanks(response: BanksResponse): Boolean

    suspend fun storeBundles(response: BundlesContentResponse): Boolean

    suspend fun storeBusinessCategories(list: List<Category>): Boolean

    suspend fun storeBusinesses(list: List<Business>): Boolean

    /** Stores every section the response carries, then, if all succeeded, their versions. */
    suspend fun storeConfig(response: ContentResponse): Boolean

    suspend fun storeConfigVersions(response: ContentResponse): Boolean

    suspend fun storeDiscoverCards(response: DiscoverCardsResponse): Boolean

    suspend fun storeDynamicScreens(response: DynamicScreensResponse): Boolean

    suspend fun storeFAQ(text: String): Boolean

    suspend fun storePrivacyPolicy(text: String): Boolean

    suspend fun storeTermsAndConditions(text: String): Boolean

    suspend fun storeTranslations(list: List<TranslationItem>): Boolean

    suspend fun storeUserNetworksList(response: ReceiverNetworksResponse): Boolean

    /** The stored versions, or all zero when none are stored. */
    fun getConfigVersions(): ConfigVersions
}

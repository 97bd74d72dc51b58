package app.storage

import app.calllog.GenericCallLog
import app.config.database.entity.ConfigVersions
import app.config.database.entity.CustomerInfo
import app.config.database.entity.TransactionReminderAlarm
import app.config.entity.ActionListItem
import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType
import app.config.entity.DiscoverCard
import app.config.entity.DynamicScreenItem
import app.config.entity.DynamicScreenItem.DynamicSectionType
import app.config.entity.MiniAppLocalInfo
import app.config.entity.RequestMoney
import app.config.entity.TranslationItem.TranslationLanguages
import app.config.entity.UserNetworks
import app.home.content.ContentResponse
import app.movemoney.model.BundleOffer
import app.movemoney.model.BundlePlan
import app.sdk.model.AccountInfo
import app.service.ConfigUtils
import app.settings2.AppSettings
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule.ListItemType
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import java.util.Deque

/**
 * The app's storage as HybridStorageManager implements it: settings (plain and sensitive), the
 * server configuration, contacts, favourites, mini apps, call logs and request-money lists.
 */
interface StorageManager : AppSettings {
    fun getKeys(): List<String>
    fun resetState()
    fun getCache(): Map<String, ContactBean>
    fun enqueue(favorite: ContactBean): Boolean
    fun clearEntry(newNumberOfRetries: String)
    fun getSnapshot(): ConfigVersions
    fun hasSetting(msisdn: String): Boolean
    fun containsId(language: String): Boolean
    fun isRegistered(): Boolean?
    fun saveSetting(preferenceKey: String, value: String?): Boolean
    fun matchesCodeAndValue(code: Int?, fcmToken: String): Boolean
    fun isReady(): Boolean
    fun getRetryCount(): Int?
    fun isKeyPresent(favoriteId: String): Boolean
    fun queryEntries(type: Boolean, bundleName: String, networkName: String, frequency: String): List<BundlePlan>
    fun addActions(status: List<AccountInfo>): Boolean
    fun getIdentifiers(type: Boolean, bundleName: String): List<String>
    fun matchesCode(code: Int?): Boolean
    fun insertRecord(msisdn: String, customerStatus: ConfigUtils.AccountStatus, firstName: String, dateOfBirth: String): Boolean
    fun getEvents(parcel: Boolean): List<BundleOffer>
    fun getEntries(): List<ActionListItem>
    fun removeKey(operation: String)
    fun containsKey(): Boolean
    fun getErrorCode(): Int?
    fun flushCache()
    fun getEntities(entityListItemType: ListItemType): List<PickableEntity>
    fun saveItemsOfType(entityListItemType: ListItemType, entities: List<PickableEntity>): Boolean
    fun getLocale(): String
    fun setErrorCode(value: Int?)
    fun getTimestamp(): Long?
    fun getRequestMoneyRequests(): List<RequestMoney>
    fun isSynced(): Boolean
    fun getEntityList(): List<TransactionReminderAlarm>
    fun isTokenValid(preferenceKey: String): Boolean
    fun getIdentifiers(type: Boolean, bundleName: String, networkName: String): List<String>
    fun setToken(operation: String)
    fun getIndex(): Map<String, TranslationLanguages>
    fun setVisible(parcel: Boolean): Boolean
    fun isEmpty(): Boolean
    fun saveQueues(recentContactsList: Map<ContactType, Deque<ContactBean>>): Boolean
    fun registerItem(miniAppLocalInfo: MiniAppLocalInfo)
    fun isSupported(code: Int?): Boolean
    fun clear()
    fun isSyncEnabled(): Boolean?
    fun getUserId(): String
    fun getById(id: Int): List<DynamicScreenItem>
    fun isBlocked(lastName: String): Boolean
    fun getEvents(): List<AccountInfo>
    fun getTimeStamp(): String
    fun getSessionId2(): String
    fun removeEntity(miniApp: PickableEntity)
    fun findItem(miniAppId: String): MiniAppLocalInfo?
    fun queryEntries(type: Boolean, nameKey: String): List<BundlePlan>
    fun isActive(): Boolean
    fun getStatusText(): String
    fun markSeen(newPredictedUnlockTimestamp: String)
    fun removeRecord(newDeviceStatus: String)
    fun saveItems(list: List<RequestMoney>): Boolean
    fun hasEntry(firstName: String): Boolean
    fun updateState(registered: Boolean): Boolean
    fun matchesVersion(favoriteId: String, versionNumber: Int): Boolean
    fun getRecordsSince(lastPolicy: Long): List<GenericCallLog>
    fun getDescriptors(): List<DynamicScreenItem>
    fun getHeaders(): List<DiscoverCard>
    fun getByType(sectionType: DynamicSectionType): List<DynamicScreenItem>
    fun removeEvents(genericCallLogs: List<GenericCallLog>): Boolean
    fun getRecentContactsIndividuals(): Deque<ContactBean>
    fun getRecentContactsOrganizations(): Deque<ContactBean>
    fun saveBatches(items: List<ActionListItem>): Boolean
    fun getConfigSnapshot(): CustomerInfo?
    fun getBatches(): List<ActionListItem>
    fun isPageLoaded(i: Int): Boolean
    fun getLoadedPage(): Int
    fun getConfig(transactionTypes: String): UserNetworks?
    suspend fun checkStatus(contentResponse: ContentResponse): Boolean
}

/*
 * Declares the writable storage contract on top of AppSettings: configuration and screen reads,
 * per-type pickable and money-request storage, contact queues, action lists, call logs and
 * key-value settings. Settings are written through saveSetting, which stores only keys
 * PreferenceKeys knows. setSessionId is the only member with a body, so setSessionId("abc")
 * becomes saveSetting("sid", "abc"), and "sid" is one of PreferenceKeys.knownKeys.
 * storedConfigurationsOf builds the storedConfigurations view: a null ConfigVersions gives an
 * empty list. Otherwise the instance is kept only when, with id set to 0, it differs from a
 * default-constructed ConfigVersions, so its own id never affects the result.
 */
package app.storage

import app.calllog.GenericCallLog
import app.config.database.entity.ConfigVersions
import app.config.database.entity.CustomerInfo
import app.config.database.entity.TransactionReminderAlarm
import app.config.entity.ActionListItem
import app.config.entity.ContactBean
import app.config.entity.DiscoverCard
import app.config.entity.DynamicScreenItem
import app.config.entity.MiniAppLocalInfo
import app.config.entity.RequestMoney
import app.config.entity.TranslationItem
import app.config.entity.UserNetworks
import app.home.content.ContentResponse
import app.movemoney.model.BundleOffer
import app.movemoney.model.BundlePlan
import app.sdk.model.AccountInfo
import app.service.ConfigUtils
import app.settings2.AppSettings
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import java.util.Deque

interface MutableMpesaRepository : AppSettings {
    val accountConfig: CustomerInfo?

    val locale: String

    val snapshot: ConfigVersions

    /** The configuration stored by the downloads so far; empty before the first one. */
    val storedConfigurations: Collection<*>?

    val version: String

    val userId: String

    val entries: List<TransactionReminderAlarm>

    val sessionId: String

    val sessionId2: String

    val timestamp: Long?

    val retryCount2: Int

    val index: Map<String, TranslationItem.TranslationLanguages>

    fun getDescriptors(): List<DynamicScreenItem>

    fun isActive(): Boolean

    /**
     * Accepts a null type, unlike the non-null parameter of MpesaRepository.getByType.
     */
    fun getByType(type: DynamicScreenItem.DynamicSectionType?): List<DynamicScreenItem>

    fun getPage(pageType: Int): List<DynamicScreenItem>

    fun setVisible(visible: Boolean): Boolean

    fun updateState(active: Boolean): Boolean

    /**
     * Redeclared without a body, so the member is abstract here and every implementation of this
     * interface must supply it, whatever AppSettings provides.
     */
    override fun updateFlag(flag: Boolean): Boolean

    fun isPageLoaded(version: Int): Boolean

    fun markSeen(index: String)

    fun isEmpty(): Boolean

    fun flushCache()

    fun hasEntry(id: String): Boolean

    fun containsId(link: String): Boolean

    fun matchesVersion(
        versionString: String,
        versionId: Int,
    ): Boolean

    fun isBlocked(id: String): Boolean

    fun loadEntries(
        includePin: Boolean,
        query: String,
    ): List<BundlePlan>

    fun getEvents(useFallback: Boolean): List<BundleOffer>

    fun queryEntries(
        includePin: Boolean,
        prefix: String,
        suffix: String,
        query: String,
    ): List<BundlePlan>

    fun clearEntry(item: String)

    fun getKeys(
        includePin: Boolean,
        query: String,
    ): List<String>

    fun queryIdentifiers(
        includePin: Boolean,
        prefix: String,
        suffix: String,
    ): List<String>

    fun getStoredKeys(): List<String>

    /** Stores the numbers the backend allows SMS from ("smsWhitelist", comma separated). */
    fun setSmsWhiteList(numbers: List<String>?)

    /** The SIM slot of the subscription start-up found valid ("slot"). */
    var slot: Int?

    fun removeKey(keyId: String)

    fun removeRecord(id: String)

    fun findItem(code: String): MiniAppLocalInfo?

    fun registerItem(localInfo: MiniAppLocalInfo)

    /**
     * Pickable entities are read and written per ListItemType, and the type may be null.
     */
    fun getItemsByType(type: ConfigDynamicListModule.ListItemType?): List<PickableEntity>

    fun saveItemsOfType(
        type: ConfigDynamicListModule.ListItemType?,
        items: List<PickableEntity>,
    ): Boolean

    /**
     * requestList is the only member here that returns RequestMoney items.
     */
    fun saveItems(entities: List<RequestMoney>): Boolean

    fun requestList(): List<RequestMoney>

    fun removeEntity(entity: PickableEntity)

    fun resetState()

    fun enqueue(bean: ContactBean): Boolean

    fun getCache(): Map<String, ContactBean>

    fun getPendingQueue(): Deque<ContactBean>

    fun clear()

    fun insertRecord(
        tag: String?,
        status: ConfigUtils.AccountStatus?,
        label: String?,
        detail: String?,
    ): Boolean

    fun isSynced(): Boolean

    fun getDeliveryQueue(): Deque<ContactBean>

    fun isReady(): Boolean

    /**
     * Takes a nullable list. getActionItems returns a read-only List, while emergencyContacts
     * exposes a MutableList of the same ActionListItem type.
     */
    fun saveBatches(batches: List<ActionListItem>?): Boolean

    fun getActionItems(): List<ActionListItem>

    fun setToken(token: String?)

    fun isKeyPresent(key: String): Boolean

    /**
     * Unlike MpesaRepository.saveQueues, this takes no Context, and the queue map itself may be
     * null.
     */
    fun saveQueues(queues: Map<ContactBean.ContactType, Deque<ContactBean>>?): Boolean

    fun getRecordsSince(since: Long): List<GenericCallLog>

    fun getQuickAccess(): MutableList<DiscoverCard>

    /**
     * The only suspend member, so it must be called from a coroutine or another suspend function.
     */
    suspend fun checkStatus(item: ContentResponse): Boolean

    val emergencyContacts: MutableList<ActionListItem>

    val isLoaded: Boolean

    /** Stores the msisdn ("ms"). */
    fun hasSetting(msisdn: String): Boolean

    /**
     * Returns Boolean?, so null is a third result beside true and false; isSyncEnabled has the
     * same shape.
     */
    fun isRegistered(): Boolean?

    /** Stores a setting under a key PreferenceKeys knows; false for any other key. */
    fun saveSetting(preferenceKey: String, value: String?): Boolean

    /** Stores the id of the session a login opens (setting "sid"). */
    fun setSessionId(sessionId: String): Boolean = saveSetting("sid", sessionId)

    /** Stores the FCM registration read back by getLastStatus. */
    fun matchesCodeAndValue(code: Int?, fcmToken: String): Boolean

    /**
     * Nullable Int getter paired with setSimPreference, separate from the slot property.
     */
    fun getSimPreference(): Int?

    fun setSimPreference(value: Int?)

    fun addActions(status: List<AccountInfo>): Boolean

    fun getAccountInfoList(): List<AccountInfo>

    /** Stores the number of SMS sent successfully, read back by getSmsSentCount. */
    fun setSmsSentCount(code: Int?): Boolean

    /**
     * Nullable, like the Int? its setter takes.
     */
    fun getSmsSentCount(): Int?

    /** Deletes the setting under the key. */
    fun removeSetting(preferenceKey: String): Boolean

    fun isSupported(code: Int?): Boolean

    fun isSyncEnabled(): Boolean?

    fun getStatusText(): String

    /** Deletes the call logs once they are uploaded. */
    fun removeEvents(genericCallLogs: List<GenericCallLog>): Boolean

    /**
     * Returns the same UserNetworks? type as MpesaRepository.findRecord, looked up here by a
     * transactionTypes string.
     */
    fun getConfig(transactionTypes: String): UserNetworks?
}

/** The stored configuration: versions, when any section has one; empty before the first download. */
fun storedConfigurationsOf(versions: ConfigVersions?): Collection<*> =
    listOfNotNull(versions).filter { it.copy(id = 0) != ConfigVersions() }

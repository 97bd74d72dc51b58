/*
 * Keeps the app's settings, caches and records in two Room-backed helpers, and on first start of a
 * persistent instance copies the data still held in Realm into them. Preferences are sent to the
 * sensitive helper, encrypted and read through blocking calls, when the key is in
 * PreferenceKeys.sensitiveKeys, and to the general helper otherwise. Non-sensitive preferences
 * also pass through an in-memory cache that is read before storage. Most list and record methods
 * forward straight to roomStorage, while names, SIM preference, the operations list and the
 * customer-info expiration live only in fields of this instance. The Realm migration runs in the
 * init block, which depends on both helpers being built by the property initializers declared
 * above it.
 */
package app.storage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Pair
import androidx.core.content.ContextCompat
import app.calllog.GenericCallLog
import app.config.entity.ActionListItem
import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType
import app.config.entity.DiscoverCard
import app.config.entity.DynamicScreenItem
import app.config.entity.DynamicScreenItem.DynamicSectionType
import app.config.entity.MiniAppLocalInfo
import app.config.entity.Parameter
import app.config.entity.RequestMoney
import app.config.entity.TranslationItem.TranslationLanguages
import app.config.entity.UserNetworks
import app.config2.AppConfig
import app.event.DeviceStatusChangedEvent
import app.event.NumberOfRetriesChangedEvent
import app.event.PredictedUnlockTimestampChangedEvent
import app.home.content.ContentResponse
import app.json.business.JSONMiniApp
import app.movemoney.model.BundleOffer
import app.movemoney.model.BundlePlan
import app.sdk.model.AccountInfo
import app.service.ConfigUtils
import app.settings2.AppSettingsStore
import app.data.content.HybridPreferenceStore
import app.storage.room.RoomDatabaseHelper
import app.storage.room.SensitiveRoomDatabaseHelper
import app.storage.room.daoHelper
import app.storage.room.fetchAllTranslations
import app.storage.room.findRecord
import app.storage.room.getBusinessCategories
import app.storage.room.getBusinessItems
import app.storage.room.getBusinesses
import app.storage.room.getByType
import app.storage.room.getPendingItems
import app.storage.room.getSettingsMap
import app.storage.room.headers
import app.storage.room.loadFaq
import app.storage.room.loadPrivacyPolicy
import app.storage.room.loadTerms
import app.storage.room.readRoomPreference
import app.storage.room.writeRoomPreference
import app.config.database.entity.ConfigVersions
import app.config.database.entity.CustomerInfo
import app.config.database.entity.TransactionReminderAlarm
import app.storage.sensitive.migration.StorageCoordinator
import app.util.collection.CollectionUtils
import app.util.injectLogger
import app.util.isNotNullOrEmpty
import app.util.joinWithComma
import app.util.nullSafeEquals
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule.ListItemType
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import java.util.Deque
import java.util.EnumMap
import org.greenrobot.eventbus.EventBus
import io.realm.Realm
import app.config.database.entity.KeyValueEntity
import app.util.blockingGet

/**
 * Storage implementation backed by Room, migrating the data still kept in Realm on first start.
 */
class HybridStorageManager(
    private val context: Context,
    inMemory: Boolean
) : AppSettingsStore(context), MutableMpesaRepository {

    /**
     * Set only by flushCache to the current time plus a configured timeout and exposed through
     * timestamp; stays null until flushCache succeeds once.
     */
    private var customerInfoExpiration: Long? = null

    /**
     * Held in memory only and null until setSimPreference is called.
     */
    private var simPreference: Int? = null

    private val logger by injectLogger()

    /**
     * Written by hasEntry and returned by getStatusText; held in memory only and empty until set.
     */
    private var firstName: String = ""

    /**
     * Written by isBlocked and returned by userId; held in memory only and empty until set.
     */
    private var lastName: String = ""

    /**
     * Filled by writePreference for non-sensitive keys and in bulk by resetState, emptied per key
     * by removeSetting. A cached null counts as a miss in readPreference, because its let block is
     * skipped for null.
     */
    private val preferenceCache = HashMap<String, String?>()

    /**
     * Keyed by list item type, null included; an empty list stored here is treated as a miss by
     * getItemsByType and reloaded.
     */
    private val entitiesCache = HashMap<ListItemType?, List<PickableEntity>>()

    /**
     * Kept free of duplicates by removeKey, shrunk by setToken and clear, and handed out as is by
     * getStoredKeys.
     */
    private val operations = ArrayList<String>()

    /**
     * Filled by registerItem and findItem; a null stored for an id is treated as a miss, so that
     * id is queried again.
     */
    private val miniAppCache = HashMap<String?, MiniAppLocalInfo?>()

    /**
     * Performs the Room storage operations.
     */
    private val roomStorage: RoomDatabaseHelper = RoomDatabaseHelper(context, inMemory)

    /**
     * Performs all Room storage operations related to sensitive data.
     */
    private val preferenceStorage: SensitiveRoomDatabaseHelper = SensitiveRoomDatabaseHelper(context, inMemory)

    /**
     * Runs after roomStorage and preferenceStorage are built, which getSetting needs. An in-memory
     * instance never migrates and never writes the flag.
     */
    init {
        if (!inMemory) {
            val migrationDone = getSetting("migration_to_room_done")
            // The flag is read back as a string, so a missing value or anything but "true" (for
            // example "false" after a failed run) starts the migration again.
            if (migrationDone == null || !migrationDone.toBoolean()) {

                // Realm must be initialized before realmStorage is read in the block below.
                Realm.init(context)

                // Inside apply, realmStorage and storageManager are members of the coordinator,
                // which receives this manager and a new HybridPreferenceStore.
                StorageCoordinator(context, this, HybridPreferenceStore(context)).apply {
                    logger.verbose("performMigration from realm to room")

                    var migrationSuccess = true
                    val start = System.currentTimeMillis()

                    // The try is an expression: it yields null when every step finishes and the
                    // caught exception otherwise, so failure is handled once below.
                    val migrationException: Exception? = try {

                        logger.verbose("performMigration app preferences migration")
                        val preferences = realmStorage.allPreferences
                        preferences.forEach {
                            val value = it.value
                            // Entries with a null value are skipped and do not change
                            // migrationSuccess.
                            if (value != null) {
                                // Once a value fails to be stored, the remaining ones are skipped
                                if (!migrationSuccess || !storageManager.saveSetting(it.key, value)) {
                                    migrationSuccess = false
                                }
                            }
                        }
                        logger.verbose("performMigration of ${preferences.size} app preferences done with success=$migrationSuccess")

                        logger.verbose("performMigration recent contacts migration")
                        // Each queue goes into its own single-entry EnumMap keyed by its contact
                        // type and is saved by a separate saveQueues call; their Boolean results
                        // are not checked, so they do not affect migrationSuccess.
                        val contactQueue = realmStorage.getPendingQueue()
                        val organizationQueue = realmStorage.getDeliveryQueue()
                        val contactMap = EnumMap<ContactType, Deque<ContactBean>>(ContactType::class.java)
                        val organizationMap =
                            EnumMap<ContactType, Deque<ContactBean>>(ContactType::class.java)
                        contactMap[ContactType.CONTACT] = contactQueue
                        organizationMap[ContactType.COMPANY] = organizationQueue
                        storageManager.saveQueues(contactMap)
                        storageManager.saveQueues(organizationMap)
                        logger.verbose("performMigration of ${contactQueue.size} contacts and ${organizationQueue.size} organizations done")

                        logger.verbose("performMigration favorite contacts migration")
                        val favorites = realmStorage.getCache()
                        // Each favorite value is enqueued on its own; enqueue results are ignored.
                        favorites?.entries?.forEach {
                            storageManager.enqueue(it.value)
                        }
                        logger.verbose("performMigration of ${favorites.size} favorites done")
                        logger.verbose("performMigration from realm to room took ${System.currentTimeMillis() - start}")

                        null
                    } catch (e: Exception) {
                        e
                    }

                    // Any caught exception forces the flag to false, even if every preference was
                    // already stored.
                    if (migrationException != null) {
                        migrationSuccess = false
                        logger.error("performMigration migration to Room Failed! Exception: ${migrationException.localizedMessage}")
                        migrationException.printStackTrace()
                    }

                    // The flag records whether every preference was stored and no exception was
                    // caught. A "false" value means a rerun on the next start.
                    storageManager.saveSetting("migration_to_room_done", migrationSuccess.toString())
                }
            }
        }
    }

    /**
     * Returns the live operations list rather than a copy, so later removeKey, setToken or clear
     * calls show through it.
     */
    override fun getStoredKeys(): List<String> = operations

    /**
     * Merges the stored settings map into the cache, overwriting matching keys; keys missing from
     * the map keep their cached values.
     */
    override fun resetState() {
        preferenceCache.apply {
            putAll(roomStorage.getSettingsMap(context))
        }
    }

    override fun getCache(): Map<String, ContactBean> = roomStorage.cache

    /**
     * Returns true whatever the Room helper does with the contact.
     */
    override fun enqueue(favorite: ContactBean): Boolean {
        roomStorage.enqueue(favorite)
        return true
    }

    /**
     * The old "fpra" value is read before the save so the comparison sees it. Example: stored "3"
     * and new "3" posts no event, while "3" to "2" posts NumberOfRetriesChangedEvent("2").
     */
    override fun clearEntry(newNumberOfRetries: String) {
        getSetting("fpra").let { previousRetries ->
            saveSetting("fpra", newNumberOfRetries)
            if (!nullSafeEquals(previousRetries, newNumberOfRetries)) {
                EventBus.getDefault().post(NumberOfRetriesChangedEvent(newNumberOfRetries))
            }
        }
    }

    /**
     * Queried from the DAO on every access; nothing is cached.
     */
    override val snapshot: ConfigVersions get() {
        return roomStorage.daoHelper.getConfigVersions()
    }

    /**
     * Recomputed from a fresh snapshot on every access.
     */
    override val storedConfigurations: Collection<*>?
        get() = storedConfigurationsOf(snapshot)

    /**
     * Writes the msisdn under "ms", the key getUserName reads, and returns the write result.
     */
    override fun hasSetting(msisdn: String): Boolean {
        return writePreference("ms", msisdn)
    }

    /**
     * Writes under "liu", which the no-argument getDeviceId reads back.
     */
    override fun containsId(language: String): Boolean {
        return writePreference("liu", language)
    }

    /**
     * Reads the flag written by setVisible; a missing value gives false.
     */
    override fun isRegistered(): Boolean? {
        return readPreference("isIR")?.toBoolean() ?: false
    }

    /**
     * Secure values ("$" keys) are kept in memory only. Other keys unknown to PreferenceKeys are
     * neither written nor reported as stored, and the call returns false.
     */
    override fun saveSetting(preferenceKey: String, value: String?): Boolean {
        if (preferenceKey.startsWith("$")) {
            if (value == null) secureValues.remove(preferenceKey) else secureValues[preferenceKey] = value
            return true
        }
        // The key returned by findKnownKey, not the raw argument, is written, and getSetting
        // resolves keys the same way, so reads and writes agree.
        return PreferenceKeys.findKnownKey(preferenceKey)?.let { key ->
            writePreference(key, value)
        } ?: false
    }

    /**
     * A null code throws at the non-null assertion. Both writes run before the results are
     * combined, so a failed version write does not skip the token write; getLastStatus reads the
     * two keys back.
     */
    override fun matchesCodeAndValue(code: Int?, fcmToken: String): Boolean {
        val fcmVersion = code!!
        val versionStored = writePreference("fcmv", fcmVersion.toString())
        val tokenStored = writePreference("fcmt", fcmToken)
        return versionStored && tokenStored
    }

    /**
     * The helper's result is not used; true is returned in every case that does not throw.
     */
    override fun isReady(): Boolean {
        roomStorage.isReady()
        return true
    }

    override fun getSimPreference(): Int? {
        return simPreference
    }

    override fun isKeyPresent(favoriteId: String): Boolean {
        roomStorage.isKeyPresent(favoriteId)
        return true
    }

    override fun getUserName(): String? {
        return readPreference("ms")
    }

    override fun queryEntries(
        type: Boolean,
        bundleName: String,
        networkName: String,
        frequency: String
    ): List<BundlePlan> {
        return roomStorage.queryEntries(type, bundleName, networkName, frequency)
    }

    /**
     * Writes "aTnC", the flag isEmpty reads.
     */
    override fun updateFlag(accepted: Boolean): Boolean {
        return writePreference("aTnC", accepted.toString())
    }

    /**
     * Keeps the list in actionList, which getAccountInfoList returns; nothing is written to Room
     * here.
     */
    override fun addActions(status: List<AccountInfo>): Boolean {
        actionList = status
        return true
    }

    override fun getKeys(type: Boolean, bundleName: String): List<String> {
        return roomStorage.getKeys(type, bundleName)
    }

    /**
     * A null code throws at the non-null assertion; getSmsSentCount reads the value back.
     */
    override fun setSmsSentCount(code: Int?): Boolean {
        return writePreference("nsss", code!!.toString())
    }

    /**
     * Null status, first name or birth date are stored as empty strings. The firstName parameter
     * shadows the field, so getStatusText is not changed.
     */
    override fun insertRecord(
        msisdn: String?,
        customerStatus: ConfigUtils.AccountStatus?,
        firstName: String?,
        dateOfBirth: String?
    ): Boolean {
        // Without an msisdn there is no row to key the customer by, and nothing is stored.
        return roomStorage.insertRecord(msisdn ?: return false, customerStatus?.stringRepresentation.orEmpty(), firstName.orEmpty(), dateOfBirth.orEmpty())
    }

    override fun getEvents(
        parcel: Boolean
    ): List<BundleOffer> {
        return roomStorage.getEvents(parcel)
    }

    /**
     * Loaded from Room on every access.
     */
    override val emergencyContacts: MutableList<ActionListItem> get() {
        return roomStorage.getCustomizedMenusListItems()
    }

    /**
     * The contains check keeps each operation at most once; the scan is linear in the list size.
     */
    override fun removeKey(operation: String) {
        if (!operations.contains(operation)) {
            operations.add(operation)
        }
    }

    /**
     * Because of the short circuit, the sensitive store is checked only when the general helper's
     * check passes.
     */
    override val isLoaded: Boolean get() =
        roomStorage.isPermissionGranted(context) && preferenceStorage.verifyPreferenceAccess(
            context
        )

    /**
     * A missing or non-numeric "nsss" value, for example "abc", gives 0.
     */
    override fun getSmsSentCount(): Int? = readPreference("nsss")?.toIntOrNull() ?: 0

    /**
     * The timeout is added straight to currentTimeMillis, so it is used as milliseconds. A value
     * of 0 is taken as not configured and leaves the previous expiration in place. Example: now
     * 1,000,000 and timeout 30,000 give 1,030,000.
     */
    override fun flushCache() {
        val timeout = AppConfig.getIntValue("TIMEOUT_FOR_CUSTOMER_LOGIN_REQUEST").toLong()
        if (timeout == 0L) {
            logger.error("storeCustomerInfoTimestamp timeout not found")
            return
        }
        customerInfoExpiration = System.currentTimeMillis().plus(timeout)
        logger.verbose("storeCustomerInfoTimestamp mCustomerInfoPair updated. Expiration time: $customerInfoExpiration")
    }

    /**
     * A cache hit needs a non-empty list. On a miss the loader is chosen by the enum ordinal, and
     * an unmatched ordinal or a null type keeps an empty list. That empty result is cached but
     * still reloads on the next call.
     */
    override fun getItemsByType(entityListItemType: ListItemType?): List<PickableEntity> {
        var entities: List<PickableEntity> = entitiesCache[entityListItemType] ?: arrayListOf()
        if (CollectionUtils.size(entities) < 1) {
            // Each supported list item type is loaded from its own storage
            when (entityListItemType?.ordinal) {
                0 -> entities = roomStorage.getBusinessCategories(context)
                2 -> entities = roomStorage.getBusinesses(context)
                3 -> entities = roomStorage.getBusinessItems(context)
                5 -> entities = roomStorage.loadEntities(context)
                else -> logger.warning("getEntities unknown entityListItemType=$entityListItemType")
            }
            logger.verbose("getEntities $entityListItemType got from DB=${entities.joinWithComma()}")
            entitiesCache[entityListItemType] = entities
        } else {
            logger.verbose("getEntities $entityListItemType got from cache=${entities.joinWithComma()}")
        }
        return entities
    }

    /**
     * The cache is replaced for every type, but only MINI_APP is persisted, so other types last
     * only as long as this instance. Always returns true.
     */
    override fun saveItemsOfType(entityListItemType: ListItemType?, entities: List<PickableEntity>): Boolean {
        entitiesCache[entityListItemType] = entities
        when (entityListItemType) {
            ListItemType.MINI_APP -> {
                roomStorage.saveEntities(context, entities)
            }

            else -> {
                logger.warning("storeEntities type $entityListItemType not handled")
            }
        }
        return true
    }

    /**
     * Loaded through loadFaq on every access.
     */
    override val locale: String get() {
        return roomStorage.daoHelper.loadFaq()
    }

    /**
     * A null value throws at the non-null assertion; the preference is not persisted.
     */
    override fun setSimPreference(value: Int?) {
        val newSimPreference = value!!
        simPreference = newSimPreference
        logger.debug("setSimPreference newSimPreference=$newSimPreference")
    }

    override val timestamp: Long? get() {
        return customerInfoExpiration
    }

    override fun requestList(): List<RequestMoney> {
        return roomStorage.getRequestMoneyRequests()
    }

    /**
     * Resets the customized menus in Room as a side effect and returns true.
     */
    override fun isSynced(): Boolean {
        roomStorage.resetCustomizedMenus()
        return true
    }

    override val entries: List<TransactionReminderAlarm> get() {
        return roomStorage.loadTransactionReminders()
    }

    /**
     * The cache entry is dropped first, then the raw key is deleted from the store chosen by
     * sensitiveKeys; unlike saveSetting, the key is not resolved through findKnownKey. Returns
     * true.
     */
    override fun removeSetting(preferenceKey: String): Boolean {
        preferenceCache.remove(preferenceKey)
        if (PreferenceKeys.sensitiveKeys.contains(preferenceKey)) {
            blockingGet { preferenceStorage.removePreference(preferenceKey) }
        } else {
            roomStorage.deleteEntry(context, preferenceKey)
        }

        return true
    }

    override fun queryIdentifiers(type: Boolean, bundleName: String, networkName: String): List<String> {
        return roomStorage.queryIdentifiers(type, bundleName, networkName)
    }

    /**
     * A null or unknown operation leaves the list unchanged.
     */
    override fun setToken(operation: String?) {
        operations.remove(operation)
    }

    override val index: Map<String, TranslationLanguages> get() {
        return roomStorage.daoHelper.fetchAllTranslations()
    }

    /** Stores the "registered" flag read by isRegistered (after login, and cleared by a fraud reset). */
    override fun setVisible(registered: Boolean): Boolean {
        return writePreference("isIR", registered.toString())
    }

    /**
     * Reads "aTnC" from updateFlag; a missing value gives false.
     */
    override fun isEmpty(): Boolean {
        return readPreference("aTnC")?.toBoolean() ?: false
    }

    /**
     * A null map returns false without touching Room.
     */
    override fun saveQueues(recentContactsList: Map<ContactType, Deque<ContactBean>>?): Boolean {
        roomStorage.saveQueues(context, recentContactsList ?: return false)
        return true
    }

    /**
     * The cache is updated after the Room write, so findItem serves this entry without a query.
     */
    override fun registerItem(miniAppLocalInfo: MiniAppLocalInfo) {
        roomStorage.registerItem(miniAppLocalInfo)
        miniAppCache[miniAppLocalInfo.miniAppId] = miniAppLocalInfo
    }

    /**
     * A null code throws at the non-null assertion.
     */
    override fun isSupported(code: Int?): Boolean {
        return writePreference("lsmss", code!!.toString())
    }

    override fun clear() {
        operations.clear()
    }

    /**
     * A missing or empty "iftr" gives true; any stored text other than "true" in any case, such as
     * "yes", gives false.
     */
    override fun isSyncEnabled(): Boolean? {
        return readPreference("iftr")?.takeIf { it.isNotEmpty() }?.toBoolean()
            ?: true
    }

    override val userId: String get() {
        return lastName
    }

    override fun getPage(id: Int): List<DynamicScreenItem> {
        // The id is passed as the parent id, so child items are listed as they are rather than
        // replaced by their category.
        return roomStorage.daoHelper.getDynamicScreensItems(parentId = id)
    }

    /**
     * Stores the name for userId and always returns true.
     */
    override fun isBlocked(lastName: String): Boolean {
        this.lastName = lastName
        return true
    }

    override fun getAccountInfoList(): List<AccountInfo> = actionList

    override val version: String get() {
        return roomStorage.daoHelper.loadPrivacyPolicy()
    }

    /** The terms page, under the name the legacy store gives it. */
    override val sessionId: String get() = sessionId2

    /**
     * Loaded through loadTerms on every access; sessionId returns the same value.
     */
    override val sessionId2: String get() {
        return roomStorage.daoHelper.loadTerms()
    }

    /**
     * Room removes the entity first. In the cached MINI_APP list the element equal to miniApp
     * stays and is overwritten with the argument, which must be a JSONMiniApp or the cast throws.
     */
    override fun removeEntity(miniApp: PickableEntity) {
        roomStorage.removeEntity(miniApp)

        (entitiesCache[ListItemType.MINI_APP] as MutableList<PickableEntity>?)?.let {
            val index = it.indexOf(miniApp)
            if (index != -1) {
                it[index] = miniApp as JSONMiniApp
            }
        }
    }

    /**
     * A null from Room is stored as well, but it counts as a miss, so the next call queries Room
     * again.
     */
    override fun findItem(miniAppId: String): MiniAppLocalInfo? {
        var contentInfo = miniAppCache[miniAppId]
        if (contentInfo == null) {
            contentInfo = roomStorage.findItem(miniAppId)
            miniAppCache[miniAppId] = contentInfo
        }
        return contentInfo
    }

    override fun getPendingItems(): List<Parameter> = roomStorage.getPendingItems()

    override fun loadEntries(type: Boolean, nameKey: String): List<BundlePlan> {
        return roomStorage.loadEntries(type, nameKey)
    }

    override fun isActive(): Boolean {
        roomStorage.isActive()
        return true
    }

    override fun getStatusText(): String {
        return firstName
    }

    /**
     * Keys unknown to PreferenceKeys give null without any read. This path has no "$" branch, so
     * values kept by saveSetting for such keys are not read here.
     */
    override fun getSetting(preferenceKey: String): String? {
        return PreferenceKeys.findKnownKey(preferenceKey)?.let { key ->
            readPreference(key)
        }
    }

    /**
     * A missing or non-numeric version gives 0 and a missing token gives "", so the pair never
     * holds nulls.
     */
    override fun getLastStatus(): Pair<Int, String> {
        return Pair(
            readPreference("fcmv")?.toIntOrNull() ?: 0,
            readPreference("fcmt").orEmpty()
        )
    }

    /**
     * On a cache miss the value is read from the sensitive store (blocking) or the general one. It
     * is not put in the cache, so each miss reads storage again until writePreference or
     * resetState fills the entry.
     */
    private fun readPreference(key: String): String? {
        preferenceCache[key]?.let {
            return it
        }
        val stringToSave: String?
        if (PreferenceKeys.sensitiveKeys.contains(key)) {
            stringToSave = blockingGet { preferenceStorage.getPreference(key) }
        } else {
            stringToSave = roomStorage.readRoomPreference(context, key)
        }
        return stringToSave
    }

    /**
     * Same pattern as clearEntry for "fpupt": the previous value is captured first, and the event
     * is posted only when the value changes.
     */
    override fun markSeen(newPredictedUnlockTimestamp: String) {
        getSetting("fpupt").let { previousTimestamp ->
            saveSetting("fpupt", newPredictedUnlockTimestamp)
            if (!nullSafeEquals(previousTimestamp, newPredictedUnlockTimestamp)) {
                EventBus.getDefault().post(PredictedUnlockTimestampChangedEvent(newPredictedUnlockTimestamp))
            }
        }
    }

    /**
     * Same pattern for "fpds", posting DeviceStatusChangedEvent only on a change.
     */
    override fun removeRecord(newDeviceStatus: String) {
        getSetting("fpds").let { previousStatus ->
            saveSetting("fpds", newDeviceStatus)
            if (!nullSafeEquals(previousStatus, newDeviceStatus)) {
                EventBus.getDefault().post(DeviceStatusChangedEvent(newDeviceStatus))
            }
        }
    }

    override fun saveItems(list: List<RequestMoney>): Boolean {
        roomStorage.storeRequestMoneyRequests(list)
        return true
    }

    /**
     * A stored non-empty "kdid" wins. Otherwise the context, READ_PHONE_STATE permission and a
     * TelephonyManager are all required. On API 26 to 28 the IMEI is used, and below that the
     * deprecated deviceId. With no context or permission the id stays null, null is written and ""
     * is returned, so the next call tries again.
     */
    override fun getDeviceId(context: Context?): String {
        val storedId = readPreference("kdid")
        if (storedId.isNotNullOrEmpty()) {
            return storedId!!
        }
        var deviceId: String? = null
        context?.let { ctx ->
            val telephonyManager =
                ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

            if (ContextCompat.checkSelfPermission(
                    ctx, Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED && telephonyManager != null
            ) {
                when {
                    // From API 29 on, an id built from the SDK version is used instead of the IMEI
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> deviceId = "android_${Build.VERSION.SDK_INT}"
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> deviceId =
                        telephonyManager.imei

                    else -> deviceId = @Suppress("DEPRECATION") telephonyManager.deviceId
                }
            }
        }
        logger.debug("getDeviceId storing new device ID=$deviceId")
        writePreference("kdid", deviceId)
        return deviceId ?: ""
    }

    override fun hasEntry(firstName: String): Boolean {
        this.firstName = firstName
        return true
    }

    /**
     * Returns the "liu" value written by containsId, not the id built by the overload above.
     */
    override fun getDeviceId(): String? {
        return readPreference("liu")
    }

    /** Stores the first-run flag read by isSyncEnabled (set again by a fraud reset). */
    override fun updateState(firstRun: Boolean): Boolean {
        return writePreference("iftr", firstRun.toString())
    }

    override fun matchesVersion(favoriteId: String, versionNumber: Int): Boolean {
        return roomStorage.matchesVersion(favoriteId, versionNumber)
    }

    override fun getRecordsSince(lastPolicy: Long): List<GenericCallLog> {
        return roomStorage.loadCallLogs(lastPolicy)
    }

    /**
     * Without a parent id the DAO's default applies, unlike getPage.
     */
    override fun getDescriptors(): List<DynamicScreenItem> {
        return roomStorage.daoHelper.getDynamicScreensItems()
    }

    /**
     * toMutableList makes a new list, so changes by the caller do not reach the helper's list; the
     * elements are shared.
     */
    override fun getQuickAccess(): MutableList<DiscoverCard> = roomStorage.headers.toMutableList()

    /**
     * A missing or non-numeric value reads as null; assigning null writes null.
     */
    override var slot: Int?
        get() = readPreference("slot")?.toIntOrNull()
        set(value) {
            writePreference("slot", value?.toString())
        }

    /**
     * Joined with a bare comma, so ["1","2"] is stored as "1,2"; a null list writes null.
     */
    override fun setSmsWhiteList(numbers: List<String>?) {
        writePreference("smsWhitelist", numbers?.joinToString(","))
    }

    /**
     * Sensitive values are encrypted, stored through a blocking call and counted as written when
     * the result is non-null; they never enter preferenceCache. For other keys the cache is
     * updated before the Room write and keeps the value even if that write fails.
     */
    private fun writePreference(key: String, value: String?): Boolean {
        return if (PreferenceKeys.sensitiveKeys.contains(key)) {
            blockingGet { preferenceStorage.setPreference(KeyValueEntity(key, preferenceStorage.encryptValue(value))) } != null
        } else {
            preferenceCache[key] = value
            roomStorage.writeRoomPreference(context, key, value)
        }
    }

    /**
     * A null section type returns an empty list without a query.
     */
    override fun getByType(sectionType: DynamicSectionType?): List<DynamicScreenItem> {
        return roomStorage.getByType(sectionType ?: return emptyList())
    }

    override fun storeEvents(genericCallLogs: List<GenericCallLog>, canSync: Boolean): Boolean {
        val result = roomStorage.syncEntities(context, genericCallLogs, canSync)
        return result
    }

    override fun removeEvents(genericCallLogs: List<GenericCallLog>): Boolean {
        val result = roomStorage.storeHistory(context, genericCallLogs)
        return result
    }

    override fun getPendingQueue(): Deque<ContactBean> {
        return roomStorage.getRecentContactsByType(ContactType.CONTACT)
    }

    override fun getDeliveryQueue(): Deque<ContactBean> {
        return roomStorage.getRecentContactsByType(ContactType.COMPANY)
    }

    /**
     * A null list returns false without touching Room.
     */
    override fun saveBatches(items: List<ActionListItem>?): Boolean {
        roomStorage.storeCustomizedMenusListItems(items ?: return false)
        return true
    }

    override val accountConfig: CustomerInfo? get() {
        return roomStorage.getAccountConfig()
    }

    override fun getActionItems(): List<ActionListItem> {
        return roomStorage.getBatches()
    }

    override fun isPageLoaded(i: Int): Boolean {
        return writePreference("cnoeos", i.toString())
    }

    /**
     * Reads the value written by isPageLoaded; missing or non-numeric gives 0.
     */
    override val retryCount2: Int get() {
        return readPreference("cnoeos")?.toIntOrNull() ?: 0
    }

    override fun getConfig(transactionTypes: String): UserNetworks? {
        return roomStorage.findRecord(transactionTypes)
    }

    /**
     * Suspends for the DAO write and logs only on failure; the DAO's result is returned unchanged.
     */
    override suspend fun checkStatus(contentResponse: ContentResponse): Boolean {
        val result = roomStorage.daoHelper.storeConfig(contentResponse)
        if (!result) {
            logger.error("storeConfigV2 error storing configuration in database")
        }
        return result
    }
}

package app.storage.room

import android.content.Context
import androidx.room.Room
import app.calllog.GenericCallLog
import app.config.database.entity.CustomActionItemEntity
import app.config.database.entity.CustomerInfo
import app.config.database.entity.KeyValueEntity
import app.config.database.entity.RecentContact
import app.config.database.entity.TransactionReminderAlarm
import app.config.entity.ActionListItem
import app.config.entity.BundleItem
import app.config.entity.ContactBean
import app.config.entity.ContactBean.ContactType
import app.config.entity.MiniAppLocalInfo
import app.config.entity.RequestMoney
import app.json.business.JSONMiniApp
import app.movemoney.model.BundleFee
import app.movemoney.model.BundleOffer
import app.movemoney.model.BundlePlan
import app.storage.sensitive.migration.SensitiveMigrations
import app.util.blockingGet
import app.util.injectLogger
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import com.ixvoza.mpesa.core.storage.room.AppDatabase
import feature.movemoney.bundle.BundleFeeType
import java.util.ArrayDeque
import java.util.Deque
import kotlin.jvm.internal.Ref

/**
 * Synchronous front of the app database ([AppDatabase]) for the storage manager: each call runs
 * one of the suspending loaders, storers or coroutines of this package to its end on the calling
 * thread. With [inMemory] the database lives in memory only and is lost with the process.
 *
 * The configuration reads (through ConfigDatabaseHelper) and the encrypted key/value preferences
 * are extensions in RoomConfigAccess.kt and RoomPreferences.kt.
 */
class RoomDatabaseHelper(context: Context, val inMemory: Boolean) {

    val logger by injectLogger()

    /** Schema version 5; files written by versions 1 to 4 are migrated step by step. */
    val database: AppDatabase = if (inMemory) {
        Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    } else {
        Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
            .addMigrations(*SensitiveMigrations.migrations.toTypedArray())
            .build()
    }

    fun logStart(text: String) = logger.verbose("$text starting now")

    /** The favorites, keyed by their avatar URL (the row's uuid). */
    val cache: Map<String, ContactBean>
        get() = HashMap<String, ContactBean>().also { favorites ->
            blockingGet { loadFavorites(this@RoomDatabaseHelper, favorites) }
        }

    /** Stores the contact as a favorite, replacing the one with the same avatar URL. */
    fun enqueue(favorite: ContactBean) {
        blockingGet { addOrUpdateFavorite(favorite) }
    }

    /** Deletes the favorite [favoriteId]; true when a row was removed. */
    fun isKeyPresent(favoriteId: String): Boolean =
        (blockingGet { deleteFavorite(favoriteId) } ?: 0) > 0

    /** Sets the status (2 removed, 3 added...) of the favorite [favoriteId], when it is stored. */
    fun matchesVersion(favoriteId: String, versionNumber: Int): Boolean =
        blockingGet { updateFavoriteStatus(Ref.ObjectRef(), favoriteId, versionNumber) } != null

    /** Deletes every favorite (part of the reset after fraud). */
    fun isActive(): Boolean = blockingGet { deleteAllFavorites() } != null

    /** Deletes every recent contact (part of the reset after fraud). */
    fun isReady(): Boolean = blockingGet { deleteRecentContacts() } != null

    /** The recent individuals (CONTACT) or companies (COMPANY), most recently used first. */
    fun getRecentContactsByType(type: ContactType): Deque<ContactBean> {
        val contacts = ArrayDeque<ContactBean>()
        blockingGet { getRecentContactsByType(this@RoomDatabaseHelper, type) }?.forEach { row ->
            (row as? RecentContact)?.let { contacts.add(it.toContactBean()) }
        }
        return contacts
    }

    /** Replaces the stored recent contacts of each CONTACT and COMPANY queue in the map. */
    fun saveQueues(context: Context, recentContactsList: Map<ContactType, Deque<ContactBean>>) {
        blockingGet { StoreRecentContactsCoroutine(this@RoomDatabaseHelper, recentContactsList).run() }
    }

    /** The call logs requested before [lastPolicy], or all of them when it is 0 or less. */
    fun loadCallLogs(lastPolicy: Long): List<GenericCallLog> =
        blockingGet { CallLogsCoroutine(this@RoomDatabaseHelper, lastPolicy)() }.orEmpty()

    /**
     * Stores the call logs for upload. With [canSync] the logs already stored under the same uuid
     * are deleted first.
     */
    fun syncEntities(context: Context, genericCallLogs: List<GenericCallLog>, canSync: Boolean): Boolean =
        blockingGet { storeSdkCallLogs(genericCallLogs, canSync) } != null

    /** Deletes the call logs once they are uploaded. */
    fun storeHistory(context: Context, genericCallLogs: List<GenericCallLog>): Boolean =
        blockingGet { deleteGenericCallLogs(genericCallLogs) } != null

    /** Stores what activation learned about the customer [msisdn]. */
    fun insertRecord(msisdn: String, customerStatus: String, firstName: String, dateOfBirth: String): Boolean =
        blockingGet {
            storeCustomerInfo(this@RoomDatabaseHelper, CustomerInfo(msisdn, customerStatus, firstName, dateOfBirth))
        } != null

    /** The customer stored last, or null when reading fails. */
    fun getAccountConfig(): CustomerInfo? =
        blockingGet { CustomerInfoCoroutine(null, this@RoomDatabaseHelper, Ref.ObjectRef())() }

    fun getRequestMoneyRequests(): List<RequestMoney> = ArrayList<RequestMoney>().also { requests ->
        blockingGet { GetRequestMoneyRequestsCoroutine(this@RoomDatabaseHelper, requests).run() }
    }

    /** Replaces the stored money requests with [list]. */
    fun storeRequestMoneyRequests(list: List<RequestMoney>) {
        blockingGet { StoreRequestMoneyRequestsCoroutine(this@RoomDatabaseHelper, list).run() }
    }

    /** The reminders of recurring transactions, the earliest first. */
    fun loadTransactionReminders(): List<TransactionReminderAlarm> =
        blockingGet { database.getTransactionReminderDao().loadTransactionReminderAlarms() }.orEmpty()

    /** The quick actions the server configured (the `ActionItems` table), in priority order. */
    fun getBatches(): List<ActionListItem> =
        blockingGet { database.customActionDao().getActionItems() }.orEmpty()

    /** The menu the user customised, or the quick actions when there is none. */
    fun getCustomizedMenusListItems(): MutableList<ActionListItem> {
        val actionItems = Ref.ObjectRef<List<CustomActionItemEntity>>().apply { element = emptyList() }
        val menuItems = Ref.ObjectRef<ArrayList<ActionListItem>>().apply { element = ArrayList() }
        blockingGet { GetCustomizedMenusCoroutine(this@RoomDatabaseHelper, actionItems, menuItems).run() }
        return menuItems.element
    }

    /** Replaces the customised menu with [items], keeping their order as priority. */
    fun storeCustomizedMenusListItems(items: List<ActionListItem>) {
        val entities = ArrayList<CustomActionItemEntity>()
        items.forEachIndexed { index, item ->
            entities.add(CustomActionItemEntity(priority = index, nameKey = item.nameKey, icon = item.icon, data = item.data))
        }
        blockingGet { StoreCustomizedMenusCoroutine(entities, this@RoomDatabaseHelper, items).run() }
    }

    /** Forgets the customised menu, so the quick actions are shown again. */
    fun resetCustomizedMenus() {
        blockingGet { ResetCustomizedMenusCoroutine(this@RoomDatabaseHelper).run() }
    }

    /**
     * Puts back, in place, each custom action the quick actions no longer offer: by the quick
     * action at the same position, or for a dynamic screen by the first one not yet chosen.
     */
    fun replaceInvalidCustomActions(customActions: ArrayList<ActionListItem>) {
        val allItems = getBatches()
        for (position in customActions.indices) {
            if (position >= allItems.size || allItems.contains(customActions[position])) continue
            val replacement = allItems[CustomActionIndexFinder(position, customActions, allItems)()]
            if (!customActions.contains(replacement)) {
                customActions[position] = replacement
            }
        }
    }

    /** The mini apps, each with its local info. */
    fun loadEntities(context: Context): List<PickableEntity> =
        blockingGet { loadDaldeNix(this@RoomDatabaseHelper) }.orEmpty()

    /** Replaces the stored mini apps with those among [entities]. */
    fun saveEntities(context: Context, entities: List<PickableEntity>) {
        val miniApps = ArrayList<JSONMiniApp>()
        entities.forEach { (it as? JSONMiniApp)?.let(miniApps::add) }
        blockingGet { storeDaldeNix(this@RoomDatabaseHelper, miniApps) }
    }

    /** Rewrites the stored row of the mini app [miniApp]. */
    fun removeEntity(miniApp: PickableEntity) {
        blockingGet { updateMiniApp(miniApp) }
    }

    /** The permissions stored for the mini app [miniAppId], or null. */
    fun findItem(miniAppId: String): MiniAppLocalInfo? =
        blockingGet { database.getMiniAppLocalInfoDao().getMiniAppLocalInfo(miniAppId) }

    /** Stores the permissions of a mini app, replacing those stored before. */
    fun registerItem(miniAppLocalInfo: MiniAppLocalInfo) {
        blockingGet { database.getMiniAppLocalInfoDao().insert(miniAppLocalInfo) }
    }

    /** The bundle types on offer, for the customer's own number when [ownNumber] is true. */
    fun getEvents(ownNumber: Boolean): List<BundleOffer> = blockingGet {
        BundleNamesCoroutine(recipientOf(ownNumber), this@RoomDatabaseHelper, ownNumber, ArrayList())()
    }.orEmpty().map { BundleOffer(it.name, it.name, it.bundleTypeName, it.provider.orEmpty()) }

    /** The plans of a bundle type on a network and frequency, cheapest first. */
    fun queryEntries(ownNumber: Boolean, bundleName: String, networkName: String, frequency: String): List<BundlePlan> =
        blockingGet {
            BundlePlansCoroutine(recipientOf(ownNumber), this@RoomDatabaseHelper, ownNumber, bundleName, networkName, frequency, ArrayList())()
        }.orEmpty().map { it.toBundlePlan() }

    /** The plans of an external bundle type, in priority order. */
    fun loadEntries(ownNumber: Boolean, bundleName: String): List<BundlePlan> = blockingGet {
        ExternalBundlePlansCoroutine(recipientOf(ownNumber), this@RoomDatabaseHelper, ownNumber, bundleName, ArrayList())()
    }.orEmpty().map { it.toBundlePlan() }

    /** True when the app database opens and its preferences can be read. */
    fun isPermissionGranted(context: Context): Boolean =
        blockingGet { database.preferenceDao().getAllPreferences() } != null

    /** The network names (plan types) of a bundle type; [type] true is for the customer's own number. */
    fun getKeys(type: Boolean, bundleName: String): List<String> = blockingGet {
        BundleNetworkNamesCoroutine(recipientOf(type), this@RoomDatabaseHelper, type, bundleName, ArrayList())()
    }.orEmpty().mapNotNull { it.planType }

    /** The frequencies of a bundle type on a network; [type] true is for the customer's own number. */
    fun queryIdentifiers(type: Boolean, bundleName: String, networkName: String): List<String> = blockingGet {
        BundleFrequencyNamesCoroutine(recipientOf(type), this@RoomDatabaseHelper, type, bundleName, networkName, ArrayList())()
    }.orEmpty().mapNotNull { it.frequencyType }

    /** Deletes the plain (not sensitive) preference [key]. */
    fun deleteEntry(context: Context, key: String) {
        blockingGet { deleteKey(KeyValueEntity(key), "", context) }
    }

    private fun recipientOf(ownNumber: Boolean): String =
        if (ownNumber) BundleItem.RecipientType.SELF.name else BundleItem.RecipientType.OTHERS.name

    private fun BundleItem.toBundlePlan(): BundlePlan = BundlePlan(
        amount = amount,
        label = name,
        fees = listOfNotNull(
            content?.sms?.let { BundleFee(BundleFeeType.SMS, it) },
            content?.calls?.let { BundleFee(BundleFeeType.CALLS, it) },
            content?.data?.let { BundleFee(BundleFeeType.DATA, it) }
        ),
        name = name,
        duration = frequencyType,
        transactionData = transactionData,
        currency = currency.orEmpty(),
        provider = provider.orEmpty(),
        upsellPromo = upsellPromo,
        description = content?.description,
        providerData = providerData,
        // a plan on promotion names the short code its upsell offer is asked under
        shortCode = providerData?.get("shortCode")?.takeIf { it.isJsonPrimitive }?.asString,
        id = id.toString()
    )

    private fun RecentContact.toContactBean(): ContactBean = ContactBean().also {
        it.label = label
        it.setMsisdn(msisdn)
        it.photoContactId = photoContactId
        it.contactType = ContactType.findByName(itemType)
        it.shortCode = shortCode
        it.billReference = billReference
        it.extraInfo = iconUrl
        businessType?.let { type -> it.businessType = type }
        it.createdAt = lastTimeUsed
    }

    companion object {
        const val DATABASE_NAME = "room_database"
    }
}

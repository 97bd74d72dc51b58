/*
 * Declares a storage contract over configuration, dynamic screen items, bundle plans and offers,
 * contacts, pickable entities and call logs; no implementation is given here, so callers rely only
 * on these signatures. It is not related by type to MutableMpesaRepository, though the two share
 * many members, and some shared ones differ: here registerItem and removeEntity return Boolean,
 * saveQueues needs a Context, getByType requires a non-null type, and emergency contacts come from
 * a method.
 */
package app.storage

import android.content.Context
import app.calllog.GenericCallLog
import app.config.database.entity.ConfigVersions
import app.config.database.entity.CustomerInfo
import app.config.database.entity.TransactionReminderAlarm
import app.config.entity.ActionListItem
import app.config.entity.ContactBean
import app.config.entity.DiscoverCard
import app.config.entity.DynamicScreenItem
import app.config.entity.MiniAppLocalInfo
import app.config.entity.Parameter
import app.config.entity.TranslationItem
import app.config.entity.UserNetworks
import app.movemoney.model.BundleOffer
import app.movemoney.model.BundlePlan
import app.service.ConfigUtils
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import java.util.Deque

interface MpesaRepository {

    /**
     * Nullable, so callers must handle having no customer info.
     */
    val accountConfig: CustomerInfo?

    val locale: String

    val snapshot: ConfigVersions

    val version: String

    val entries: List<TransactionReminderAlarm>

    val sessionId: String

    val index: Map<String, TranslationItem.TranslationLanguages>

    fun getDescriptors(): List<DynamicScreenItem>

    fun isActive(): Boolean

    fun getByType(type: DynamicScreenItem.DynamicSectionType): List<DynamicScreenItem>

    fun getPage(pageType: Int): List<DynamicScreenItem>

    fun matchesVersion(
        versionString: String,
        versionId: Int,
    ): Boolean

    /**
     * queryEntries takes the same includePin and query plus a prefix and suffix; getKeys and
     * queryIdentifiers mirror this pair but return String keys instead of BundlePlan objects.
     */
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

    fun getKeys(
        includePin: Boolean,
        query: String,
    ): List<String>

    fun queryIdentifiers(
        includePin: Boolean,
        prefix: String,
        suffix: String,
    ): List<String>

    fun getSettingsMap(context: Context): Map<String, String>

    fun findItem(code: String): MiniAppLocalInfo?

    fun registerItem(localInfo: MiniAppLocalInfo): Boolean

    fun resolveLabel(
        context: Context,
        id: String,
    ): String?

    fun isPermissionGranted(context: Context): Boolean

    fun storeHistory(
        context: Context,
        logs: List<GenericCallLog>,
    ): Boolean

    fun syncEntities(
        context: Context,
        logs: List<GenericCallLog>,
        flag: Boolean,
    ): Boolean

    fun deleteEntry(
        context: Context,
        number: String,
    ): Boolean

    fun loadPickables(context: Context): List<PickableEntity>

    fun saveEntities(
        context: Context,
        entities: List<PickableEntity>,
    ): Boolean

    fun removeEntity(entity: PickableEntity): Boolean

    fun findRecord(id: String): UserNetworks?

    fun verifyEntry(
        context: Context,
        number: String,
        name: String,
    ): Boolean

    fun enqueue(bean: ContactBean): Boolean

    fun getCache(): Map<String, ContactBean>

    /**
     * The Deque type exposes add and remove operations to callers; whether changes made through it
     * are kept depends on the implementation.
     */
    fun getPendingQueue(): Deque<ContactBean>

    fun getPendingItems(): List<Parameter>

    /**
     * Every parameter is nullable, so implementations must accept a missing tag, status, label or
     * detail.
     */
    fun insertRecord(
        tag: String?,
        status: ConfigUtils.AccountStatus?,
        label: String?,
        detail: String?,
    ): Boolean

    fun isSynced(): Boolean

    fun getDeliveryQueue(): Deque<ContactBean>

    /**
     * The MutableList return type, as with getQuickAccess, lets callers modify the list in place.
     */
    fun getEmergencyContacts(): MutableList<ActionListItem>

    fun isKeyPresent(key: String): Boolean

    fun saveQueues(
        context: Context,
        queues: Map<ContactBean.ContactType, Deque<ContactBean>>?,
    ): Boolean

    fun getRecordsSince(since: Long): List<GenericCallLog>

    fun getQuickAccess(): MutableList<DiscoverCard>
}

/*
 * Stores app settings as string key-value pairs split over two backing stores, routed per key by
 * whether PreferenceKeys lists it as sensitive: sensitive keys go to the SensitiveDataStore, the
 * rest to the RealmDataStore. Both routes share the in-memory prefCache, which readPreference
 * checks first and writePreference fills on every save. The constructor moves sensitive values out
 * of the shared store once. Many repository methods forward straight to storage, while others bind
 * a getter or setter to one fixed preference key, keep a value only in a memory field, or return a
 * constant. Three setters post an EventBus event when their stored value changes.
 */
package app.data.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;

import app.util.collection.CollectionUtils;
import app.util.UtilsKt;
import app.storage.MutableMpesaRepository;
import app.realm.model.SensitiveDataStore;
import app.storage.PreferenceKeys;
import app.storage.MpesaRepository;
import app.config.entity.MiniAppLocalInfo;
import app.config.entity.RequestMoney;
import app.config.entity.ContactBean;
import app.config.entity.UserNetworks;
import app.config.entity.TranslationItem;
import app.config.entity.Parameter;
import app.config.entity.DynamicScreenItem;
import app.config.entity.DiscoverCard;
import app.config.entity.ActionListItem;
import app.calllog.GenericCallLog;
import app.sdk.model.AccountInfo;
import app.service.ConfigUtils.AccountStatus;
import app.movemoney.model.BundlePlan;
import app.movemoney.model.BundleOffer;
import app.json.business.JSONMiniApp;
import app.home.content.ContentResponse;
import app.config.database.entity.CustomerInfo;
import app.config.database.entity.KeyValueEntity;
import app.config.database.entity.ConfigVersions;
import app.config.database.entity.TransactionReminderAlarm;
import app.config2.AppConfig;
import app.settings2.AppSettingsStore;
import app.event.NumberOfRetriesChangedEvent;
import app.event.PredictedUnlockTimestampChangedEvent;
import app.event.DeviceStatusChangedEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import app.storage.MutableMpesaRepositoryKt;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * getActionList and setActionList used below come from AppSettingsStore.
 */
@Deprecated
public class HybridPreferenceStore extends AppSettingsStore implements MutableMpesaRepository {

    /**
     * In-memory copy of preference values, keyed by the stored key; it is consulted before either
     * backing store and is never evicted except by removeSetting.
     */
    public final Map<String, String> prefCache;

    /**
     * Holds the non-sensitive preferences plus the records, queues and lists that many methods
     * forward to.
     */
    public final MpesaRepository storage;
    /**
     * Holds only the keys in PreferenceKeys' sensitive set, for both reads and writes.
     */
    public final SensitiveDataStore realm;

    public final Context appContext;
    /**
     * Deadline set by flushCache and returned by getTimestamp; null until flushCache runs with a
     * non-zero timeout.
     */
    public Long loginTimeout;
    /**
     * Kept in memory only, so it is null again in every new instance.
     */
    public Integer simPreference;

    /**
     * Per-app lookup cache filled by findItem and registerItem.
     */
    public final Map<String, MiniAppLocalInfo> entityCache;
    /**
     * In-memory token list managed by removeKey, setToken and clear; never persisted.
     */
    public final List<String> pendingQueue;
    /**
     * Per-type pickable lists; only the MINI_APP entry is loaded from and saved to storage.
     */
    public Map<ConfigDynamicListModule.ListItemType, List<? extends PickableEntity>> listCache;
    /**
     * Set by hasEntry and read by getStatusText; memory only.
     */
    public String userToken;
    /**
     * Set by isBlocked and read by getUserId; memory only.
     */
    public String sessionId;

    public HybridPreferenceStore(final Context context) {
        super(context);
        this.appContext = context;
        // Both stores must exist before the migration below, since readPreference and
        // writePreference route through them.
        this.storage = new RealmDataStore(context);
        this.realm = new SensitiveDataStore(context);

        this.listCache = new HashMap<>();
        // prefCache has to be created before writePreference("ismd") runs, because writePreference
        // uses it without a null check.
        this.prefCache = new HashMap<>();
        this.pendingQueue = new ArrayList<>();
        this.entityCache = new HashMap<>();

        // Moves the sensitive keys from the shared storage into the encrypted store once
        final String persistedFlag = readPreference("ismd");
        // Runs while "ismd" is not "true". Each sensitive value found in shared storage is written
        // to the sensitive store and, once written, deleted from shared storage.
        if (!Boolean.TRUE.toString().equals(persistedFlag)) {
            // Any failed write keeps the flag unset so the loop runs again next time; values
            // already moved were deleted from shared storage and are skipped then.
            boolean success = true;
            for (final String key : PreferenceKeys.INSTANCE.getSensitiveKeys()) {
                // The value is read straight from shared storage, bypassing the sensitive-key
                // routing of readPreference.
                final String value = storage.resolveLabel(appContext, key);
                if (value != null) {
                    if (realm.writePreference(key, value)) {
                        // Deletion happens only after a successful write, so a value is never
                        // dropped from both stores.
                        storage.deleteEntry(appContext, key);
                    } else {
                        success = false;
                    }
                }
            }
            if (success) {
                writePreference("ismd", Boolean.TRUE.toString());
            }
        }
    }

    /**
     * Returns the cached list for the type, loading it from storage only for MINI_APP when the
     * cache holds fewer than one item.
     */
    @Override
    public List<PickableEntity> getItemsByType(final ConfigDynamicListModule.ListItemType type) {
        // A null type gets a fresh empty list and nothing is cached.
        if (type == null) {
            return new ArrayList<>();
        }
        // An empty or missing entry counts as a miss, so an empty MINI_APP list is reloaded on
        // every call.
        List<? extends PickableEntity> items = listCache.get(type);
        if (CollectionUtils.size(items) < 1) {
            if (type == ConfigDynamicListModule.ListItemType.MINI_APP) {
                items = storage.loadPickables(appContext);
            }
            UtilsKt.joinWithComma(items);
            listCache.put(type, items);
        } else {
            UtilsKt.joinWithComma(items);
        }
        return (List<PickableEntity>) items;
    }

    /**
     * The key is mapped through PreferenceKeys.findKnownKey before the lookup, the same mapping
     * saveSetting applies.
     */
    @Override
    public String getSetting(final String key) {
        return readPreference(PreferenceKeys.INSTANCE.findKnownKey(key));
    }

    @Override
    public ConfigVersions getSnapshot() {
        return storage.getSnapshot();
    }

    @Override
    public Collection<?> getStoredConfigurations() {
        return MutableMpesaRepositoryKt.storedConfigurationsOf(getSnapshot());
    }

    @Override
    public void setSmsWhiteList(List<String> numbers) {
        // Joins the numbers with commas, so ["a", "b"] is stored as "a,b"; a null list writes a
        // null value.
        writePreference("smsWhitelist", numbers == null ? null : TextUtils.join(",", numbers));
    }

    @Override
    public Integer getSlot() {
        // Returns whatever UtilsKt.parseInt gives for the text stored under "slot", written by
        // setSlot.
        return UtilsKt.parseInt(readPreference("slot"), "HybridPreferenceStore", "getSlot");
    }

    @Override
    public void setSlot(Integer slot) {
        writePreference("slot", slot == null ? null : slot.toString());
    }

    @Override
    public CustomerInfo getAccountConfig() {
        return storage.getAccountConfig();
    }

    @Override
    public boolean saveSetting(final String key, final String value) {
        return writePreference(PreferenceKeys.INSTANCE.findKnownKey(key), value);
    }

    @Override
    public Map<String, ContactBean> getCache() {
        return storage.getCache();
    }

    @Override
    public Deque<ContactBean> getPendingQueue() {
        return storage.getPendingQueue();
    }

    @Override
    public Deque<ContactBean> getDeliveryQueue() {
        return storage.getDeliveryQueue();
    }

    @Override
    public List<RequestMoney> requestList() {
        return new ArrayList<>();
    }

    @Override
    public List<ActionListItem> getEmergencyContacts() {
        return storage.getEmergencyContacts();
    }

    @Override
    public Map<String, TranslationItem.TranslationLanguages> getIndex() {
        return storage.getIndex();
    }

    @Override
    public boolean enqueue(final ContactBean bean) {
        return storage.enqueue(bean);
    }

    /**
     * Goes through saveSetting, so the "sid" key is mapped by findKnownKey first.
     */
    @Override
    public boolean setSessionId(final String sessionId) {
        return saveSetting("sid", sessionId);
    }

    @Override
    public boolean saveQueues(final Map<ContactBean.ContactType, ? extends Deque<ContactBean>> queues) {
        return storage.saveQueues(appContext, queues);
    }

    @Override
    public boolean saveItems(final List<RequestMoney> batches) {
        return false;
    }

    @Override
    public boolean removeEvents(final List<GenericCallLog> events) {
        return storage.storeHistory(appContext, events);
    }

    @Override
    public boolean storeEvents(final List<GenericCallLog> events, final boolean clearBefore) {
        return storage.syncEntities(appContext, events, clearBefore);
    }

    @Override
    public boolean saveBatches(final List<ActionListItem> items) {
        return false;
    }

    @Override
    public boolean insertRecord(final String phoneNumber, final AccountStatus status, final String duration, final String type) {
        return storage.insertRecord(phoneNumber, status, duration, type);
    }

    /**
     * Always caches the list and returns true; only MINI_APP lists are also handed to
     * storage.saveEntities.
     */
    @Override
    public boolean saveItemsOfType(final ConfigDynamicListModule.ListItemType type, final List<? extends PickableEntity> items) {
        this.listCache.put(type, items);
        if (type == ConfigDynamicListModule.ListItemType.MINI_APP) {
            storage.saveEntities(appContext, items);
        }
        return true;
    }

    /**
     * Reads the old "fpra" value before saving so the event fires only on a change; for example
     * old "3" and new "3" posts nothing, old "3" and new "2" posts one event.
     */
    @Override
    public void clearEntry(final String numberOfRetries) {
        final String before = getSetting("fpra");
        saveSetting("fpra", numberOfRetries);

        if (!UtilsKt.nullSafeEquals(before, numberOfRetries)) {
            EventBus.getDefault().post(new NumberOfRetriesChangedEvent(numberOfRetries));
        }
    }

    @Override
    public List<BundleOffer> getEvents(final boolean queried) {
        return storage.getEvents(queried);
    }

    @Override
    public List<TransactionReminderAlarm> getEntries() {
        return storage.getEntries();
    }

    @Override
    public List<DynamicScreenItem> getDescriptors() {
        return storage.getDescriptors();
    }

    @Override
    public List<Parameter> getPendingItems() {
        return storage.getPendingItems();
    }

    @Override
    public List<DynamicScreenItem> getPage(final int count) {
        return storage.getPage(count);
    }

    @Override
    public List<DynamicScreenItem> getByType(final DynamicScreenItem.DynamicSectionType type) {
        return storage.getByType(type);
    }

    @Override
    public List<DiscoverCard> getQuickAccess() {
        return storage.getQuickAccess();
    }

    @Override
    public boolean isReady() {
        return storage.isSynced();
    }

    @Override
    public boolean isSynced() {
        return false;
    }

    @Override
    public String getVersion() {
        return storage.getVersion();
    }

    @Override
    public boolean matchesVersion(final String adapter, final int category) {
        return storage.matchesVersion(adapter, category);
    }

    @Override
    public boolean isActive() {
        return storage.isActive();
    }

    @Override
    public void resetState() {
        // Copies the shared store's settings into prefCache, overwriting matching cached entries;
        // sensitive values are not loaded here.
        final Map<String, String> settings = storage.getSettingsMap(appContext);
        if (settings != null) {
            prefCache.putAll(settings);
        }
    }

    @Override
    public boolean isLoaded() {
        // The && short-circuits, so the integrity check runs only when the permission check
        // passes.
        return storage.isPermissionGranted(appContext) && realm.verifyIntegrity(appContext);
    }

    @Override
    public List<GenericCallLog> getRecordsSince(final long timestamp) {
        return storage.getRecordsSince(timestamp);
    }

    @Override
    public List<BundlePlan> loadEntries(final boolean match, final String type) {
        return storage.loadEntries(match, type);
    }

    @Override
    public List<BundlePlan> queryEntries(final boolean topic, final String type, final String sub, final String fqn) {
        return storage.queryEntries(topic, type, sub, fqn);
    }

    @Override
    public List<String> getKeys(final boolean clear, final String topic) {
        return storage.getKeys(clear, topic);
    }

    @Override
    public List<String> queryIdentifiers(final boolean match, final String topic, final String type) {
        return storage.queryIdentifiers(match, topic, type);
    }

    /**
     * Cache-through lookup: a miss asks storage and caches the answer, and a cached null still
     * reads as a miss, so it is queried again.
     */
    @Override
    public MiniAppLocalInfo findItem(final String appId) {
        MiniAppLocalInfo info = entityCache.get(appId);
        if (info == null) {
            info = storage.findItem(appId);
            entityCache.put(appId, info);
        }
        return info;
    }

    /**
     * Returns the result directly instead of suspending, so a Kotlin caller receives false at
     * once; the response and continuation go unused.
     */
    @Override
    public Object checkStatus(final ContentResponse response, final Continuation<? super Boolean> continuation) {
        return Boolean.FALSE;
    }

    @Override
    public boolean isKeyPresent(final String key) {
        return storage.isKeyPresent(key);
    }

    /**
     * Writes the deviceId argument under "ms", the key getUserName reads.
     */
    @Override
    public boolean hasSetting(final String deviceId) {
        return writePreference("ms", deviceId);
    }

    @Override
    public String getDeviceId() {
        return readPreference("liu");
    }

    /**
     * The device id stored under "kdid"; the legacy store derives none, so without one it is empty.
     */
    @Override
    public String getDeviceId(final Context context) {
        final String storedId = readPreference("kdid");
        return storedId == null ? "" : storedId;
    }

    /**
     * Writes the argument under "liu", the key getDeviceId() reads.
     */
    @Override
    public boolean containsId(final String language) {
        return writePreference("liu", language);
    }

    @Override
    public Boolean isRegistered() {
        return UtilsKt.parseBoolean(readPreference("isIR"));
    }

    @Override
    public boolean updateState(final boolean requested) {
        return writePreference("iftr", String.valueOf(requested));
    }

    /**
     * Returns null when "iftr" was never written; otherwise Boolean.parseBoolean gives true only
     * for "true" ignoring case.
     */
    @Override
    public Boolean isSyncEnabled() {
        final String state = readPreference("iftr");
        return state == null ? null : Boolean.parseBoolean(state);
    }

    @Override
    public boolean setVisible(final boolean visible) {
        return writePreference("isIR", String.valueOf(visible));
    }

    /**
     * The unchecked cast only relabels the list type for AppSettingsStore; the list itself is
     * passed on as given.
     */
    @Override
    public boolean addActions(final List<? extends AccountInfo> actions) {
        setActionList((List<AccountInfo>) actions);
        return true;
    }

    @Override
    public List<AccountInfo> getAccountInfoList() {
        return getActionList();
    }

    @Override
    public String getStatusText() {
        return userToken;
    }

    @Override
    public boolean hasEntry(final String firstName) {
        userToken = firstName;
        return true;
    }

    /**
     * True only when the "aTnC" text parses to TRUE; a missing or unparseable value gives false.
     */
    @Override
    public boolean isEmpty() {
        return Boolean.TRUE.equals(UtilsKt.parseBoolean(readPreference("aTnC")));
    }

    @Override
    public boolean updateFlag(final boolean accepted) {
        return writePreference("aTnC", String.valueOf(accepted));
    }

    /**
     * Same change check as clearEntry, on "fpupt" with PredictedUnlockTimestampChangedEvent.
     */
    @Override
    public void markSeen(final String timestamp) {
        final String before = getSetting("fpupt");
        saveSetting("fpupt", timestamp);

        if (!UtilsKt.nullSafeEquals(before, timestamp)) {
            EventBus.getDefault().post(new PredictedUnlockTimestampChangedEvent(timestamp));
        }
    }

    /**
     * When storage reports success, the matching element of the cached MINI_APP list is replaced
     * by the given entity rather than dropped from the list.
     */
    @Override
    public void removeEntity(final PickableEntity entity) {
        if (storage.removeEntity(entity)) {
            final List list = listCache.get(ConfigDynamicListModule.ListItemType.MINI_APP);
            if (list != null) {
                // indexOf compares by equals, so the replaced element is the first one equal to
                // the entity.
                final int index = list.indexOf(entity);
                if (index != -1) {
                    // The entity must be a JSONMiniApp, or this cast throws ClassCastException.
                    list.set(index, (JSONMiniApp) entity);
                }
            }
        }
    }

    /**
     * Same change check as clearEntry, on "fpds" with DeviceStatusChangedEvent.
     */
    @Override
    public void removeRecord(final String deviceStatus) {
        final String before = getSetting("fpds");
        saveSetting("fpds", deviceStatus);

        if (!UtilsKt.nullSafeEquals(before, deviceStatus)) {
            EventBus.getDefault().post(new DeviceStatusChangedEvent(deviceStatus));
        }
    }

    @Override
    public void registerItem(final MiniAppLocalInfo item) {
        // The cache is updated only after storage accepts the item, so it never holds an item that
        // storage rejected.
        if (storage.registerItem(item)) {
            entityCache.put(item.getMiniAppId(), item);
        }
    }

    @Override
    public boolean isSupported(final Integer index) {
        return writePreference("lsmss", String.valueOf(index));
    }

    @Override
    public void setToken(final String stringToDecrypt) {
        // Removes the first list entry equal to the token, if any.
        pendingQueue.remove(stringToDecrypt);
    }

    @Override
    public void clear() {
        pendingQueue.clear();
    }

    @Override
    public List<String> getStoredKeys() {
        // Returns the live list, so the caller sees later changes and can change it directly.
        return pendingQueue;
    }

    @Override
    public void removeKey(final String token) {
        // Keeps the list free of duplicates: a token already present is not added again.
        if (!pendingQueue.contains(token)) {
            pendingQueue.add(token);
        }
    }

    /**
     * Stores the page number under "cnoeos", which getRetryCount2 reads back.
     */
    @Override
    public boolean isPageLoaded(final int pageNumber) {
        return writePreference("cnoeos", String.valueOf(pageNumber));
    }

    @Override
    public boolean setSmsSentCount(final Integer smsSentCount) {
        return writePreference("nsss", String.valueOf(smsSentCount));
    }

    /**
     * Both writes always run, since neither sits in a short-circuit; the result is true only when
     * both stores accept.
     */
    @Override
    public boolean matchesCodeAndValue(final Integer fcmVersion, final String fcmToken) {
        final boolean versionSaved = writePreference("fcmv", String.valueOf(fcmVersion));
        final boolean tokenSaved = writePreference("fcmt", fcmToken);
        return versionSaved && tokenSaved;
    }

    /**
     * Merges sensitive entries first, then shared ones, into an insertion-ordered set; entries
     * with an empty key or value are left out, and prefCache is not consulted.
     */
    public Set<KeyValueEntity> getAllPreferences() {
        final HashSet<KeyValueEntity> preferences = new LinkedHashSet<>();

        String sensitiveEntry;
        Map<String, String> sensitiveMap = realm.readAllPreferences();
        for (String key : sensitiveMap.keySet()) {
            sensitiveEntry = sensitiveMap.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(sensitiveEntry)) {
                preferences.add(new KeyValueEntity(key, sensitiveEntry));
            }
        }

        Map<String, String> sharedMap = storage.getSettingsMap(appContext);
        for (String key : sharedMap.keySet()) {
            sensitiveEntry = sharedMap.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(sensitiveEntry)) {
                preferences.add(new KeyValueEntity(key, sensitiveEntry));
            }
        }

        return preferences;
    }

    @Override
    public Integer getSmsSentCount() {
        // Reads the count written by setSmsSentCount under "nsss"; a null parse result becomes 0.
        final String stored = readPreference("nsss");
        final Integer count = UtilsKt.parseInt(stored, "HybridRealmStorageManager", "getNumberOfSuccessfulSmsSent");
        return count == null ? 0 : count;
    }

    /**
     * Sets the deadline to now plus the configured value in the units of currentTimeMillis; for
     * example 30000 at time 1000 gives 31000. A value of 0 leaves any earlier deadline as it was.
     */
    @Override
    public void flushCache() {
        final int timeout = AppConfig.getIntValue("TIMEOUT_FOR_CUSTOMER_LOGIN_REQUEST");
        if (timeout != 0) {
            loginTimeout = System.currentTimeMillis() + timeout;
        }
    }

    @Override
    public void setSimPreference(final Integer simPreference) {
        this.simPreference = simPreference;
    }

    @Override
    public Integer getSimPreference() {
        return simPreference;
    }

    @Override
    public String getUserId() {
        return sessionId;
    }

    @Override
    public String getSessionId() {
        return storage.getSessionId();
    }

    @Override
    public String getSessionId2() {
        return storage.getSessionId();
    }

    /**
     * Parses the "cnoeos" text written by isPageLoaded; a null parse result becomes 0, so "4"
     * gives 4 and a missing value gives 0.
     */
    @Override
    public int getRetryCount2() {
        final String stored = readPreference("cnoeos");
        final Integer count = UtilsKt.parseInt(stored, "HybridRealmStorageManager", "getCurrentNumberOfErrorsOnStartup");
        return count == null ? 0 : count;
    }

    @Override
    public String getLocale() {
        return storage.getLocale();
    }

    @Override
    public boolean isBlocked(final String lastName) {
        sessionId = lastName;
        return true;
    }

    /**
     * Drops the cached entry first so later reads fall through to the stores; the key is used as
     * given, without the findKnownKey mapping that saveSetting applies.
     */
    @Override
    public boolean removeSetting(final String key) {
        prefCache.remove(key);
        if (PreferenceKeys.INSTANCE.getSensitiveKeys().contains(key)) {
            return realm.removePreference(key);
        }
        return storage.deleteEntry(appContext, key);
    }

    @Override
    public String getUserName() {
        return readPreference("ms");
    }

    @Override
    public UserNetworks getConfig(final String locale) {
        return storage.findRecord(locale);
    }

    @Override
    public Long getTimestamp() {
        return loginTimeout;
    }

    @Override
    public Pair<Integer, String> getLastStatus() {
        // The version may be null when the stored text does not parse; the token is returned as
        // stored.
        final String rawVersion = readPreference("fcmv");
        final Integer fcmVersion = UtilsKt.parseInt(rawVersion, "HybridRealmStorageManager", "getFCMData");
        final String fcmToken = readPreference("fcmt");
        return new Pair<>(fcmVersion, fcmToken);
    }

    @Override
    public List<ActionListItem> getActionItems() {
        // Returns null, not an empty list, so callers must check for it.
        return null;
    }

    /**
     * Cache first, then the store chosen by key sensitivity; values read from a store are not put
     * into the cache, so a missed key is fetched from its store on every call.
     */
    public final String readPreference(final String key) {
        String value = null;
        if (prefCache != null) {
            value = prefCache.get(key);
        }
        // A key cached with a null value is treated as missing, because get returns null for both.
        if (value == null) {
            if (PreferenceKeys.INSTANCE.getSensitiveKeys().contains(key)) {
                value = realm.getPreference(key);
            } else {
                value = storage.resolveLabel(appContext, key);
            }
        }
        return value;
    }

    /**
     * Routes the write by the same sensitivity check that readPreference uses, so a key is always
     * read from the store it was written to.
     */
    public final boolean writePreference(final String key, final String value) {
        // The cache is updated before the store write and kept even when that write returns false,
        // so later reads in this instance still return the new value.
        prefCache.put(key, value);

        boolean updated;
        if (PreferenceKeys.INSTANCE.getSensitiveKeys().contains(key)) {
            updated = realm.writePreference(key, value);
        } else {
            updated = storage.verifyEntry(appContext, key, value);
        }
        return updated;
    }
}

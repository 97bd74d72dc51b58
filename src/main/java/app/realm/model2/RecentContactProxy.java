/*
 * Links the RecentContactRealm model to a Realm table with ten columns, moving values between
 * plain Java objects and table rows. copyOrUpdate and copy build a new row and return a proxy
 * bound to it. insert, insertAll, insertOrUpdate and insertOrUpdateAll write rows directly through
 * native table calls. createDetachedCopy reads a managed object back into an unmanaged one. A
 * proxy instance reads and writes its row through proxyState and the column indexes in columnInfo;
 * realm$injectObjectContext assigns both from the thread's object context, which copy fills before
 * constructing a proxy and clears afterward.
 */
package app.realm.model2;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import app.realm.model.RecentContactRealm;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Realm proxy of {@link RecentContactRealm}.
 */
public class RecentContactProxy extends RecentContactRealm
        implements RealmObjectProxy, RecentContactInterface {

    /**
     * Built once when the class initializes; it lists the ten persisted properties and their types
     * that the table for RecentContactRealm is expected to have.
     */
    public static final OsObjectSchemaInfo  SCHEMA_INFO = createExpectedObjectSchemaInfo();
    /**
     * Holds the owning Realm, the bound row and the construction flags; every getter and setter
     * goes through it, so it must be non-null before any accessor runs.
     */
    public ProxyState<RecentContactRealm>   proxyState;
    /**
     * Column indexes for this proxy's table, taken from the object context in
     * realm$injectObjectContext; accessors pass these indexes to the row instead of looking
     * columns up by name.
     */
    public RecentContactColumnInfo          columnInfo;

    /**
     * Constructs a managed proxy; copy calls it only after it has put the realm, row and column
     * info into the thread's object context.
     */
    public RecentContactProxy() {
        // Ends the construction phase. Until this point the setters take their under-construction
        // branch and either ignore values or write them as defaults. This line needs proxyState to
        // be assigned already, which realm$injectObjectContext does from the thread's object
        // context.
        proxyState.setConstructionFinished();
    }

    // ### CopyOrUpdate Method ###
    public static RecentContactRealm copyOrUpdate(Realm realm, RecentContactColumnInfo columnInfo,
                                                  RecentContactRealm object,
                                                  boolean update,
                                                  java.util.Map<RealmModel, RealmObjectProxy> cache,
                                                  Set<ImportFlag> flags)
    {
        // An object already bound to a Realm needs no copy when it lives in this Realm's file, so
        // that case is checked first and the object is returned unchanged.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Only the thread id is compared before the path. An object managed on a different
            // thread is rejected even if it belongs to the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Already managed by this Realm
            if (otherRealm.getPath().equals(realm.getPath())) {
                // Same file and same thread: the object already has a row here, so returning it
                // avoids creating a duplicate row.
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already created during one operation. If the
        // same unmanaged object reaches this method twice, it gets one row, not two.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RecentContactRealm) cachedRealmObject;
        }

        // The update flag is passed on, but the copy path below always builds a new row from the
        // object's current values.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding the ten values of newObject and returns a fresh proxy bound to
     * that row. The source object is left untouched, and the cache records the pairing.
     */
    private static RecentContactRealm copy(Realm realm, RecentContactColumnInfo columnInfo,
                                           RecentContactRealm newObject, boolean update,
                                           Map<RealmModel, RealmObjectProxy> cache,
                                           Set<ImportFlag> flags) {
        // Checked again here because copy can be reached with a cache that copyOrUpdate has not
        // consulted.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RecentContactRealm) cachedRealmObject;
        } else {
            Table table = realm.getSchema().getTable(RecentContactRealm.class);
            // The builder collects values keyed by column index; maxColumnIndexValue sizes it to
            // cover the highest index the schema reported.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

            // Add all non-"object reference" fields
            builder.addString(columnInfo.uuidIndex, newObject.getUuid());
            // Every value is read through the model's getters, so a proxy from another Realm file
            // is read from its own row, not from plain fields.
            builder.addString(columnInfo.labelIndex, newObject.getLabel());
            builder.addString(columnInfo.msisdnIndex, newObject.getMsisdn());
            // photoContactId is a boxed Long and may be null, which matches the nullable integer
            // column declared for it in the schema.
            builder.addInteger(columnInfo.photoContactIdIndex, newObject.getPhotoContactId());
            builder.addString(columnInfo.itemTypeIndex, newObject.getItemType());
            builder.addString(columnInfo.shortCodeIndex, newObject.getShortCode());
            builder.addString(columnInfo.billReferenceIndex, newObject.getBillReference());
            // lastTimeUsed is a primitive long, so a value is always supplied; its column is the
            // only one declared as required.
            builder.addInteger(columnInfo.lastTimeUsedIndex, newObject.getLastTimeUsed());
            builder.addString(columnInfo.iconUrlIndex, newObject.getIconUrl());
            builder.addString(columnInfo.businessTypeIndex, newObject.getBusinessType());

            // The row is created with all collected values in one step; the proxy below only binds
            // to it and does not write any values.
            UncheckedRow row = builder.createNewObject();
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            ColumnInfo columnInfo1 = realm.getSchema().getColumnInfo(RecentContactRealm.class);
            List<String> excludeFields = Collections.emptyList();

            // Publishes the realm, new row, column info and an empty exclude list to the thread's
            // object context so the proxy constructor can pick them up. Passing false for
            // acceptDefaultValue makes any setter called while the proxy is under construction
            // return without writing, so the values just stored stay in place.
            context.set(realm, row, columnInfo1, false, excludeFields);
            RecentContactProxy realmObjectCopy = new RecentContactProxy();
            // Cleared right after construction so a later proxy built on this thread cannot pick
            // up this row by mistake.
            context.clear();

            // Recorded so another reference to the same source object, for example a repeated
            // element, maps to this proxy instead of a second row.
            cache.put(newObject, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    /**
     * Resolves the column indexes of RecentContactRealm from the given schema; see
     * RecentContactColumnInfo for the name-to-index mapping.
     */
    public static RecentContactColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new RecentContactColumnInfo(osSchemaInfo);
    }

    // createDetachedCopy
    public static RecentContactRealm createDetachedCopy(RecentContactRealm realmObject, int currentDepth,
                                                        int maxDepth, java.util.Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth limits how far a detached copy reaches. With maxDepth 0, a call at depth 0 copies
        // the object and a call at depth 1 returns null. A null source also yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache key is the managed object, so one managed row produces one unmanaged instance
        // per detach operation, even if it is reached along several paths.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RecentContactRealm unmanagedObject;
        // First encounter: a plain RecentContactRealm is created and remembered with the depth it
        // was reached at, then filled in below.
        if (cachedObject == null) {
            unmanagedObject = new RecentContactRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or shallower, so nothing new can be added and the
                // cached instance is returned. Example: first seen at depth 1, seen again at depth
                // 3; 3 >= 1, so it is reused as is.
                return (RecentContactRealm) cachedObject.object;
            }
            // Reached at a shallower depth than before, for example first at 2 and now at 1. The
            // same instance is refilled so a copy made at the shallower depth is complete.
            unmanagedObject = (RecentContactRealm) cachedObject.object;
            // Reset min. depth in case this current depth is less than previous calls.
            cachedObject.minDepth = currentDepth;
        }

        // Each getter on a proxy reads the live row after checking that its Realm is valid, so
        // this must run while that Realm is still open.
        unmanagedObject.setUuid(realmObject.getUuid());
        unmanagedObject.setLabel(realmObject.getLabel());
        unmanagedObject.setMsisdn(realmObject.getMsisdn());
        // Copying the boxed Long carries a stored null over as null.
        unmanagedObject.setPhotoContactId(realmObject.getPhotoContactId());
        unmanagedObject.setItemType(realmObject.getItemType());
        unmanagedObject.setShortCode(realmObject.getShortCode());
        unmanagedObject.setBillReference(realmObject.getBillReference());
        // Copied as a primitive long, so the column's value always comes across even when it is 0.
        unmanagedObject.setLastTimeUsed(realmObject.getLastTimeUsed());
        unmanagedObject.setIconUrl(realmObject.getIconUrl());
        unmanagedObject.setBusinessType(realmObject.getBusinessType());

        // Return the detached object
        return unmanagedObject;
    }

    // insert
    public static long insert(Realm realm, RecentContactRealm object, Map<RealmModel, Long> cache) {
        // If the object already has a row in a Realm with the same configuration path, that row's
        // index is returned and nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object)
                .realmGet$proxyState().getRealm$realm() != null &&
                ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getConfiguration().getPath().equals(realm.getConfiguration().getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Table, native pointer and column info are looked up on each call, so insert does not
        // depend on columnInfo from any proxy instance.
        Table table = realm.getSchema().getTable(RecentContactRealm.class);
        long tableNativePtr = table.getNativePtr();
        RecentContactColumnInfo columnInfo = (RecentContactColumnInfo) realm.getSchema().getColumnInfo(RecentContactRealm.class);
        // A new empty row is created for every object that is not already stored in this Realm.
        long rowIndex = OsObject.createRow(table);
        // The index is cached before the values are written, so the caller can look up the row for
        // this object right after the call.
        cache.put(object, rowIndex);
        String realmGet$uuid = ((RecentContactInterface) object).getUuid();
        // A null value is skipped, not written, so that column keeps whatever value the new row
        // was created with. insertOrUpdate writes an explicit null instead.
        if (realmGet$uuid != null) {
            // The final false is passed the same way on every native write in the insert methods;
            // values are written into the row just created.
            Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
        }
        String realmGet$label = ((RecentContactInterface) object).getLabel();
        if (realmGet$label != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.labelIndex, rowIndex, realmGet$label, false);
        }
        String realmGet$msisdn = ((RecentContactInterface) object).getMsisdn();
        if (realmGet$msisdn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msisdnIndex, rowIndex, realmGet$msisdn, false);
        }
        // The getter returns a boxed value; it is unboxed with longValue() only after the null
        // check, so a null photo id never throws here.
        Number realmGet$photoContactId = ((RecentContactInterface) object).getPhotoContactId();
        if (realmGet$photoContactId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, realmGet$photoContactId.longValue(), false);
        }
        String realmGet$itemType = ((RecentContactInterface) object).getItemType();
        if (realmGet$itemType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
        }
        String realmGet$shortCode = ((RecentContactInterface) object).getShortCode();
        if (realmGet$shortCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shortCodeIndex, rowIndex, realmGet$shortCode, false);
        }
        String realmGet$billReference = ((RecentContactInterface) object).getBillReference();
        if (realmGet$billReference != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.billReferenceIndex, rowIndex, realmGet$billReference, false);
        }
        // No null check is needed because getLastTimeUsed returns a primitive long.
        Table.nativeSetLong(tableNativePtr, columnInfo.lastTimeUsedIndex, rowIndex, ((RecentContactInterface) object).getLastTimeUsed(), false);
        String realmGet$iconUrl = ((RecentContactInterface) object).getIconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, realmGet$iconUrl, false);
        }
        String realmGet$businessType = ((RecentContactInterface) object).getBusinessType();
        if (realmGet$businessType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, realmGet$businessType, false);
        }
        // Returns the index of the newly created row; the early return above yields the existing
        // index instead.
        return rowIndex;
    }

    // insertAll
    public static void insertAll(Realm realm, Iterator<? extends RealmModel> object, Map<RealmModel, Long> cache) {
        // The table, pointer and column info are looked up once and reused for every element of
        // the iterator.
        Table table = realm.getSchema().getTable(RecentContactRealm.class);
        long tableNativePtr = table.getNativePtr();
        RecentContactColumnInfo columnInfo = (RecentContactColumnInfo) realm.getSchema().getColumnInfo(RecentContactRealm.class);
        RecentContactRealm object2 = null;
        while (object.hasNext()) {
            // Every element is cast to RecentContactRealm, so an iterator holding any other model
            // type fails here with a ClassCastException.
            object2 = (RecentContactRealm) object.next();
            // Elements already in the cache are skipped, so an object that appears twice in the
            // iterator, or was handled in an earlier call with the same cache, produces only one
            // row.
            if (!cache.containsKey(object2)) {
                if (object2 instanceof RealmObjectProxy && ((RealmObjectProxy)object2)
                        .realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object2)
                        .realmGet$proxyState().getRealm$realm().getConfiguration().getPath().equals(realm
                                .getConfiguration().getPath())) {
                    // An element already stored in this Realm is not written again; only its
                    // existing row index is recorded.
                    cache.put(object2, ((RealmObjectProxy)object2).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    // Per-element body matching insert: create a row, cache its index, then write
                    // every non-null value.
                    long rowIndex = OsObject.createRow(table);
                    cache.put(object2, rowIndex);
                    // Each value is read through the element's getters, so an element managed by
                    // another Realm file is read from its own row.
                    String realmGet$uuid = object2.getUuid();
                    if (realmGet$uuid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
                    }
                    String realmGet$label = object2.getLabel();
                    if (realmGet$label != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.labelIndex, rowIndex, realmGet$label, false);
                    }
                    String realmGet$msisdn = object2.getMsisdn();
                    if (realmGet$msisdn != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.msisdnIndex, rowIndex, realmGet$msisdn, false);
                    }
                    Number realmGet$photoContactId = object2.getPhotoContactId();
                    if (realmGet$photoContactId != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, realmGet$photoContactId.longValue(), false);
                    }
                    String realmGet$itemType = object2.getItemType();
                    if (realmGet$itemType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
                    }
                    String realmGet$shortCode = object2.getShortCode();
                    if (realmGet$shortCode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.shortCodeIndex, rowIndex, realmGet$shortCode, false);
                    }
                    String realmGet$billReference = object2.getBillReference();
                    if (realmGet$billReference != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.billReferenceIndex, rowIndex, realmGet$billReference, false);
                    }
                    // Written for every element because the value is a primitive long and its
                    // column is required.
                    Table.nativeSetLong(tableNativePtr, columnInfo.lastTimeUsedIndex, rowIndex, object2.getLastTimeUsed(), false);
                    String realmGet$iconUrl = object2.getIconUrl();
                    if (realmGet$iconUrl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, realmGet$iconUrl, false);
                    }
                    String realmGet$businessType = object2.getBusinessType();
                    if (realmGet$businessType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, realmGet$businessType, false);
                    }
                }
            }
        }
    }

    // insertOrUpdate
    public static long insertOrUpdate(Realm realm, RecentContactRealm object, Map<RealmModel, Long> cache) {
        // Same shortcut as insert: an object already held by a Realm with this configuration path
        // returns its existing row index.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object)
                .realmGet$proxyState().getRealm$realm() != null &&
                ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getConfiguration().getPath().equals(realm.getConfiguration().getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getSchema().getTable(RecentContactRealm.class);
        long tableNativePtr = table.getNativePtr();
        RecentContactColumnInfo columnInfo = (RecentContactColumnInfo) realm.getSchema().getColumnInfo(RecentContactRealm.class);
        // A new row is created for any object not already held by this Realm; no existing row is
        // searched for.
        long rowIndex = OsObject.createRow(table);
        // Cached before the values are written so the row can be found for this object.
        cache.put(object, rowIndex);
        String realmGet$uuid = ((RecentContactInterface) object).getUuid();
        if (realmGet$uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
        } else {
            // Unlike insert, a null value is stored as an explicit null. The column then holds
            // null whatever the row's initial value was.
            Table.nativeSetNull(tableNativePtr, columnInfo.uuidIndex, rowIndex, false);
        }
        String realmGet$label = ((RecentContactInterface) object).getLabel();
        if (realmGet$label != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.labelIndex, rowIndex, realmGet$label, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.labelIndex, rowIndex, false);
        }
        String realmGet$msisdn = ((RecentContactInterface) object).getMsisdn();
        if (realmGet$msisdn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.msisdnIndex, rowIndex, realmGet$msisdn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.msisdnIndex, rowIndex, false);
        }
        // The boxed id is unboxed only when it is non-null; a null id takes the nativeSetNull
        // branch.
        Number realmGet$photoContactId = ((RecentContactInterface) object).getPhotoContactId();
        if (realmGet$photoContactId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, realmGet$photoContactId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, false);
        }
        String realmGet$itemType = ((RecentContactInterface) object).getItemType();
        if (realmGet$itemType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false);
        }
        String realmGet$shortCode = ((RecentContactInterface) object).getShortCode();
        if (realmGet$shortCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shortCodeIndex, rowIndex, realmGet$shortCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shortCodeIndex, rowIndex, false);
        }
        String realmGet$billReference = ((RecentContactInterface) object).getBillReference();
        if (realmGet$billReference != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.billReferenceIndex, rowIndex, realmGet$billReference, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.billReferenceIndex, rowIndex, false);
        }
        // Always written; the primitive long cannot be null.
        Table.nativeSetLong(tableNativePtr, columnInfo.lastTimeUsedIndex, rowIndex, ((RecentContactInterface) object).getLastTimeUsed(), false);
        String realmGet$iconUrl = ((RecentContactInterface) object).getIconUrl();
        if (realmGet$iconUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, realmGet$iconUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, false);
        }
        String realmGet$businessType = ((RecentContactInterface) object).getBusinessType();
        if (realmGet$businessType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, realmGet$businessType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, false);
        }
        // The index of the new row, which the caller can use to refer to the stored object.
        return rowIndex;
    }

    // insertOrUpdateAll
    public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> object, Map<RealmModel, Long> cache) {
        // Resolved once for the whole batch rather than once per element.
        Table table = realm.getSchema().getTable(RecentContactRealm.class);
        long tableNativePtr = table.getNativePtr();
        RecentContactColumnInfo columnInfo = (RecentContactColumnInfo) realm.getSchema().getColumnInfo(RecentContactRealm.class);
        RecentContactRealm object2 = null;
        while (object.hasNext()) {
            // Elements must be RecentContactRealm instances; any other type fails the cast.
            object2 = (RecentContactRealm) object.next();
            // The shared cache keeps duplicates out: an element already mapped to a row is
            // skipped.
            if (!cache.containsKey(object2)) {
                if (object2 instanceof RealmObjectProxy && ((RealmObjectProxy)object2)
                        .realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object2)
                        .realmGet$proxyState().getRealm$realm().getConfiguration().getPath().equals(realm
                                .getConfiguration().getPath())) {
                    // An element already held in this Realm only has its existing index recorded.
                    cache.put(object2, ((RealmObjectProxy)object2).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    // Every other element gets a new row, filled the same way as in
                    // insertOrUpdate, with nulls written explicitly.
                    long rowIndex = OsObject.createRow(table);
                    cache.put(object2, rowIndex);
                    String realmGet$uuid = object2.getUuid();
                    if (realmGet$uuid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
                    } else {
                        // An explicit null is written here, where insertAll would leave the column
                        // at the new row's initial value.
                        Table.nativeSetNull(tableNativePtr, columnInfo.uuidIndex, rowIndex, false);
                    }
                    String realmGet$label = object2.getLabel();
                    if (realmGet$label != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.labelIndex, rowIndex, realmGet$label, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.labelIndex, rowIndex, false);
                    }
                    String realmGet$msisdn = object2.getMsisdn();
                    if (realmGet$msisdn != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.msisdnIndex, rowIndex, realmGet$msisdn, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.msisdnIndex, rowIndex, false);
                    }
                    Number realmGet$photoContactId = object2.getPhotoContactId();
                    if (realmGet$photoContactId != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, realmGet$photoContactId.longValue(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, false);
                    }
                    String realmGet$itemType = object2.getItemType();
                    if (realmGet$itemType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, realmGet$itemType, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false);
                    }
                    String realmGet$shortCode = object2.getShortCode();
                    if (realmGet$shortCode != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.shortCodeIndex, rowIndex, realmGet$shortCode, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.shortCodeIndex, rowIndex, false);
                    }
                    String realmGet$billReference = object2.getBillReference();
                    if (realmGet$billReference != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.billReferenceIndex, rowIndex, realmGet$billReference, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.billReferenceIndex, rowIndex, false);
                    }
                    // No null branch: lastTimeUsed is a primitive long stored in a required
                    // column.
                    Table.nativeSetLong(tableNativePtr, columnInfo.lastTimeUsedIndex, rowIndex, object2.getLastTimeUsed(), false);
                    String realmGet$iconUrl = object2.getIconUrl();
                    if (realmGet$iconUrl != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, realmGet$iconUrl, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.iconUrlIndex, rowIndex, false);
                    }
                    String realmGet$businessType = object2.getBusinessType();
                    if (realmGet$businessType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, realmGet$businessType, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.businessTypeIndex, rowIndex, false);
                    }
                }
            }
        }
    }

    /**
     * Every getter first checks that the owning Realm is still valid, then reads the column
     * straight from the bound row.
     */
    @Override
    public String getMsisdn() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.msisdnIndex);
    }

    /**
     * Every nullable setter follows the same two-phase pattern. While the proxy is under
     * construction, the value is either dropped or written as a default; afterwards it is written
     * straight to the row once the Realm is checked.
     */
    @Override
    public void setIconUrl(String iconUrl) {
        // True until the constructor calls setConstructionFinished. copy sets acceptDefaultValue
        // to false, so a call made then is dropped here.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            // During construction the write goes through the row's table with the trailing true
            // flag, not through the row's own setter, and no validity check is made.
            Row row = proxyState.getRow$realm();

            if (iconUrl == null) {
                // A null value is stored as a null cell, which the nullable mIconUrl column
                // allows.
                row.getTable().setNull(columnInfo.iconUrlIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(columnInfo.iconUrlIndex, row.getIndex(), iconUrl, true);
            return;
        }

        // After construction, each write checks the Realm first, so writing on a closed Realm or
        // the wrong thread fails before anything changes.
        proxyState.getRealm$realm().checkIfValid();

        if (iconUrl == null) {
            // Null clears the column to null rather than storing an empty string.
            proxyState.getRow$realm().setNull(columnInfo.iconUrlIndex);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.iconUrlIndex, iconUrl);
    }

    /**
     * Reads the current bill reference from the row, so it reflects the value last written in this
     * Realm.
     */
    @Override
    public String getBillReference() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.billReferenceIndex);
    }

    /**
     * Returns null when the stored label is null; the column is nullable.
     */
    @Override
    public String getLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.labelIndex);
    }

    @Override
    public void setShortCode(String shortCode) {
        // Under construction with defaults not accepted, the short code is ignored. This is the
        // case for proxies built by copy, whose row already holds the copied value.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();

            if (shortCode == null) {
                // The trailing true marks this as a default-value write on the table.
                row.getTable().setNull(columnInfo.shortCodeIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(columnInfo.shortCodeIndex, row.getIndex(), shortCode, true);
            return;
        }

        // The validity check comes before the null branch, so both a null and a non-null write
        // fail the same way on an invalid Realm.
        proxyState.getRealm$realm().checkIfValid();

        if (shortCode == null) {
            proxyState.getRow$realm().setNull(columnInfo.shortCodeIndex);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.shortCodeIndex, shortCode);
    }

    @Override
    public String getIconUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.iconUrlIndex);
    }

    /**
     * The column is nullable, so it is checked for null first and null is returned instead of
     * reading a long.
     */
    @Override
    public Long getPhotoContactId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.photoContactIdIndex)) {
            return null;
        }

        // The stored long is boxed into the Long return value; a stored 0 comes back as 0, not
        // null.
        return (long) (proxyState.getRow$realm().getLong(columnInfo.photoContactIdIndex));
    }

    @Override
    public void setBillReference(String billReference) {
        // While the proxy is still being constructed, the value goes either nowhere or into the
        // row as a default, depending on the accept-default flag from the object context.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();

            // Null bill reference becomes a null cell; the column is nullable.
            if (billReference == null) {
                row.getTable().setNull(columnInfo.billReferenceIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(columnInfo.billReferenceIndex, row.getIndex(), billReference, true);
            return;
        }

        // Once constructed, writes to a proxy require a valid Realm.
        proxyState.getRealm$realm().checkIfValid();

        if (billReference == null) {
            proxyState.getRow$realm().setNull(columnInfo.billReferenceIndex);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.billReferenceIndex, billReference);
    }

    @Override
    public String getBusinessType() {
        // Returns the stored business type string, or null if none was written.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.businessTypeIndex);
    }

    @Override
    public void setBusinessType(String businessType) {
        // Same construction gate as the other setters: with acceptDefaultValue false, as copy sets
        // it, the call returns at once.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();

            if (businessType == null) {
                // The null branch exists because mBusinessType is declared as a nullable string.
                row.getTable().setNull(columnInfo.businessTypeIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(columnInfo.businessTypeIndex, row.getIndex(), businessType, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        // null clears the stored value in the row.
        if (businessType == null) {
            proxyState.getRow$realm().setNull(columnInfo.businessTypeIndex);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.businessTypeIndex, businessType);
    }

    /**
     * Unlike the other setters there is no null branch, because the parameter is a primitive long
     * and mLastTimeUsed is declared as a required column.
     */
    @Override
    public void setLastTimeUsed(long lastTimeUsed) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();
            // During construction, with defaults accepted, the long is written through the table
            // with the default flag set.
            row.getTable().setLong(columnInfo.lastTimeUsedIndex, row.getIndex(), lastTimeUsed, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction, the value is written straight to the row once the Realm is
        // validated.
        proxyState.getRow$realm().setLong(columnInfo.lastTimeUsedIndex, lastTimeUsed);
    }

    @Override
    public String getShortCode() {
        // Reads the short code from the bound row after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shortCodeIndex);
    }

    @Override
    public void setLabel(String label) {
        // Dropped while under construction unless the object context allowed default values.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();

            if (label == null) {
                // A null label during construction is written as a null default.
                row.getTable().setNull(columnInfo.labelIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(columnInfo.labelIndex, row.getIndex(), label, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        // A null label after construction clears the cell.
        if (label == null) {
            proxyState.getRow$realm().setNull(columnInfo.labelIndex);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.labelIndex, label);
    }

    /**
     * Exposes the proxy state so the static helpers can tell whether an object is managed, and by
     * which Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Takes a boxed Long so callers can clear the photo id, matching the nullable integer column.
     */
    @Override
    public void setPhotoContactId(Long photoContactId) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();

            if (photoContactId == null) {
                // Null during construction is written as a null default on the table.
                row.getTable().setNull(columnInfo.photoContactIdIndex, row.getIndex(), true);
                return;
            }

            // The non-null Long is unboxed for the table write.
            row.getTable().setLong(columnInfo.photoContactIdIndex, row.getIndex(), photoContactId, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        if (photoContactId == null) {
            // After construction, a null id sets the row's cell to null.
            proxyState.getRow$realm().setNull(columnInfo.photoContactIdIndex);
            return;
        }

        // The Long is unboxed to a long for the row write; the null case has already returned.
        proxyState.getRow$realm().setLong(columnInfo.photoContactIdIndex, photoContactId);
    }

    /**
     * Binds this proxy to the realm, row, column info, accept-default flag and exclude list that
     * the thread's object context currently holds. copy places these in the context just before it
     * constructs a proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        // Runs only once per instance; a second call keeps the existing state instead of rebinding
        // to whatever the context holds later.
        if (proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Cast to this class's column info type; the context must carry column info for
        // RecentContactRealm.
        this.columnInfo = (RecentContactColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState(this);
        this.proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setRow$realm(context.getRow());
        // Copies the accept-default flag that decides whether setters write or ignore values
        // during construction.
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Two proxies are equal only when they point at the same row: the same Realm file path, the
     * same table name and the same row index. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an unmanaged RecentContactRealm never equals a proxy, even
        // with identical values.
        if (o == null || RecentContactProxy.class != o.getClass()) {
            return false;
        }

        RecentContactProxy recentContact = (RecentContactProxy) o;

        String realmName = proxyState.getRealm$realm().getConfiguration().getPath();
        String otherRealmName = recentContact.proxyState.getRealm$realm().getConfiguration().getPath();
        // Null-safe comparison: two null paths count as equal, while one null and one non-null do
        // not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = recentContact.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        // The row index decides the result once file and table match.
        return proxyState.getRow$realm().getIndex() == recentContact.proxyState.getRow$realm().getIndex();
    }

    /**
     * Hashes the same three parts that equals compares (path, table name, row index), so equal
     * proxies always get equal hash codes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getConfiguration().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination. A null path or table name contributes 0 rather than
        // throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR-ing its high half into the low half. Index 5
        // contributes 5; index 4294967296 (1 shifted left by 32) contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String getItemType() {
        // Reads the item type string from the row; null is returned if the cell is null.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.itemTypeIndex);
    }

    @Override
    public void setItemType(String itemType) {
        // Ignored during construction unless defaults are accepted.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();

            if (itemType == null) {
                // Null item type during construction is written as a null default.
                row.getTable().setNull(columnInfo.itemTypeIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(columnInfo.itemTypeIndex, row.getIndex(), itemType, true);
            return;
        }

        // Validates the Realm before any write once construction is finished.
        proxyState.getRealm$realm().checkIfValid();

        if (itemType == null) {
            proxyState.getRow$realm().setNull(columnInfo.itemTypeIndex);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.itemTypeIndex, itemType);
    }

    @Override
    public void setUuid(String uuid) {
        // During construction the uuid is either dropped or written as a default, following the
        // context's accept-default flag.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();

            if (uuid == null) {
                // mUuid is declared nullable and is not a primary key, so a null uuid is stored as
                // is.
                row.getTable().setNull(columnInfo.uuidIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(columnInfo.uuidIndex, row.getIndex(), uuid, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        // After construction, null clears the stored uuid.
        if (uuid == null) {
            proxyState.getRow$realm().setNull(columnInfo.uuidIndex);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.uuidIndex, uuid);
    }

    @Override
    public long getLastTimeUsed() {
        // Returns the stored long directly; the required column never holds null.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.lastTimeUsedIndex);
    }

    @Override
    public String getUuid() {
        // Reads the uuid straight from the row after the validity check.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.uuidIndex);
    }

    @Override
    public void setMsisdn(String msisdn) {
        // Construction gate: no write happens unless the context accepted default values.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = proxyState.getRow$realm();

            if (msisdn == null) {
                // A null value is stored as a null cell in the nullable mMsisdn column.
                row.getTable().setNull(columnInfo.msisdnIndex, row.getIndex(), true);
                return;
            }

            row.getTable().setString(columnInfo.msisdnIndex, row.getIndex(), msisdn, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();

        // Null clears the column after construction.
        if (msisdn == null) {
            proxyState.getRow$realm().setNull(columnInfo.msisdnIndex);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.msisdnIndex, msisdn);
    }

    /**
     * Maps each of the ten persisted properties to its column index in the current schema. The
     * proxy accessors and the static insert and copy methods index columns with these values.
     */
    public static final class RecentContactColumnInfo extends ColumnInfo {
        public long uuidIndex;
        public long labelIndex;
        public long msisdnIndex;
        public long photoContactIdIndex;
        public long itemTypeIndex;
        public long shortCodeIndex;
        public long billReferenceIndex;
        public long lastTimeUsedIndex;
        public long iconUrlIndex;
        public long businessTypeIndex;
        /**
         * Highest column index in the object schema; copy uses it to size the OsObjectBuilder.
         */
        public long maxColumnIndexValue;

        public RecentContactColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for the ten columns registered below.
            super(10, true);
            // Looks up the schema of the RecentContactRealm table; each addColumnDetails call then
            // resolves one property name to its column index in that schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RecentContactRealm");
            this.uuidIndex = addColumnDetails("mUuid", "mUuid", objectSchemaInfo);
            this.labelIndex = addColumnDetails("mLabel", "mLabel", objectSchemaInfo);
            this.msisdnIndex = addColumnDetails("mMsisdn", "mMsisdn", objectSchemaInfo);
            this.photoContactIdIndex = addColumnDetails("mPhotoContactId", "mPhotoContactId", objectSchemaInfo);
            this.itemTypeIndex = addColumnDetails("mItemType", "mItemType", objectSchemaInfo);
            this.shortCodeIndex = addColumnDetails("mShortCode", "mShortCode", objectSchemaInfo);
            this.billReferenceIndex = addColumnDetails("mBillReference", "mBillReference", objectSchemaInfo);
            this.lastTimeUsedIndex = addColumnDetails("mLastTimeUsed", "mLastTimeUsed", objectSchemaInfo);
            this.iconUrlIndex = addColumnDetails("mIconUrl", "mIconUrl", objectSchemaInfo);
            this.businessTypeIndex = addColumnDetails("mBusinessType", "mBusinessType", objectSchemaInfo);
            // Read after all ten columns are registered; it describes the whole object schema, not
            // just these columns.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copies all eleven values, the ten column indexes plus maxColumnIndexValue, from src to
         * dst. Both arguments must be RecentContactColumnInfo or the casts fail.
         */
        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            final RecentContactColumnInfo srcInfo = (RecentContactColumnInfo) src;
            final RecentContactColumnInfo dstInfo = (RecentContactColumnInfo) dst;
            dstInfo.uuidIndex = srcInfo.uuidIndex;
            dstInfo.labelIndex = srcInfo.labelIndex;
            dstInfo.msisdnIndex = srcInfo.msisdnIndex;
            dstInfo.photoContactIdIndex = srcInfo.photoContactIdIndex;
            dstInfo.itemTypeIndex = srcInfo.itemTypeIndex;
            dstInfo.shortCodeIndex = srcInfo.shortCodeIndex;
            dstInfo.billReferenceIndex = srcInfo.billReferenceIndex;
            dstInfo.lastTimeUsedIndex = srcInfo.lastTimeUsedIndex;
            dstInfo.iconUrlIndex = srcInfo.iconUrlIndex;
            dstInfo.businessTypeIndex = srcInfo.businessTypeIndex;
            dstInfo.maxColumnIndexValue = srcInfo.maxColumnIndexValue;
        }
    }

    /**
     * Describes the table layout expected for RecentContactRealm, used to build SCHEMA_INFO: ten
     * properties in this order, none a primary key and none indexed.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Sized for the ten persisted properties added below; the second count is zero.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RecentContactRealm", 10, 0);
        // The three false flags mean: not a primary key, not indexed, not required. So mUuid may
        // hold null, and this is true of every string property here.
        builder.addPersistedProperty("mUuid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mLabel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mMsisdn", RealmFieldType.STRING, false, false, false);
        // An integer column that is not required, so it can hold the null that getPhotoContactId
        // returns as a null Long.
        builder.addPersistedProperty("mPhotoContactId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("mItemType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mShortCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mBillReference", RealmFieldType.STRING, false, false, false);
        // The only property with the required flag true, matching the primitive long accessors,
        // which never pass or return null.
        builder.addPersistedProperty("mLastTimeUsed", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("mIconUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("mBusinessType", RealmFieldType.STRING, false, false, false);
        // The built schema is assigned to SCHEMA_INFO, which is initialized once with the class.
        return builder.build();
    }
}

/*
 * Binds the BundleItemRealm model to a Realm table of 13 nullable, unindexed columns, one of which
 * links to SubBundleContentRealm. A static block declares the schema, and BundleItemColumnInfo
 * resolves each property to a column index that every other method reads. Objects enter the
 * database in one of two ways. copyOrUpdate builds a row and wraps it in a proxy, while the insert
 * family writes rows directly and returns their row indices. createDetachedCopy goes the other way
 * and produces plain objects. A proxy gets its realm, row and column info through the thread-local
 * BaseRealm.LOCAL_CONTEXT, which must be filled before the proxy is constructed and is read in
 * initialize; after that its getters and setters work directly on that row.
 */
package app.realm.model2;

import app.realm.model.BundleItemRealm;
import app.realm.model.SubBundleContentRealm;
import app.realm.model2.internal.ColumnInfo;
import app.realm.model2.internal.RealmObjectProxy;
import app.realm.model2.internal.Row;
import app.support.ProxyStringHelper;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance stands for one stored row. The overriding accessors send every property read and
 * write to proxyState.row and keep no values of their own, so a proxy is usable only after
 * initialize has given it a row and column info.
 */
public class BundleItemRealmProxy extends BundleItemRealm implements RealmObjectProxy, BundleItemProxyInterface {
    /**
     * Built once by the static block below and shared by all instances. It lists the properties in
     * the order type, priority, recipientType and so on, which is also the order in which
     * BundleItemColumnInfo looks them up.
     */
    public static final OsObjectSchemaInfo schemaInfo;
    /**
     * Column indices for this proxy's table, taken from LOCAL_CONTEXT in initialize. Every getter
     * and setter dereferences it, so it must be set before any accessor runs.
     */
    public BundleItemColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the construction flag, acceptDefaultValue and excludeFields for
     * this object. It stays null until initialize runs, and initialize fills it only on that first
     * call.
     */
    public ProxyState<BundleItemRealm> proxyState;

    // Schema of the "BundleItemRealm" table: 13 persisted properties, one of them a link.
    static {
        // The 13 must match the number of addPersisted calls that follow. The 0 is the count of
        // computed properties, and this class declares none.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BundleItemRealm", 13, 0);
        // The three false flags mark the column as not a primary key, not indexed and not
        // required, and the same holds for every scalar property below. So any of them may hold
        // null, and with no primary key nothing in this file can find an existing row by key.
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("priority", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("recipientType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("provider", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bundleTypeName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currency", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("planType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("frequencyType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("amount", RealmFieldType.DOUBLE, false, false, false);
        // This is the only link column. It names its target table as a string, and the copy,
        // insert and detach methods below hand the linked object to SubBundleContentRealmProxy.
        builder.addPersistedLinkProperty("content", RealmFieldType.OBJECT, "SubBundleContentRealm");
        builder.addPersistedProperty("transactionData", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("providerData", RealmFieldType.STRING, false, false, false);
        schemaInfo = builder.build();
    }

    /**
     * Maps each property to its column index in the open schema. The indices come from looking up
     * each name, not from the order of the field declarations, which differs from the schema
     * order.
     */
    public static final class BundleItemColumnInfo extends ColumnInfo {
        public long contentIndex;
        public long amountIndex;
        public long nameIndex;
        public long currencyIndex;
        public long transactionDataIndex;
        public long bundleTypeNameIndex;
        public long providerIndex;
        public long frequencyTypeIndex;
        public long planTypeIndex;
        public long typeIndex;
        public long recipientTypeIndex;
        public long priorityIndex;
        public long providerDataIndex;
        /**
         * Highest column index the schema reports. copyOrUpdate passes it to OsObjectBuilder to
         * size the row it builds.
         */
        public long maxColumnIndexValue;

        /**
         * Looks up the BundleItemRealm object schema by its table name and registers each property
         * in schema order. Both name arguments are identical because the field and the stored
         * column share a name, so renaming a property means changing both strings and the static
         * schema block together.
         */
        public BundleItemColumnInfo(OsSchemaInfo schemaInfo) {
            super(13,true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BundleItemRealm");
            this.typeIndex = addColumnDetails("type","type",objectSchemaInfo);
            this.priorityIndex = addColumnDetails("priority","priority",objectSchemaInfo);
            this.recipientTypeIndex = addColumnDetails("recipientType","recipientType",objectSchemaInfo);
            this.providerIndex = addColumnDetails("provider","provider",objectSchemaInfo);
            this.bundleTypeNameIndex = addColumnDetails("bundleTypeName","bundleTypeName",objectSchemaInfo);
            this.currencyIndex = addColumnDetails("currency","currency",objectSchemaInfo);
            this.planTypeIndex = addColumnDetails("planType","planType",objectSchemaInfo);
            this.frequencyTypeIndex = addColumnDetails("frequencyType","frequencyType",objectSchemaInfo);
            this.amountIndex = addColumnDetails("amount","amount",objectSchemaInfo);
            this.contentIndex = addColumnDetails("content","content",objectSchemaInfo);
            this.transactionDataIndex = addColumnDetails("transactionData","transactionData",objectSchemaInfo);
            this.nameIndex = addColumnDetails("name","name",objectSchemaInfo);
            this.providerDataIndex = addColumnDetails("providerData","providerData",objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void copyColumnInfo(ColumnInfo columnInfo, ColumnInfo copy) {
            // Overwrites every index in copy with the matching value from columnInfo,
            // maxColumnIndexValue included. Both arguments must be BundleItemColumnInfo, or these
            // casts throw ClassCastException.
            BundleItemColumnInfo bundleItemColumnInfo = (BundleItemColumnInfo) columnInfo;
            BundleItemColumnInfo bundleItemColumnInfo2 = (BundleItemColumnInfo) copy;
            bundleItemColumnInfo2.typeIndex = bundleItemColumnInfo.typeIndex;
            bundleItemColumnInfo2.priorityIndex = bundleItemColumnInfo.priorityIndex;
            bundleItemColumnInfo2.recipientTypeIndex = bundleItemColumnInfo.recipientTypeIndex;
            bundleItemColumnInfo2.providerIndex = bundleItemColumnInfo.providerIndex;
            bundleItemColumnInfo2.bundleTypeNameIndex = bundleItemColumnInfo.bundleTypeNameIndex;
            bundleItemColumnInfo2.currencyIndex = bundleItemColumnInfo.currencyIndex;
            bundleItemColumnInfo2.planTypeIndex = bundleItemColumnInfo.planTypeIndex;
            bundleItemColumnInfo2.frequencyTypeIndex = bundleItemColumnInfo.frequencyTypeIndex;
            bundleItemColumnInfo2.amountIndex = bundleItemColumnInfo.amountIndex;
            bundleItemColumnInfo2.contentIndex = bundleItemColumnInfo.contentIndex;
            bundleItemColumnInfo2.transactionDataIndex = bundleItemColumnInfo.transactionDataIndex;
            bundleItemColumnInfo2.nameIndex = bundleItemColumnInfo.nameIndex;
            bundleItemColumnInfo2.providerDataIndex = bundleItemColumnInfo.providerDataIndex;
            bundleItemColumnInfo2.maxColumnIndexValue = bundleItemColumnInfo.maxColumnIndexValue;
        }
    }

    /**
     * Marks construction as finished on proxyState. Every setter checks this flag: before it is
     * set, setters skip checkIfValid and write only when acceptDefaultValue is true.
     */
    public BundleItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void initialize() {
        // Pulls this object's realm, row and column info out of the thread-local context that the
        // creator filled just before construction. The null check makes later calls do nothing, so
        // a proxy stays bound to the first row it received.
        if (proxyState == null) {
            BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.LOCAL_CONTEXT.get();
            this.columnInfo = (BundleItemColumnInfo) realmObjectContext.columnInfo;
            ProxyState<BundleItemRealm> state = new ProxyState<>(this);
            this.proxyState = state;
            state.realm = realmObjectContext.realm;
            state.row = realmObjectContext.row;
            state.acceptDefaultValue = realmObjectContext.acceptDefaultValue;
            state.excludeFields = realmObjectContext.excludeFields;
        }
    }

    /**
     * Returns a managed BundleItemRealm holding the same values as the argument. A managed object
     * from the same realm file is returned unchanged, and one already copied in this pass is taken
     * from map. Otherwise a new row is always built, because with no primary key there is nothing
     * to update. z2 is not read here; it is only passed on to the nested content copy.
     */
    public static BundleItemRealm copyOrUpdate(Realm realm, BundleItemColumnInfo bundleItemColumnInfo, BundleItemRealm bundleItemRealm, boolean z2, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        BundleItemRealm bundleItemRealm2;
        // Only proxies that are bound to a realm can be returned unchanged; plain unmanaged
        // objects go straight to the copy.
        if (bundleItemRealm instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) bundleItemRealm;
            if (realmObjectProxy.getProxyState().realm != null) {
                BaseRealm baseRealm = realmObjectProxy.getProxyState().realm;
                // The thread test runs before the path test, so a managed object from another
                // thread fails even when it belongs to the same file. An object from a different
                // file on this thread falls through and is copied.
                if (baseRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (baseRealm.configuration.path.equals(realm.configuration.path)) {
                    return bundleItemRealm;
                }
            }
        }
        BaseRealm.RealmObjectContext local_context = (BaseRealm.RealmObjectContext) BaseRealm.LOCAL_CONTEXT.get();
        // A hit means this source was already copied earlier in the same call tree, so its proxy
        // is reused instead of building a second row.
        RealmObjectProxy realmObjectProxy2 = (RealmObjectProxy) map.get(bundleItemRealm);
        if (realmObjectProxy2 != null) {
            return (BundleItemRealm) realmObjectProxy2;
        }
        RealmObjectProxy realmObjectProxy3 = (RealmObjectProxy) map.get(bundleItemRealm);
        if (realmObjectProxy3 != null) {
            bundleItemRealm2 = (BundleItemRealm) realmObjectProxy3;
        } else {
            Table table = realm.schema.getTable(BundleItemRealm.class);
            // All column values are collected in the builder and written as one row by build().
            // set carries the caller's import flags into the builder.
            OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, bundleItemColumnInfo.maxColumnIndexValue, set);
            osObjectBuilder.addString(bundleItemColumnInfo.typeIndex, bundleItemRealm.getType());
            osObjectBuilder.addInteger(bundleItemColumnInfo.priorityIndex, bundleItemRealm.getPriority());
            osObjectBuilder.addString(bundleItemColumnInfo.recipientTypeIndex, bundleItemRealm.getRecipientType());
            osObjectBuilder.addString(bundleItemColumnInfo.providerIndex, bundleItemRealm.getProvider());
            osObjectBuilder.addString(bundleItemColumnInfo.bundleTypeNameIndex, bundleItemRealm.getBundleTypeName());
            osObjectBuilder.addString(bundleItemColumnInfo.currencyIndex, bundleItemRealm.getCurrency());
            osObjectBuilder.addString(bundleItemColumnInfo.planTypeIndex, bundleItemRealm.getPlanType());
            osObjectBuilder.addString(bundleItemColumnInfo.frequencyTypeIndex, bundleItemRealm.getFrequencyType());
            // amount uses the native builder calls directly because it is a boxed Double that may
            // be null. A null becomes a stored null, and any other value is unboxed to a double.
            long j = bundleItemColumnInfo.amountIndex;
            Double amount = bundleItemRealm.getAmount();
            if (amount == null) {
                OsObjectBuilder.nativeAddNull(osObjectBuilder.builderPtr, j);
            } else {
                OsObjectBuilder.nativeAddDouble(osObjectBuilder.builderPtr, j, amount);
            }
            osObjectBuilder.addString(bundleItemColumnInfo.transactionDataIndex, bundleItemRealm.getTransactionData());
            osObjectBuilder.addString(bundleItemColumnInfo.nameIndex, bundleItemRealm.getName());
            osObjectBuilder.addString(bundleItemColumnInfo.providerDataIndex, bundleItemRealm.getProviderData());
            // Once the row exists, the new proxy gets it through the thread-local context. The
            // context is filled, the proxy is constructed so that its initialize reads the
            // context, and then the context is cleared so a later proxy on this thread does not
            // pick up this row.
            UncheckedRow build = osObjectBuilder.build();
            BaseRealm.RealmObjectContext local_context2 = (BaseRealm.RealmObjectContext) BaseRealm.LOCAL_CONTEXT.get();
            RealmSchema realmSchema = realm.schema;
            realmSchema.checkIfValid();
            // The proxy is bound to the column info from the schema's mediator, read after
            // checkIfValid, and not to the bundleItemColumnInfo argument, which was used only for
            // building the row.
            ColumnInfo columnInfo = realmSchema.mediator.getColumnInfo(BundleItemRealm.class);
            List<String> emptyList = Collections.emptyList();
            local_context2.realm = realm;
            local_context2.row = build;
            local_context2.columnInfo = columnInfo;
            // With acceptDefaultValue false and no excluded fields, any setter call made while the
            // proxy is under construction is dropped, so all stored values come from the builder
            // above.
            local_context2.acceptDefaultValue = false;
            local_context2.excludeFields = emptyList;
            BundleItemRealmProxy bundleItemRealmProxy = new BundleItemRealmProxy();
            local_context2.clear();
            // The mapping is recorded before the content is copied. If the content graph leads
            // back to this source, the recursive call then finds this proxy instead of copying it
            // a second time.
            map.put(bundleItemRealm, bundleItemRealmProxy);
            // The link is set only now because it needs a target row. Construction has finished by
            // this point, so setContent takes its managed branch and writes the link directly.
            SubBundleContentRealm content = bundleItemRealm.getContent();
            if (content == null) {
                bundleItemRealmProxy.setContent((SubBundleContentRealm) null);
            } else {
                // A content object already copied in this pass is linked as it is, so two items
                // that share one content end up linked to one row.
                SubBundleContentRealm cachedContent = (SubBundleContentRealm) map.get(content);
                if (cachedContent != null) {
                    bundleItemRealmProxy.setContent(cachedContent);
                } else {
                    RealmSchema realmSchema2 = realm.schema;
                    realmSchema2.checkIfValid();
                    // Otherwise the content is copied through SubBundleContentRealmProxy with the
                    // same realm, flags and map, and the link points at the result.
                    SubBundleContentRealm copyOrUpdate = SubBundleContentRealmProxy.copyOrUpdate(realm, (SubBundleContentRealmProxy.SubBundleContentColumnInfo) realmSchema2.mediator.getColumnInfo(SubBundleContentRealm.class), content, z2, map, set);
                    BundleItemRealmProxy bundleItemRealmProxy2 = bundleItemRealmProxy;
                    bundleItemRealmProxy2.setContent(copyOrUpdate);
                    bundleItemRealmProxy = bundleItemRealmProxy2;
                }
            }
            bundleItemRealm2 = bundleItemRealmProxy;
        }
        return bundleItemRealm2;
    }

    /**
     * Thin factory over the BundleItemColumnInfo constructor, which resolves every column index
     * from the given schema.
     */
    public static BundleItemColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new BundleItemColumnInfo(osSchemaInfo);
    }

    /**
     * Builds an unmanaged BundleItemRealm holding the same values, following the content link up
     * to a depth limit. i2 is this object's depth and i3 the maximum; past the limit the method
     * returns null, so with i2 = 2 and i3 = 1 the caller gets null. map remembers each source's
     * copy and the shallowest depth at which it was filled, so a shared source produces one copy.
     */
    public static BundleItemRealm createDetachedCopy(BundleItemRealm bundleItemRealm, int i2, int i3, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        BundleItemRealm bundleItemRealm2;
        if (i2 > i3) {
            return null;
        }
        // There are three cases. A new source gets a fresh object cached at depth i2. One already
        // filled at this depth or shallower is returned unchanged. One filled deeper is refilled
        // below and its minDepth lowered, because reaching it at a shallower depth gives its
        // content call a smaller depth. For example, an item first copied at depth 3 and met again
        // at depth 1 is refilled, and its minDepth becomes 1.
        RealmObjectProxy.CacheData cacheData = map.get(bundleItemRealm);
        if (cacheData == null) {
            bundleItemRealm2 = new BundleItemRealm();
            map.put(bundleItemRealm, new RealmObjectProxy.CacheData<>(i2, bundleItemRealm2));
        } else if (i2 >= cacheData.minDepth) {
            return (BundleItemRealm) cacheData.object;
        } else {
            bundleItemRealm2 = (BundleItemRealm) cacheData.object;
            cacheData.minDepth = i2;
        }
        // Every scalar property is copied again even when the object came from the cache, so a
        // refill at a shallower depth rewrites all fields, not just the link.
        bundleItemRealm2.setType(bundleItemRealm.getType());
        bundleItemRealm2.setPriority(bundleItemRealm.getPriority());
        bundleItemRealm2.setRecipientType(bundleItemRealm.getRecipientType());
        bundleItemRealm2.setProvider(bundleItemRealm.getProvider());
        bundleItemRealm2.setBundleTypeName(bundleItemRealm.getBundleTypeName());
        bundleItemRealm2.setCurrency(bundleItemRealm.getCurrency());
        bundleItemRealm2.setPlanType(bundleItemRealm.getPlanType());
        bundleItemRealm2.setFrequencyType(bundleItemRealm.getFrequencyType());
        bundleItemRealm2.setAmount(bundleItemRealm.getAmount());
        // The content is copied one level deeper, at i2 + 1, against the same limit i3 and with
        // the same map.
        bundleItemRealm2.setContent(SubBundleContentRealmProxy.createDetachedCopy(bundleItemRealm.getContent(), i2 + 1, i3, map));
        bundleItemRealm2.setTransactionData(bundleItemRealm.getTransactionData());
        bundleItemRealm2.setName(bundleItemRealm.getName());
        bundleItemRealm2.setProviderData(bundleItemRealm.getProviderData());
        return bundleItemRealm2;
    }

    /**
     * Writes one object as a new row without creating a proxy and returns its row index. Null
     * properties are skipped, leaving those columns as createRow made them; that is what sets this
     * method apart from insertOrUpdate. map records which row each source went to, so content
     * inserted earlier in the same operation is linked rather than inserted again.
     */
    public static long insert(Realm realm, BundleItemRealm bundleItemRealm, Map<RealmModel, Long> map) {
        if (bundleItemRealm instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) bundleItemRealm;
            // Only the realm file is compared here, not the thread as in copyOrUpdate. A match
            // returns the existing row index and writes nothing.
            if (realmObjectProxy.getProxyState().realm != null && realmObjectProxy.getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
                return realmObjectProxy.getProxyState().row.getIndex();
            }
        }
        Table table = realm.schema.getTable(BundleItemRealm.class);
        long nativePtr = table.getNativePtr();
        RealmSchema realmSchema = realm.schema;
        realmSchema.checkIfValid();
        BundleItemColumnInfo bundleItemColumnInfo = (BundleItemColumnInfo) realmSchema.mediator.getColumnInfo(BundleItemRealm.class);
        // Every call that gets past the check creates a new row, since no key is looked up first.
        long createRow = OsObject.createRow(table);
        // The mapping is stored before the link is followed, so a content graph that points back
        // at this object resolves to this row.
        map.put(bundleItemRealm, Long.valueOf(createRow));
        String type = bundleItemRealm.getType();
        if (type != null) {
            // The trailing false tells the native table that this is an explicit value rather than
            // a default. The setters' under-construction branch passes true instead.
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.typeIndex, createRow, type, false);
        }
        // priority is read as a Number so that longValue can widen it for the integer column.
        // getPriority later narrows it back to an int.
        Number priority = bundleItemRealm.getPriority();
        if (priority != null) {
            Table.nativeSetLong(nativePtr, bundleItemColumnInfo.priorityIndex, createRow, priority.longValue(), false);
        }
        String recipientType = bundleItemRealm.getRecipientType();
        if (recipientType != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.recipientTypeIndex, createRow, recipientType, false);
        }
        String provider = bundleItemRealm.getProvider();
        if (provider != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.providerIndex, createRow, provider, false);
        }
        String bundleTypeName = bundleItemRealm.getBundleTypeName();
        if (bundleTypeName != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.bundleTypeNameIndex, createRow, bundleTypeName, false);
        }
        String currency = bundleItemRealm.getCurrency();
        if (currency != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.currencyIndex, createRow, currency, false);
        }
        String planType = bundleItemRealm.getPlanType();
        if (planType != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.planTypeIndex, createRow, planType, false);
        }
        String frequencyType = bundleItemRealm.getFrequencyType();
        if (frequencyType != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.frequencyTypeIndex, createRow, frequencyType, false);
        }
        Double amount = bundleItemRealm.getAmount();
        if (amount != null) {
            Table.nativeSetDouble(nativePtr, bundleItemColumnInfo.amountIndex, createRow, amount.doubleValue(), false);
        }
        SubBundleContentRealm content = bundleItemRealm.getContent();
        if (content != null) {
            // Content already in map is linked by its stored row index. Otherwise it is first
            // inserted through SubBundleContentRealmProxy.insert with the same map, and the row
            // index that call returns is linked.
            Long l2 = map.get(content);
            Long l3 = l2 == null ? Long.valueOf(SubBundleContentRealmProxy.insert(realm, content, map)) : l2;
            Table.nativeSetLink(nativePtr, bundleItemColumnInfo.contentIndex, createRow, l3.longValue(), false);
        }
        String transactionData = bundleItemRealm.getTransactionData();
        if (transactionData != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.transactionDataIndex, createRow, transactionData, false);
        }
        String name = bundleItemRealm.getName();
        if (name != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.nameIndex, createRow, name, false);
        }
        String providerData = bundleItemRealm.getProviderData();
        if (providerData != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.providerDataIndex, createRow, providerData, false);
        }
        return createRow;
    }

    /**
     * Bulk form of insert. The table, the native pointer and the column info are looked up once
     * for the whole iterator. Each element is cast to BundleItemRealm, so an iterator that yields
     * another model type throws ClassCastException.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.schema.getTable(BundleItemRealm.class);
        long nativePtr = table.getNativePtr();
        RealmSchema realmSchema = realm.schema;
        realmSchema.checkIfValid();
        BundleItemColumnInfo bundleItemColumnInfo = (BundleItemColumnInfo) realmSchema.mediator.getColumnInfo(BundleItemRealm.class);
        while (it.hasNext()) {
            BundleItemProxyInterface bundleItemProxyInterface = (BundleItemRealm) it.next();
            // Objects already in map are skipped, whether they were handled earlier in this loop,
            // repeated in the iterator, or handled by an earlier call that shares the map. So each
            // distinct object leads to at most one row.
            if (!map.containsKey(bundleItemProxyInterface)) {
                if (bundleItemProxyInterface instanceof RealmObjectProxy) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) bundleItemProxyInterface;
                    // Uses the same realm-file test as insert, with no thread check.
                    if (realmObjectProxy.getProxyState().realm != null && realmObjectProxy.getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
                        // Already managed by this Realm: reuse its row.
                        ((Map) map).put(bundleItemProxyInterface, Long.valueOf(realmObjectProxy.getProxyState().row.getIndex()));
                        continue;
                    }
                }
                // The row is created and mapped before any field is written, so a link reached
                // through content that leads back to this item finds its row.
                long createRow = OsObject.createRow(table);
                ((Map) map).put(bundleItemProxyInterface, Long.valueOf(createRow));
                String type = bundleItemProxyInterface.getType();
                if (type != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.typeIndex, createRow, type, false);
                }
                Number priority = bundleItemProxyInterface.getPriority();
                if (priority != null) {
                    Table.nativeSetLong(nativePtr, bundleItemColumnInfo.priorityIndex, createRow, priority.longValue(), false);
                }
                String recipientType = bundleItemProxyInterface.getRecipientType();
                if (recipientType != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.recipientTypeIndex, createRow, recipientType, false);
                }
                String provider = bundleItemProxyInterface.getProvider();
                if (provider != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.providerIndex, createRow, provider, false);
                }
                String bundleTypeName = bundleItemProxyInterface.getBundleTypeName();
                if (bundleTypeName != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.bundleTypeNameIndex, createRow, bundleTypeName, false);
                }
                String currency = bundleItemProxyInterface.getCurrency();
                if (currency != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.currencyIndex, createRow, currency, false);
                }
                String planType = bundleItemProxyInterface.getPlanType();
                if (planType != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.planTypeIndex, createRow, planType, false);
                }
                String frequencyType = bundleItemProxyInterface.getFrequencyType();
                if (frequencyType != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.frequencyTypeIndex, createRow, frequencyType, false);
                }
                Double amount = bundleItemProxyInterface.getAmount();
                if (amount != null) {
                    Table.nativeSetDouble(nativePtr, bundleItemColumnInfo.amountIndex, createRow, amount.doubleValue(), false);
                }
                // Content is resolved the same way as in insert; only the final link write goes
                // through the Table object instead of the static native call.
                SubBundleContentRealm content = bundleItemProxyInterface.getContent();
                if (content != null) {
                    Long l2 = map.get(content);
                    if (l2 == null) {
                        l2 = Long.valueOf(SubBundleContentRealmProxy.insert(realm, content, map));
                    }
                    long longValue = l2.longValue();
                    table.setLink(bundleItemColumnInfo.contentIndex, createRow, longValue, false);
                }
                String transactionData = bundleItemProxyInterface.getTransactionData();
                if (transactionData != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.transactionDataIndex, createRow, transactionData, false);
                }
                String name = bundleItemProxyInterface.getName();
                if (name != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.nameIndex, createRow, name, false);
                }
                String providerData = bundleItemProxyInterface.getProviderData();
                if (providerData != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.providerDataIndex, createRow, providerData, false);
                }
            }
        }
    }

    /**
     * Follows the same flow as insert, but writes every column of the new row: null properties
     * become explicit nulls, and a null content clears the link. Despite the name, each call that
     * gets past the managed check creates a new row rather than updating one, since no key is
     * searched. Linked content goes through SubBundleContentRealmProxy.insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, BundleItemRealm bundleItemRealm, Map<RealmModel, Long> map) {
        if (bundleItemRealm instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) bundleItemRealm;
            if (realmObjectProxy.getProxyState().realm != null && realmObjectProxy.getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
                return realmObjectProxy.getProxyState().row.getIndex();
            }
        }
        Table table = realm.schema.getTable(BundleItemRealm.class);
        long nativePtr = table.getNativePtr();
        RealmSchema realmSchema = realm.schema;
        realmSchema.checkIfValid();
        BundleItemColumnInfo bundleItemColumnInfo = (BundleItemColumnInfo) realmSchema.mediator.getColumnInfo(BundleItemRealm.class);
        // A fresh row on every call, as in insert. The difference lies only in the null handling
        // below.
        long createRow = OsObject.createRow(table);
        map.put(bundleItemRealm, Long.valueOf(createRow));
        String type = bundleItemRealm.getType();
        if (type != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.typeIndex, createRow, type, false);
        } else {
            // Writing null here, where insert simply skips the column, is the rule that the rest
            // of this method repeats for each property.
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.typeIndex, createRow, false);
        }
        Number priority = bundleItemRealm.getPriority();
        if (priority != null) {
            Table.nativeSetLong(nativePtr, bundleItemColumnInfo.priorityIndex, createRow, priority.longValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.priorityIndex, createRow, false);
        }
        String recipientType = bundleItemRealm.getRecipientType();
        if (recipientType != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.recipientTypeIndex, createRow, recipientType, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.recipientTypeIndex, createRow, false);
        }
        String provider = bundleItemRealm.getProvider();
        if (provider != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.providerIndex, createRow, provider, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.providerIndex, createRow, false);
        }
        String bundleTypeName = bundleItemRealm.getBundleTypeName();
        if (bundleTypeName != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.bundleTypeNameIndex, createRow, bundleTypeName, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.bundleTypeNameIndex, createRow, false);
        }
        String currency = bundleItemRealm.getCurrency();
        if (currency != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.currencyIndex, createRow, currency, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.currencyIndex, createRow, false);
        }
        String planType = bundleItemRealm.getPlanType();
        if (planType != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.planTypeIndex, createRow, planType, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.planTypeIndex, createRow, false);
        }
        String frequencyType = bundleItemRealm.getFrequencyType();
        if (frequencyType != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.frequencyTypeIndex, createRow, frequencyType, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.frequencyTypeIndex, createRow, false);
        }
        Double amount = bundleItemRealm.getAmount();
        if (amount != null) {
            Table.nativeSetDouble(nativePtr, bundleItemColumnInfo.amountIndex, createRow, amount.doubleValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.amountIndex, createRow, false);
        }
        SubBundleContentRealm content = bundleItemRealm.getContent();
        if (content != null) {
            Long l2 = map.get(content);
            // An unmapped content is written with insertOrUpdate, so the nested rows also get
            // explicit nulls for their empty properties.
            Long l3 = l2 == null ? Long.valueOf(SubBundleContentRealmProxy.insertOrUpdate(realm, content, map)) : l2;
            Table.nativeSetLink(nativePtr, bundleItemColumnInfo.contentIndex, createRow, l3.longValue(), false);
        } else {
            // With no content, the link column is cleared explicitly, following this method's rule
            // of writing every column.
            Table.nativeNullifyLink(nativePtr, bundleItemColumnInfo.contentIndex, createRow);
        }
        String transactionData = bundleItemRealm.getTransactionData();
        if (transactionData != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.transactionDataIndex, createRow, transactionData, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.transactionDataIndex, createRow, false);
        }
        String name = bundleItemRealm.getName();
        if (name != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.nameIndex, createRow, name, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.nameIndex, createRow, false);
        }
        String providerData = bundleItemRealm.getProviderData();
        if (providerData != null) {
            Table.nativeSetString(nativePtr, bundleItemColumnInfo.providerDataIndex, createRow, providerData, false);
        } else {
            Table.nativeSetNull(nativePtr, bundleItemColumnInfo.providerDataIndex, createRow, false);
        }
        return createRow;
    }

    /**
     * Bulk form of insertOrUpdate with the same skipping rules as insertList. Objects already in
     * map are passed over, and proxies from this realm file only have their row index recorded.
     * Every other item gets a fresh row with every column written, nulls included.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.schema.getTable(BundleItemRealm.class);
        long nativePtr = table.getNativePtr();
        RealmSchema realmSchema = realm.schema;
        realmSchema.checkIfValid();
        BundleItemColumnInfo bundleItemColumnInfo = (BundleItemColumnInfo) realmSchema.mediator.getColumnInfo(BundleItemRealm.class);
        while (it.hasNext()) {
            BundleItemProxyInterface bundleItemProxyInterface = (BundleItemRealm) it.next();
            if (!map.containsKey(bundleItemProxyInterface)) {
                if (bundleItemProxyInterface instanceof RealmObjectProxy) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) bundleItemProxyInterface;
                    if (realmObjectProxy.getProxyState().realm != null && realmObjectProxy.getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
                        // Already managed by this Realm: reuse its row.
                        ((Map) map).put(bundleItemProxyInterface, Long.valueOf(realmObjectProxy.getProxyState().row.getIndex()));
                        continue;
                    }
                }
                // The row is created and mapped first, so links that lead back to this item during
                // the content write resolve to it.
                long createRow = OsObject.createRow(table);
                ((Map) map).put(bundleItemProxyInterface, Long.valueOf(createRow));
                String type = bundleItemProxyInterface.getType();
                if (type != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.typeIndex, createRow, type, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.typeIndex, createRow, false);
                }
                Number priority = bundleItemProxyInterface.getPriority();
                if (priority != null) {
                    Table.nativeSetLong(nativePtr, bundleItemColumnInfo.priorityIndex, createRow, priority.longValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.priorityIndex, createRow, false);
                }
                String recipientType = bundleItemProxyInterface.getRecipientType();
                if (recipientType != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.recipientTypeIndex, createRow, recipientType, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.recipientTypeIndex, createRow, false);
                }
                String provider = bundleItemProxyInterface.getProvider();
                if (provider != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.providerIndex, createRow, provider, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.providerIndex, createRow, false);
                }
                String bundleTypeName = bundleItemProxyInterface.getBundleTypeName();
                if (bundleTypeName != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.bundleTypeNameIndex, createRow, bundleTypeName, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.bundleTypeNameIndex, createRow, false);
                }
                String currency = bundleItemProxyInterface.getCurrency();
                if (currency != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.currencyIndex, createRow, currency, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.currencyIndex, createRow, false);
                }
                String planType = bundleItemProxyInterface.getPlanType();
                if (planType != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.planTypeIndex, createRow, planType, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.planTypeIndex, createRow, false);
                }
                String frequencyType = bundleItemProxyInterface.getFrequencyType();
                if (frequencyType != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.frequencyTypeIndex, createRow, frequencyType, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.frequencyTypeIndex, createRow, false);
                }
                Double amount = bundleItemProxyInterface.getAmount();
                if (amount != null) {
                    Table.nativeSetDouble(nativePtr, bundleItemColumnInfo.amountIndex, createRow, amount.doubleValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.amountIndex, createRow, false);
                }
                SubBundleContentRealm content = bundleItemProxyInterface.getContent();
                if (content != null) {
                    Long l2 = map.get(content);
                    if (l2 == null) {
                        // Nested content also uses insertOrUpdate, so the whole graph written by
                        // this call follows the null-writing rule.
                        l2 = Long.valueOf(SubBundleContentRealmProxy.insertOrUpdate(realm, content, map));
                    }
                    long longValue = l2.longValue();
                    Table.nativeSetLink(nativePtr, bundleItemColumnInfo.contentIndex, createRow, longValue, false);
                } else {
                    Table.nativeNullifyLink(nativePtr, bundleItemColumnInfo.contentIndex, createRow);
                }
                String transactionData = bundleItemProxyInterface.getTransactionData();
                if (transactionData != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.transactionDataIndex, createRow, transactionData, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.transactionDataIndex, createRow, false);
                }
                String name = bundleItemProxyInterface.getName();
                if (name != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.nameIndex, createRow, name, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.nameIndex, createRow, false);
                }
                String providerData = bundleItemProxyInterface.getProviderData();
                if (providerData != null) {
                    Table.nativeSetString(nativePtr, bundleItemColumnInfo.providerDataIndex, createRow, providerData, false);
                } else {
                    Table.nativeSetNull(nativePtr, bundleItemColumnInfo.providerDataIndex, createRow, false);
                }
            }
        }
    }

    @Override
    public Double getAmount() {
        // Every getter first calls checkIfValid on the realm, so any failure it raises happens
        // before the row is read. amount turns a stored null into a Java null instead of 0.0.
        this.proxyState.realm.checkIfValid();
        if (this.proxyState.row.isNull(this.columnInfo.amountIndex)) {
            return null;
        }
        return Double.valueOf(this.proxyState.row.getDouble(this.columnInfo.amountIndex));
    }

    @Override
    public String getBundleTypeName() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.bundleTypeNameIndex);
    }

    @Override
    public SubBundleContentRealm getContent() {
        this.proxyState.realm.checkIfValid();
        // An empty link returns null. Otherwise the realm is asked for a SubBundleContentRealm at
        // the linked row index, with no excluded fields.
        if (this.proxyState.row.isNullLink(this.columnInfo.contentIndex)) {
            return null;
        }
        BaseRealm realm = this.proxyState.realm;
        return realm.get(SubBundleContentRealm.class, this.proxyState.row.getLink(this.columnInfo.contentIndex), false, Collections.emptyList());
    }

    @Override
    public String getCurrency() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.currencyIndex);
    }

    @Override
    public String getFrequencyType() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.frequencyTypeIndex);
    }

    @Override
    public String getName() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.nameIndex);
    }

    @Override
    public String getPlanType() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.planTypeIndex);
    }

    @Override
    public Integer getPriority() {
        this.proxyState.realm.checkIfValid();
        // A stored null comes back as a Java null and never as 0.
        if (this.proxyState.row.isNull(this.columnInfo.priorityIndex)) {
            return null;
        }
        // The column holds a long, and the cast keeps only the low 32 bits, so a stored 4294967297
        // reads back as 1. Values written through setPriority fit, since that method writes an
        // int.
        return Integer.valueOf((int) this.proxyState.row.getLong(this.columnInfo.priorityIndex));
    }

    @Override
    public String getProvider() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.providerIndex);
    }

    @Override
    public String getProviderData() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.providerDataIndex);
    }

    @Override
    public ProxyState<?> getProxyState() {
        return this.proxyState;
    }

    @Override
    public String getRecipientType() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.recipientTypeIndex);
    }

    @Override
    public String getTransactionData() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.transactionDataIndex);
    }

    @Override
    public String getType() {
        this.proxyState.realm.checkIfValid();
        return this.proxyState.row.getString(this.columnInfo.typeIndex);
    }

    @Override
    public void setAmount(Double d) {
        // Each setter has two modes. Once construction has finished, the realm is checked and the
        // value, or a null, is written to the row. While the proxy is under construction, the
        // write happens only if acceptDefaultValue is set; it goes through the table with the
        // default flag true and skips the validity check. Otherwise the call is ignored.
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (d == null) {
                this.proxyState.row.setNull(this.columnInfo.amountIndex);
            } else {
                this.proxyState.row.setDouble(this.columnInfo.amountIndex, d.doubleValue());
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (d == null) {
                // The early return stops the double write from running after the null write.
                row.getTable().setNull(this.columnInfo.amountIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDouble(this.columnInfo.amountIndex, row.getIndex(), d.doubleValue(), true);
        }
    }

    @Override
    public void setBundleTypeName(String str) {
        // Follows the same two-mode pattern as setAmount for a nullable string column; the setters
        // that follow for currency, frequencyType, name, planType, provider, providerData,
        // recipientType, transactionData and type differ only in the column index.
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.bundleTypeNameIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.bundleTypeNameIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.bundleTypeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.bundleTypeNameIndex, row.getIndex(), str, true);
            }
        }
    }

    /**
     * Links this row to a managed SubBundleContentRealm, or clears the link when given null. In
     * the managed branch the argument is passed to checkValidObject and then cast to
     * RealmObjectProxy to read its row index, so it must be a proxy for that cast to succeed.
     */
    @Override
    public void setContent(SubBundleContentRealm subBundleContentRealm) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (subBundleContentRealm == null) {
                this.proxyState.row.nullifyLink(this.columnInfo.contentIndex);
                return;
            }
            this.proxyState.checkValidObject(subBundleContentRealm);
            this.proxyState.row.setLink(this.columnInfo.contentIndex, ((RealmObjectProxy) subBundleContentRealm).getProxyState().row.getIndex());
        } else if (this.proxyState.acceptDefaultValue) {
            // During construction, a property named in excludeFields is left untouched. content is
            // the only setter in this class that consults that list.
            if (this.proxyState.excludeFields.contains("content")) {
                return;
            }
            // Unmanaged objects are copied into the Realm before being linked.
            if (subBundleContentRealm != null && !(subBundleContentRealm instanceof RealmObjectProxy)) {
                // Once copied, the argument refers to the managed copy, and the link points at
                // that copy's row.
                subBundleContentRealm = ((Realm) this.proxyState.realm).copyToRealm(subBundleContentRealm);
            }
            Row row = this.proxyState.row;
            if (subBundleContentRealm == null) {
                row.nullifyLink(this.columnInfo.contentIndex);
                return;
            }
            // Validation runs after any copy, so an unmanaged argument is checked in its managed
            // form.
            this.proxyState.checkValidObject(subBundleContentRealm);
            // The final true marks this link as a default value, matching the other setters'
            // under-construction writes.
            row.getTable().setLink(this.columnInfo.contentIndex, row.getIndex(), ((RealmObjectProxy) subBundleContentRealm).getProxyState().row.getIndex(), true);
        }
    }

    @Override
    public void setCurrency(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.currencyIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.currencyIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.currencyIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.currencyIndex, row.getIndex(), str, true);
            }
        }
    }

    @Override
    public void setFrequencyType(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.frequencyTypeIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.frequencyTypeIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.frequencyTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.frequencyTypeIndex, row.getIndex(), str, true);
            }
        }
    }

    @Override
    public void setName(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.nameIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.nameIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.nameIndex, row.getIndex(), str, true);
            }
        }
    }

    @Override
    public void setPlanType(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.planTypeIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.planTypeIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.planTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.planTypeIndex, row.getIndex(), str, true);
            }
        }
    }

    @Override
    public void setPriority(Integer num) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (num == null) {
                this.proxyState.row.setNull(this.columnInfo.priorityIndex);
            } else {
                // Writes intValue into the long column, so any Integer passed in reads back
                // unchanged through getPriority.
                this.proxyState.row.setLong(this.columnInfo.priorityIndex, num.intValue());
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (num == null) {
                row.getTable().setNull(this.columnInfo.priorityIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(this.columnInfo.priorityIndex, row.getIndex(), num.intValue(), true);
            }
        }
    }

    @Override
    public void setProvider(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.providerIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.providerIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.providerIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.providerIndex, row.getIndex(), str, true);
            }
        }
    }

    @Override
    public void setProviderData(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.providerDataIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.providerDataIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.providerDataIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.providerDataIndex, row.getIndex(), str, true);
            }
        }
    }

    @Override
    public void setRecipientType(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.recipientTypeIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.recipientTypeIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.recipientTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.recipientTypeIndex, row.getIndex(), str, true);
            }
        }
    }

    @Override
    public void setTransactionData(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.transactionDataIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.transactionDataIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.transactionDataIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.transactionDataIndex, row.getIndex(), str, true);
            }
        }
    }

    @Override
    public void setType(String str) {
        if (!this.proxyState.underConstruction) {
            this.proxyState.realm.checkIfValid();
            if (str == null) {
                this.proxyState.row.setNull(this.columnInfo.typeIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.typeIndex, str);
            }
        } else if (this.proxyState.acceptDefaultValue) {
            Row row = this.proxyState.row;
            if (str == null) {
                row.getTable().setNull(this.columnInfo.typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.typeIndex, row.getIndex(), str, true);
            }
        }
    }

    /**
     * Two proxies are equal only when both are exactly BundleItemRealmProxy, belong to realms with
     * the same file path, and point at the same row index in a table of the same name. So two
     * proxies for one row compare equal, while a plain BundleItemRealm never equals a proxy.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null) {
            Class otherClass = other.getClass();
            if (BundleItemRealmProxy.class == otherClass) {
                BundleItemRealmProxy otherProxy = (BundleItemRealmProxy) other;
                String path = this.proxyState.realm.configuration.path;
                String otherPath = otherProxy.proxyState.realm.configuration.path;
                // A null path matches only another null path; the table-name test below uses the
                // same rule.
                if (path != null ? !path.equals(otherPath) : otherPath != null) {
                    return false;
                }
                String tableName = this.proxyState.row.getTable().getName();
                String otherTableName = otherProxy.proxyState.row.getTable().getName();
                if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
                    return false;
                }
                return this.proxyState.row.getIndex() == otherProxy.proxyState.row.getIndex();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares (path, table name and row index), so
        // equal proxies hash alike. 527 is 17 × 31; with both strings null and row index 5, the
        // result is (527 × 31) × 31 + 5 = 506452.
        ProxyState<BundleItemRealm> state = this.proxyState;
        String path = state.realm.configuration.path;
        String tableName = state.row.getTable().getName();
        long index = this.proxyState.row.getIndex();
        // Folds the 64-bit index into an int by XOR-ing its high and low halves. For indices below
        // 2^32 this is the index itself.
        return ((527 + (path != null ? path.hashCode() : 0)) * 31 + (tableName != null ? tableName.hashCode() : 0)) * 31
                + (int) (index >>> 32 ^ index);
    }

    @Override
    public String toString() {
        // When RealmObject.isValid is false, only this fixed text is returned and no column is
        // read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Values are rendered in schema order inside "BundleItemRealm = proxy[...]", each as a
        // brace-wrapped label:value pair.
        StringBuilder builder = new StringBuilder("BundleItemRealm = proxy[");
        builder.append("{type:");
        String type = getType();
        String nullText = "null";
        // Each helper call gets the value, the closing brace, the comma and the next label, so the
        // labels must stay in step with the getters that supply the values.
        ProxyStringHelper.appendStrings(builder, type != null ? getType() : "null", "}", ",", "{priority:");
        builder.append(getPriority() != null ? (Object) getPriority() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{recipientType:");
        ProxyStringHelper.appendStrings(builder, getRecipientType() != null ? getRecipientType() : "null", "}", ",", "{provider:");
        ProxyStringHelper.appendStrings(builder, getProvider() != null ? getProvider() : "null", "}", ",", "{bundleTypeName:");
        ProxyStringHelper.appendStrings(builder, getBundleTypeName() != null ? getBundleTypeName() : "null", "}", ",", "{currency:");
        ProxyStringHelper.appendStrings(builder, getCurrency() != null ? getCurrency() : "null", "}", ",", "{planType:");
        ProxyStringHelper.appendStrings(builder, getPlanType() != null ? getPlanType() : "null", "}", ",", "{frequencyType:");
        ProxyStringHelper.appendStrings(builder, getFrequencyType() != null ? getFrequencyType() : "null", "}", ",", "{amount:");
        builder.append(getAmount() != null ? (Object) getAmount() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{content:");
        // The content link prints only its class name, never its fields, so the output does not
        // descend into linked objects.
        ProxyStringHelper.appendStrings(builder, getContent() != null ? "SubBundleContentRealm" : "null", "}", ",", "{transactionData:");
        ProxyStringHelper.appendStrings(builder, getTransactionData() != null ? getTransactionData() : "null", "}", ",", "{name:");
        ProxyStringHelper.appendStrings(builder, getName() != null ? getName() : "null", "}", ",", "{providerData:");
        // The last call gets the final value, the closing brace and the outer bracket, and returns
        // the finished string.
        return ProxyStringHelper.appendAndBuild(builder, getProviderData() != null ? getProviderData() : nullText, "}", "]");
    }
}

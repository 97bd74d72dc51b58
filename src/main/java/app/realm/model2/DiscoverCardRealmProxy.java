/*
 * Maps a card record with an int priority, seven string fields and an end date onto one Realm
 * table row, and copies such records between plain objects and rows. The static block builds the
 * object schema once, and DiscoverCardColumnInfo resolves each field's column index from it. The
 * realmGet$/realmSet$ accessors read and write the bound row through proxyState and columnInfo,
 * which injectObjectContext fills from the thread-local BaseRealm.LOCAL_CONTEXT. The static
 * copyOrUpdate, insert and list methods write unmanaged objects into new rows and record the
 * results in the caller's map. createDetachedCopy copies values back into a plain
 * TimestampedRealm, and equals and hashCode identify a proxy by file path, table and row index
 * rather than by field values.
 */
package app.realm.model2;

import app.realm.model.TimestampedRealm;
import app.realm.model2.internal.ColumnInfo;
import app.realm.model2.internal.NativeContext;
import app.realm.model2.internal.RealmObjectProxy;
import app.realm.model2.internal.Row;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiscoverCardRealmProxy extends TimestampedRealm implements RealmObjectProxy, DiscoverCardRealmProxyInterface {
    /**
     * Holds the column index of each of the nine fields, resolved by name from the schema, so the
     * accessors and static writers can address cells without looking up names on every call.
     */
    public static final class DiscoverCardColumnInfo extends ColumnInfo{
        /**
         * Each index field holds the value addColumnDetails returned for the field of the same
         * name; Row and Table calls take these values, so they must belong to the schema of the
         * row's table.
         */
        public long priorityIndex;
        public long nameKeyIndex;
        public long urlImageIndex;
        public long descriptionKeyIndex;
        public long typeIndex;
        public long flowIndex;
        public long eventIdIndex;
        public long uriIndex;
        public long endDateIndex;
        /**
         * copyOrUpdate sizes its native builder as maxColumnIndex + 1 slots; for example, a value
         * of 8 would give nine slots, one per column.
         */
        public long maxColumnIndex;

        public DiscoverCardColumnInfo(OsSchemaInfo schemaInfo){
            // The 9 equals the number of addColumnDetails calls below and the column count given
            // to the schema builder in the static block; adding a field means changing all three.
            super(9,true);
            // The string passed here is the same class name the static block gives the schema
            // builder, so the two must be changed together.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("DiscoverCardRealm");
            // Every column here uses the same text for both name arguments, so renaming a field
            // means changing both.
            this.priorityIndex = super.addColumnDetails("priority","priority",objectSchemaInfo);
            this.nameKeyIndex = super.addColumnDetails("nameKey","nameKey",objectSchemaInfo);
            this.urlImageIndex = super.addColumnDetails("urlImage","urlImage",objectSchemaInfo);
            this.descriptionKeyIndex = super.addColumnDetails("descriptionKey","descriptionKey",objectSchemaInfo);
            this.typeIndex = super.addColumnDetails("type","type",objectSchemaInfo);
            this.flowIndex = super.addColumnDetails("flow","flow",objectSchemaInfo);
            this.eventIdIndex = super.addColumnDetails("eventId","eventId",objectSchemaInfo);
            this.uriIndex = super.addColumnDetails("uri","uri",objectSchemaInfo);
            this.endDateIndex = super.addColumnDetails("endDate","endDate",objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.a();
        }
        @Override
        public final void copyColumnInfo(ColumnInfo sourceInfo, ColumnInfo targetInfo){
            DiscoverCardColumnInfo source = (DiscoverCardColumnInfo)sourceInfo;
            DiscoverCardColumnInfo target = (DiscoverCardColumnInfo)targetInfo;
            target.priorityIndex = source.priorityIndex;
            target.nameKeyIndex = source.nameKeyIndex;
            target.urlImageIndex = source.urlImageIndex;
            target.descriptionKeyIndex = source.descriptionKeyIndex;
            target.typeIndex = source.typeIndex;
            target.flowIndex = source.flowIndex;
            target.eventIdIndex = source.eventIdIndex;
            target.uriIndex = source.uriIndex;
            target.endDateIndex = source.endDateIndex;
            target.maxColumnIndex = source.maxColumnIndex;
        }
    }

    @Override
    public String toString(){
        // Checked before any getter runs, because each getter calls checkIfValid and would
        // otherwise throw on an invalid object.
        if(!RealmObjectUtil.isValid(this)){
            return "Invalid object";
        }
        // The result looks like "DiscoverCardRealm = proxy[{priority:3},{nameKey:null},...]", with
        // one braced pair per field in schema order.
        StringBuilder strbd = new StringBuilder("DiscoverCardRealm = proxy[");
        strbd.append("{priority:");
        // priority needs no null check because this proxy's getter returns a primitive int.
        strbd.append(this.realmGet$priority());
        strbd.append("}");
        strbd.append(",");
        strbd.append("{nameKey:");
        strbd.append(this.realmGet$nameKey() != null ? this.realmGet$nameKey() : "null");
        strbd.append("}");
        strbd.append(",");
        strbd.append("{urlImage:");
        strbd.append(this.realmGet$urlImage() != null ? this.realmGet$urlImage() : "null");
        strbd.append("}");
        strbd.append(",");
        strbd.append("{descriptionKey:");
        strbd.append(this.realmGet$descriptionKey() != null ? this.realmGet$descriptionKey() : "null");
        strbd.append("}");
        strbd.append(",");
        strbd.append("{type:");
        strbd.append(this.realmGet$type() != null ? this.realmGet$type() : "null");
        strbd.append("}");
        strbd.append(",");
        strbd.append("{flow:");
        strbd.append(this.realmGet$flow() != null ? this.realmGet$flow() : "null");
        strbd.append("}");
        strbd.append(",");
        strbd.append("{eventId:");
        strbd.append(this.realmGet$eventId() != null ? this.realmGet$eventId() : "null");
        strbd.append("}");
        strbd.append(",");
        strbd.append("{uri:");
        strbd.append(this.realmGet$uri() != null ? this.realmGet$uri() : "null");
        strbd.append("}");
        strbd.append(",");
        strbd.append("{endDate:");
        // A non-null endDate is appended through Date.toString, so its text depends on the default
        // time zone.
        strbd.append(this.realmGet$endDate() != null ? this.realmGet$endDate() : "null");
        strbd.append("}");
        strbd.append("]");
        return strbd.toString();
    }

    @Override
    public int hashCode(){
        // Reads proxyState directly, so proxyState must already be set by injectObjectContext.
        String path = this.proxyState.realm.configuration.path;
        String tableName = this.proxyState.row.getTable().k();
        long index = this.proxyState.row.getIndex();
        int result = 17;
        // The usual 17/31 combination; a null path or table string counts as 0.
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XORing its high half into its low half: index 5
        // gives 5, and index 2^32 gives 2^32 ^ 1, which casts to 1.
        result = 31 * result + (int)(index ^ index >>> 32);
        return result;
    }

    @Override
    public boolean equals(Object o){
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance is never equal to this proxy
        // even when it points at the same row.
        if (DiscoverCardRealmProxy.class != o.getClass()) {
            return false;
        }
        DiscoverCardRealmProxy other = (DiscoverCardRealmProxy)o;
        String path = this.proxyState.realm.configuration.path;
        String path2 = other.proxyState.realm.configuration.path;
        // Null-safe comparison: two null paths count as equal, but a single null path does not.
        if ((path != null) ? !path.equals(path2) : (path2 != null)) {
            return false;
        }
        String tableName = this.proxyState.row.getTable().k();
        String tableName2 = other.proxyState.row.getTable().k();
        if ((tableName != null) ? !tableName.equals(tableName2) : (tableName2 != null)) {
            return false;
        }
        // The row index is compared last, after the path and table strings have matched.
        if (this.proxyState.row.getIndex() != other.proxyState.row.getIndex()) {
            return false;
        }
        return true;
    }

    static {
        // Declares the nine persisted fields in the same order as DiscoverCardColumnInfo, under
        // the class name that the column info constructor looks up.
        final OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("DiscoverCardRealm", 9, 0);
        builder.b("priority", RealmFieldType.INTEGER, false, false, true);
        builder.b("nameKey", RealmFieldType.STRING, false, false, false);
        builder.b("urlImage", RealmFieldType.STRING, false, false, false);
        builder.b("descriptionKey", RealmFieldType.STRING, false, false, false);
        builder.b("type", RealmFieldType.STRING, false, false, false);
        builder.b("flow", RealmFieldType.STRING, false, false, false);
        builder.b("eventId", RealmFieldType.STRING, false, false, false);
        builder.b("uri", RealmFieldType.STRING, false, false, false);
        builder.b("endDate", RealmFieldType.DATE, false, false, false);
        // Runs once when the class is initialised; the result goes into the static final field
        // declared just below, which Java allows because this is an assignment rather than a read.
        schemaInfo = builder.d();
    }

    /**
     * Shared by every instance; it is built once in the static block and never reassigned.
     */
    public static final OsObjectSchemaInfo schemaInfo;
    /**
     * Both fields stay null until injectObjectContext runs, and every accessor dereferences them.
     */
    public DiscoverCardColumnInfo columnInfo;
    public ProxyState<TimestampedRealm> proxyState;

    /**
     * The field has no initializer, so the body relies on proxyState already having been set by
     * the time it runs; otherwise setConstructionFinished would throw NullPointerException.
     */
    public DiscoverCardRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    @Override
    public void injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.LOCAL_CONTEXT.get();
        // The context's column info must be a DiscoverCardColumnInfo, or this cast throws
        // ClassCastException.
        this.columnInfo = (DiscoverCardColumnInfo)objectContext.columnInfo;
        final ProxyState<TimestampedRealm> state = new ProxyState<>(this);
        this.proxyState = state;
        state.realm = objectContext.realm;
        state.row = objectContext.row;
        state.acceptDefaultValue = objectContext.acceptDefaultValue;
        state.excludeFields = objectContext.excludeFields;
    }

    /**
     * Returns the argument itself when it is already managed by a Realm at the same path on the
     * same thread, and throws IllegalArgumentException when it is managed on another thread.
     * Otherwise it returns the proxy cached in map for this source, or builds a new row from the
     * object's values and wraps it in a new proxy that it records in map.
     */
    public static TimestampedRealm copyOrUpdate(final Realm realm, final DiscoverCardColumnInfo columnInfo, final TimestampedRealm timestampedRealm, final boolean update, final Map<RealmModel, RealmObjectProxy> map, final Set<ImportFlag> set) {
        if (timestampedRealm instanceof RealmObjectProxy) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy)timestampedRealm;
            if (realmObjectProxy.realmGet$proxyState().realm != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().realm;
                // The thread check comes before the path check, so an object from another thread
                // throws even when it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already in this file needs no copy, and the same instance is returned.
                if (otherRealm.configuration.path.equals(realm.configuration.path)) {
                    return timestampedRealm;
                }
            }
        }
        BaseRealm.LOCAL_CONTEXT.get();
        // map is keyed by the source object, so an object that appears twice in one copy pass maps
        // to a single managed proxy and row.
        final RealmObjectProxy cachedProxy = map.get(timestampedRealm);
        if (cachedProxy != null) {
            return (TimestampedRealm)cachedProxy;
        }
        final RealmObjectProxy cachedCopy = map.get(timestampedRealm);
        TimestampedRealm managedCopy;
        if (cachedCopy != null) {
            managedCopy = (TimestampedRealm)cachedCopy;
        } else {
            // Creates the managed row from the object's values in one native builder call
            final Table table = realm.schema.getTable(TimestampedRealm.class);
            final long maxColumnIndex = columnInfo.maxColumnIndex;
            final OsSharedRealm sharedRealm = table.g;
            final long sharedRealmPtr = sharedRealm.getNativePtr();
            final long tablePtr = table.e;
            // One builder slot for each column index from 0 through maxColumnIndex.
            final long builderPtr = OsObjectBuilder.nativeCreateBuilder(maxColumnIndex + 1L);
            final NativeContext context = sharedRealm.context;
            set.contains(ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
            final long priorityIndex = columnInfo.priorityIndex;
            // A null priority becomes a null cell; otherwise its int value is stored.
            final Integer priority = timestampedRealm.realmGet$priority();
            if (priority == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, priorityIndex);
            } else {
                OsObjectBuilder.nativeAddInteger(builderPtr, priorityIndex, priority.intValue());
            }
            final long nameKeyIndex = columnInfo.nameKeyIndex;
            final String nameKey = timestampedRealm.realmGet$nameKey();
            if (nameKey == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, nameKeyIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, nameKeyIndex, nameKey);
            }
            final long urlImageIndex = columnInfo.urlImageIndex;
            final String urlImage = timestampedRealm.realmGet$urlImage();
            if (urlImage == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, urlImageIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, urlImageIndex, urlImage);
            }
            final long descriptionKeyIndex = columnInfo.descriptionKeyIndex;
            final String descriptionKey = timestampedRealm.realmGet$descriptionKey();
            if (descriptionKey == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, descriptionKeyIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, descriptionKeyIndex, descriptionKey);
            }
            final long typeIndex = columnInfo.typeIndex;
            final String type = timestampedRealm.realmGet$type();
            if (type == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, typeIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, typeIndex, type);
            }
            final long flowIndex = columnInfo.flowIndex;
            final String flow = timestampedRealm.realmGet$flow();
            if (flow == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, flowIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, flowIndex, flow);
            }
            final long eventIdIndex = columnInfo.eventIdIndex;
            final String eventId = timestampedRealm.realmGet$eventId();
            if (eventId == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, eventIdIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, eventIdIndex, eventId);
            }
            final long uriIndex = columnInfo.uriIndex;
            final String uri = timestampedRealm.realmGet$uri();
            if (uri == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, uriIndex);
            } else {
                OsObjectBuilder.nativeAddString(builderPtr, uriIndex, uri);
            }
            final long endDateIndex = columnInfo.endDateIndex;
            // A non-null end date is stored as epoch milliseconds taken from getTime.
            final Date endDate = timestampedRealm.realmGet$endDate();
            if (endDate == null) {
                OsObjectBuilder.nativeAddNull(builderPtr, endDateIndex);
            } else {
                OsObjectBuilder.nativeAddDate(builderPtr, endDateIndex, endDate.getTime());
            }
            UncheckedRow row;
            try {
                // The builder is destroyed in finally, so its native memory is released even when
                // row creation throws; builderPtr must not be used afterwards.
                final long rowPtr = OsObjectBuilder.nativeCreateOrUpdate(sharedRealmPtr, tablePtr, builderPtr, false, false);
                row = new UncheckedRow(context, table, rowPtr);
            } finally {
                OsObjectBuilder.nativeDestroyBuilder(builderPtr);
            }
            // The context is filled before the constructor runs and cleared right after, so the
            // new proxy's injectObjectContext binds to this row and no later object on the thread
            // picks it up.
            final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.LOCAL_CONTEXT.get();
            final RealmSchema schema = realm.schema;
            // checkIndices is called before columnIndices is read, as in every method here that
            // reads it.
            schema.checkIndices();
            final ColumnInfo proxyColumnInfo = schema.columnIndices.getColumnInfo(TimestampedRealm.class);
            final List<String> excludeFields = Collections.emptyList();
            objectContext.realm = realm;
            objectContext.row = row;
            objectContext.columnInfo = proxyColumnInfo;
            // With acceptDefaultValue false, any setter that runs while the proxy is still under
            // construction returns without writing, so the values the builder stored are kept.
            objectContext.acceptDefaultValue = false;
            objectContext.excludeFields = excludeFields;
            managedCopy = new DiscoverCardRealmProxy();
            objectContext.clear();
            ((Map) map).put(timestampedRealm, managedCopy);
        }
        return managedCopy;
    }

    /**
     * Used wherever a DiscoverCardColumnInfo must be built from a schema; each call returns a new
     * instance.
     */
    public static DiscoverCardColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DiscoverCardColumnInfo(schemaInfo);
    }

    /**
     * Returns the existing row index for an object already managed at the same path. Otherwise it
     * creates an empty row, records it in map, writes each field and returns the new row's index.
     * Null strings and dates are skipped, so those cells keep whatever value a new row starts
     * with.
     */
    public static long insert(final Realm realm, final TimestampedRealm timestampedRealm, final Map<RealmModel, Long> map) {
        // This check compares only file paths; unlike copyOrUpdate, it does no thread check and
        // throws no exception here.
        if (timestampedRealm instanceof RealmObjectProxy && ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().realm != null && ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().row.getIndex();
        }
        final Table table = realm.schema.getTable(TimestampedRealm.class);
        final long nativePtr = table.e;
        final RealmSchema schema = realm.schema;
        schema.checkIndices();
        final DiscoverCardColumnInfo discoverCardColumnInfo = (DiscoverCardColumnInfo)schema.columnIndices.getColumnInfo(TimestampedRealm.class);
        final long nativeAddEmptyRow = OsObject.createRow(table);
        // The source is recorded in map before its fields are written, so the map entry exists
        // even if a later write throws.
        map.put(timestampedRealm, nativeAddEmptyRow);
        // priority is always written, with no null check.
        Table.nativeSetLong(nativePtr, discoverCardColumnInfo.priorityIndex, nativeAddEmptyRow, timestampedRealm.realmGet$priority(), false);
        final String nameKey = timestampedRealm.realmGet$nameKey();
        if (nameKey != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.nameKeyIndex, nativeAddEmptyRow, nameKey, false);
        }
        final String urlImage = timestampedRealm.realmGet$urlImage();
        if (urlImage != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.urlImageIndex, nativeAddEmptyRow, urlImage, false);
        }
        final String descriptionKey = timestampedRealm.realmGet$descriptionKey();
        if (descriptionKey != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.descriptionKeyIndex, nativeAddEmptyRow, descriptionKey, false);
        }
        final String type = timestampedRealm.realmGet$type();
        if (type != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.typeIndex, nativeAddEmptyRow, type, false);
        }
        final String flow = timestampedRealm.realmGet$flow();
        if (flow != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.flowIndex, nativeAddEmptyRow, flow, false);
        }
        final String eventId = timestampedRealm.realmGet$eventId();
        if (eventId != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.eventIdIndex, nativeAddEmptyRow, eventId, false);
        }
        final String uri = timestampedRealm.realmGet$uri();
        if (uri != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.uriIndex, nativeAddEmptyRow, uri, false);
        }
        final Date endDate = timestampedRealm.realmGet$endDate();
        if (endDate != null) {
            // The date goes in as epoch milliseconds.
            Table.nativeSetTimestamp(nativePtr, discoverCardColumnInfo.endDateIndex, nativeAddEmptyRow, endDate.getTime(), false);
        }
        return nativeAddEmptyRow;
    }

    /**
     * The table and column info are resolved once before the loop and reused for every element. An
     * element already in map is skipped entirely, so an object listed twice is written once; an
     * element managed at the same path is recorded with its existing index and nothing is written.
     */
    public static void insertList(final Realm realm, final Iterator<? extends RealmModel> iterator, final Map<RealmModel, Long> map) {
        final Table table = realm.schema.getTable(TimestampedRealm.class);
        final long nativePtr = table.e;
        final RealmSchema schema = realm.schema;
        schema.checkIndices();
        final DiscoverCardColumnInfo discoverCardColumnInfo = (DiscoverCardColumnInfo)schema.columnIndices.getColumnInfo(TimestampedRealm.class);
        while (iterator.hasNext()) {
            // Each element is cast to TimestampedRealm, so an element of any other model type
            // throws ClassCastException.
            final TimestampedRealm timestampedRealm = (TimestampedRealm)iterator.next();
            if (!map.containsKey(timestampedRealm)) {
                if (timestampedRealm instanceof RealmObjectProxy && ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().realm != null && ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().realm.configuration.path.equals(realm.configuration.path)) {
                    map.put(timestampedRealm, ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().row.getIndex());
                }
                else {
                    // Same per-object steps as insert: create the row, record it in map, then
                    // write the fields.
                    final long nativeAddEmptyRow = OsObject.createRow(table);
                    map.put(timestampedRealm, nativeAddEmptyRow);
                    Table.nativeSetLong(nativePtr, discoverCardColumnInfo.priorityIndex, nativeAddEmptyRow, timestampedRealm.realmGet$priority(), false);
                    final String nameKey = timestampedRealm.realmGet$nameKey();
                    if (nameKey != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.nameKeyIndex, nativeAddEmptyRow, nameKey, false);
                    }
                    final String urlImage = timestampedRealm.realmGet$urlImage();
                    if (urlImage != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.urlImageIndex, nativeAddEmptyRow, urlImage, false);
                    }
                    final String descriptionKey = timestampedRealm.realmGet$descriptionKey();
                    if (descriptionKey != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.descriptionKeyIndex, nativeAddEmptyRow, descriptionKey, false);
                    }
                    final String type = timestampedRealm.realmGet$type();
                    if (type != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.typeIndex, nativeAddEmptyRow, type, false);
                    }
                    final String flow = timestampedRealm.realmGet$flow();
                    if (flow != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.flowIndex, nativeAddEmptyRow, flow, false);
                    }
                    final String eventId = timestampedRealm.realmGet$eventId();
                    if (eventId != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.eventIdIndex, nativeAddEmptyRow, eventId, false);
                    }
                    final String uri = timestampedRealm.realmGet$uri();
                    if (uri != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.uriIndex, nativeAddEmptyRow, uri, false);
                    }
                    final Date endDate = timestampedRealm.realmGet$endDate();
                    if (endDate != null) {
                        Table.nativeSetTimestamp(nativePtr, discoverCardColumnInfo.endDateIndex, nativeAddEmptyRow, endDate.getTime(), false);
                    }
                }
            }
        }
    }

    /**
     * Follows insert for managed objects and always adds a new row for an unmanaged one. It
     * differs in writing every column: a null string or date is set explicitly with nativeSetNull
     * rather than skipped, so each cell ends up holding the source's value.
     */
    public static long insertOrUpdate(final Realm realm, final TimestampedRealm timestampedRealm, final Map<RealmModel, Long> map) {
        if (timestampedRealm instanceof RealmObjectProxy && ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().realm != null && ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().row.getIndex();
        }
        final Table table = realm.schema.getTable(TimestampedRealm.class);
        final long nativePtr = table.e;
        final RealmSchema schema = realm.schema;
        schema.checkIndices();
        final DiscoverCardColumnInfo discoverCardColumnInfo = (DiscoverCardColumnInfo)schema.columnIndices.getColumnInfo(TimestampedRealm.class);
        final long nativeAddEmptyRow = OsObject.createRow(table);
        map.put(timestampedRealm, nativeAddEmptyRow);
        Table.nativeSetLong(nativePtr, discoverCardColumnInfo.priorityIndex, nativeAddEmptyRow, timestampedRealm.realmGet$priority(), false);
        final String nameKey = timestampedRealm.realmGet$nameKey();
        if (nameKey != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.nameKeyIndex, nativeAddEmptyRow, nameKey, false);
        }
        else {
            // An explicit null write, so this cell does not depend on the initial value of the new
            // row.
            Table.nativeSetNull(nativePtr, discoverCardColumnInfo.nameKeyIndex, nativeAddEmptyRow, false);
        }
        final String urlImage = timestampedRealm.realmGet$urlImage();
        if (urlImage != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.urlImageIndex, nativeAddEmptyRow, urlImage, false);
        }
        else {
            Table.nativeSetNull(nativePtr, discoverCardColumnInfo.urlImageIndex, nativeAddEmptyRow, false);
        }
        final String descriptionKey = timestampedRealm.realmGet$descriptionKey();
        if (descriptionKey != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.descriptionKeyIndex, nativeAddEmptyRow, descriptionKey, false);
        }
        else {
            Table.nativeSetNull(nativePtr, discoverCardColumnInfo.descriptionKeyIndex, nativeAddEmptyRow, false);
        }
        final String type = timestampedRealm.realmGet$type();
        if (type != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.typeIndex, nativeAddEmptyRow, type, false);
        }
        else {
            Table.nativeSetNull(nativePtr, discoverCardColumnInfo.typeIndex, nativeAddEmptyRow, false);
        }
        final String flow = timestampedRealm.realmGet$flow();
        if (flow != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.flowIndex, nativeAddEmptyRow, flow, false);
        }
        else {
            Table.nativeSetNull(nativePtr, discoverCardColumnInfo.flowIndex, nativeAddEmptyRow, false);
        }
        final String eventId = timestampedRealm.realmGet$eventId();
        if (eventId != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.eventIdIndex, nativeAddEmptyRow, eventId, false);
        }
        else {
            Table.nativeSetNull(nativePtr, discoverCardColumnInfo.eventIdIndex, nativeAddEmptyRow, false);
        }
        final String uri = timestampedRealm.realmGet$uri();
        if (uri != null) {
            Table.nativeSetString(nativePtr, discoverCardColumnInfo.uriIndex, nativeAddEmptyRow, uri, false);
        }
        else {
            Table.nativeSetNull(nativePtr, discoverCardColumnInfo.uriIndex, nativeAddEmptyRow, false);
        }
        final Date endDate = timestampedRealm.realmGet$endDate();
        if (endDate != null) {
            Table.nativeSetTimestamp(nativePtr, discoverCardColumnInfo.endDateIndex, nativeAddEmptyRow, endDate.getTime(), false);
        }
        else {
            Table.nativeSetNull(nativePtr, discoverCardColumnInfo.endDateIndex, nativeAddEmptyRow, false);
        }
        return nativeAddEmptyRow;
    }

    /**
     * insertList with the explicit null writes of insertOrUpdate: elements already in map are
     * skipped, and elements managed at the same path are recorded without writing.
     */
    public static void insertOrUpdateList(final Realm realm, final Iterator<? extends RealmModel> iterator, final Map<RealmModel, Long> map) {
        final Table table = realm.schema.getTable(TimestampedRealm.class);
        final long nativePtr = table.e;
        final RealmSchema schema = realm.schema;
        schema.checkIndices();
        final DiscoverCardColumnInfo discoverCardColumnInfo = (DiscoverCardColumnInfo)schema.columnIndices.getColumnInfo(TimestampedRealm.class);
        while (iterator.hasNext()) {
            final TimestampedRealm timestampedRealm = (TimestampedRealm)iterator.next();
            if (!map.containsKey(timestampedRealm)) {
                if (timestampedRealm instanceof RealmObjectProxy && ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().realm != null && ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().realm.configuration.path.equals(realm.configuration.path)) {
                    map.put(timestampedRealm, ((RealmObjectProxy)timestampedRealm).realmGet$proxyState().row.getIndex());
                }
                else {
                    // The new row is recorded in map before any field is written, as in the
                    // single-object version.
                    final long nativeAddEmptyRow = OsObject.createRow(table);
                    map.put(timestampedRealm, nativeAddEmptyRow);
                    Table.nativeSetLong(nativePtr, discoverCardColumnInfo.priorityIndex, nativeAddEmptyRow, timestampedRealm.realmGet$priority(), false);
                    final String nameKey = timestampedRealm.realmGet$nameKey();
                    if (nameKey != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.nameKeyIndex, nativeAddEmptyRow, nameKey, false);
                    }
                    else {
                        Table.nativeSetNull(nativePtr, discoverCardColumnInfo.nameKeyIndex, nativeAddEmptyRow, false);
                    }
                    final String urlImage = timestampedRealm.realmGet$urlImage();
                    if (urlImage != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.urlImageIndex, nativeAddEmptyRow, urlImage, false);
                    }
                    else {
                        Table.nativeSetNull(nativePtr, discoverCardColumnInfo.urlImageIndex, nativeAddEmptyRow, false);
                    }
                    final String descriptionKey = timestampedRealm.realmGet$descriptionKey();
                    if (descriptionKey != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.descriptionKeyIndex, nativeAddEmptyRow, descriptionKey, false);
                    }
                    else {
                        Table.nativeSetNull(nativePtr, discoverCardColumnInfo.descriptionKeyIndex, nativeAddEmptyRow, false);
                    }
                    final String type = timestampedRealm.realmGet$type();
                    if (type != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.typeIndex, nativeAddEmptyRow, type, false);
                    }
                    else {
                        Table.nativeSetNull(nativePtr, discoverCardColumnInfo.typeIndex, nativeAddEmptyRow, false);
                    }
                    final String flow = timestampedRealm.realmGet$flow();
                    if (flow != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.flowIndex, nativeAddEmptyRow, flow, false);
                    }
                    else {
                        Table.nativeSetNull(nativePtr, discoverCardColumnInfo.flowIndex, nativeAddEmptyRow, false);
                    }
                    final String eventId = timestampedRealm.realmGet$eventId();
                    if (eventId != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.eventIdIndex, nativeAddEmptyRow, eventId, false);
                    }
                    else {
                        Table.nativeSetNull(nativePtr, discoverCardColumnInfo.eventIdIndex, nativeAddEmptyRow, false);
                    }
                    final String uri = timestampedRealm.realmGet$uri();
                    if (uri != null) {
                        Table.nativeSetString(nativePtr, discoverCardColumnInfo.uriIndex, nativeAddEmptyRow, uri, false);
                    }
                    else {
                        Table.nativeSetNull(nativePtr, discoverCardColumnInfo.uriIndex, nativeAddEmptyRow, false);
                    }
                    final Date endDate = timestampedRealm.realmGet$endDate();
                    if (endDate != null) {
                        Table.nativeSetTimestamp(nativePtr, discoverCardColumnInfo.endDateIndex, nativeAddEmptyRow, endDate.getTime(), false);
                    }
                    else {
                        Table.nativeSetNull(nativePtr, discoverCardColumnInfo.endDateIndex, nativeAddEmptyRow, false);
                    }
                }
            }
        }
    }

    /**
     * Returns null when currentDepth exceeds maxDepth. map holds each source's copy and the
     * shallowest depth it was copied at: a source first seen at depth 2 is stored with minDepth 2,
     * and seeing it again at depth 1 copies its fields again and lowers minDepth to 1. Seeing it
     * at depth 3 returns the cached copy unchanged.
     */
    public static TimestampedRealm createDetachedCopy(final TimestampedRealm timestampedRealm, final int currentDepth, final int maxDepth, final Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        if (currentDepth > maxDepth) {
            return null;
        }
        final RealmObjectProxy.CacheData<RealmModel> cacheData = map.get(timestampedRealm);
        TimestampedRealm detachedCopy;
        if (cacheData == null) {
            // A plain TimestampedRealm rather than a proxy, so the copy is bound to no row; it is
            // cached before its fields are filled.
            detachedCopy = new TimestampedRealm();
            map.put(timestampedRealm, new RealmObjectProxy.CacheData<>(currentDepth, detachedCopy));
        } else {
            // A copy made at the same or a shallower depth is already complete and is returned as
            // is.
            if (currentDepth >= cacheData.minDepth) {
                return (TimestampedRealm)cacheData.object;
            }
            detachedCopy = (TimestampedRealm)cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        // Values are read through the source's getters, so a proxy source runs checkIfValid on
        // each read and must still be valid.
        detachedCopy.realmSet$priority(timestampedRealm.realmGet$priority());
        detachedCopy.realmSet$nameKey(timestampedRealm.realmGet$nameKey());
        detachedCopy.realmSet$urlImage(timestampedRealm.realmGet$urlImage());
        detachedCopy.realmSet$descriptionKey(timestampedRealm.realmGet$descriptionKey());
        detachedCopy.realmSet$type(timestampedRealm.realmGet$type());
        detachedCopy.realmSet$flow(timestampedRealm.realmGet$flow());
        detachedCopy.realmSet$eventId(timestampedRealm.realmGet$eventId());
        detachedCopy.realmSet$uri(timestampedRealm.realmGet$uri());
        detachedCopy.realmSet$endDate(timestampedRealm.realmGet$endDate());
        return detachedCopy;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public String realmGet$descriptionKey() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.descriptionKeyIndex);
    }

    @Override
    public void realmSet$descriptionKey(String descriptionKey) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (descriptionKey == null) {
                this.proxyState.row.setNull(this.columnInfo.descriptionKeyIndex);
                return;
            }
            this.proxyState.row.setString(this.columnInfo.descriptionKeyIndex, descriptionKey);
            return;
        }
        // copyOrUpdate sets acceptDefaultValue false, so values assigned while such a proxy is
        // being built are dropped here.
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        Row row = proxyState.row;
        if (descriptionKey == null) {
            row.getTable().s(this.columnInfo.descriptionKeyIndex, row.getIndex(), true);
        } else {
            row.getTable().t(this.columnInfo.descriptionKeyIndex, row.getIndex(), descriptionKey, true);
        }
    }

    @Override
    public String realmGet$flow() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.flowIndex);
    }

    @Override
    public void realmSet$flow(String flow) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (flow == null) {
                this.proxyState.row.setNull(columnInfo.flowIndex);
                return;
            }
            this.proxyState.row.setString(columnInfo.flowIndex, flow);
            return;
        }
        // Dropped silently when defaults are not accepted; no exception is raised.
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        Row row = proxyState.row;
        if (flow == null) {
            row.getTable().s(columnInfo.flowIndex, row.getIndex(), true);
        } else {
            row.getTable().t(columnInfo.flowIndex, row.getIndex(), flow, true);
        }
    }

    @Override
    public int realmGet$priority() {
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.priorityIndex);
    }

    @Override
    public void realmSet$priority(int priority) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            this.proxyState.row.setLong(this.columnInfo.priorityIndex, priority);
            return;
        }
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        Row row = proxyState.row;
        row.getTable().r(this.columnInfo.priorityIndex, row.getIndex(), priority, true);
    }

    @Override
    public String realmGet$uri() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.uriIndex);
    }

    @Override
    public void realmSet$uri(String uri) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (uri == null) {
                this.proxyState.row.setNull(columnInfo.uriIndex);
                return;
            }
            this.proxyState.row.setString(columnInfo.uriIndex, uri);
            return;
        }
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        Row row = proxyState.row;
        if (uri == null) {
            row.getTable().s(columnInfo.uriIndex, row.getIndex(), true);
        } else {
            row.getTable().t(columnInfo.uriIndex, row.getIndex(), uri, true);
        }
    }

    @Override
    public String realmGet$type() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String type) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (type == null) {
                this.proxyState.row.setNull(columnInfo.typeIndex);
                return;
            }
            this.proxyState.row.setString(columnInfo.typeIndex, type);
            return;
        }
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        Row row = proxyState.row;
        if (type == null) {
            row.getTable().s(columnInfo.typeIndex, row.getIndex(), true);
        } else {
            row.getTable().t(columnInfo.typeIndex, row.getIndex(), type, true);
        }
    }

    @Override
    public Date realmGet$endDate() {
        proxyState.realm.checkIfValid();
        if (proxyState.row.isNull(columnInfo.endDateIndex)) {
            return null;
        }
        return proxyState.row.getDate(columnInfo.endDateIndex);
    }

    @Override
    public void realmSet$endDate(Date date) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (date == null) {
                this.proxyState.row.setNull(columnInfo.endDateIndex);
                return;
            }
            this.proxyState.row.setDate(columnInfo.endDateIndex, date);
            return;
        }
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        // During construction a null date takes the same table path as the string setters.
        Row row = proxyState.row;
        if (date == null) {
            row.getTable().s(columnInfo.endDateIndex, row.getIndex(), true);
        } else {
            Table table = row.getTable();
            long endDateIndex = columnInfo.endDateIndex;
            long index = row.getIndex();
            // Unlike the string setters, the non-null date path calls table.b() and then the
            // static Table.nativeSetTimestamp with table.e and the date in epoch milliseconds.
            table.b();
            Table.nativeSetTimestamp(table.e, endDateIndex, index, date.getTime(), true);
        }
    }

    @Override
    public String realmGet$urlImage() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.urlImageIndex);
    }

    @Override
    public void realmSet$urlImage(String urlImage) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (urlImage == null) {
                this.proxyState.row.setNull(columnInfo.urlImageIndex);
                return;
            }
            this.proxyState.row.setString(columnInfo.urlImageIndex, urlImage);
            return;
        }
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        Row row = proxyState.row;
        if (urlImage == null) {
            row.getTable().s(columnInfo.urlImageIndex, row.getIndex(), true);
        } else {
            row.getTable().t(columnInfo.urlImageIndex, row.getIndex(), urlImage, true);
        }
    }

    @Override
    public String realmGet$eventId() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.eventIdIndex);
    }

    @Override
    public void realmSet$eventId(String eventId) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (eventId == null) {
                this.proxyState.row.setNull(columnInfo.eventIdIndex);
                return;
            }
            this.proxyState.row.setString(columnInfo.eventIdIndex, eventId);
            return;
        }
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        Row row = proxyState.row;
        if (eventId == null) {
            row.getTable().s(columnInfo.eventIdIndex, row.getIndex(), true);
        } else {
            row.getTable().t(columnInfo.eventIdIndex, row.getIndex(), eventId, true);
        }
    }

    @Override
    public String realmGet$nameKey() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.nameKeyIndex);
    }

    @Override
    public void realmSet$nameKey(String nameKey) {
        final ProxyState<TimestampedRealm> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            proxyState.realm.checkIfValid();
            if (nameKey == null) {
                this.proxyState.row.setNull(columnInfo.nameKeyIndex);
                return;
            }
            this.proxyState.row.setString(columnInfo.nameKeyIndex, nameKey);
            return;
        }
        if (!proxyState.acceptDefaultValue) {
            return;
        }
        Row row = proxyState.row;
        if (nameKey == null) {
            row.getTable().s(columnInfo.nameKeyIndex, row.getIndex(), true);
        } else {
            row.getTable().t(columnInfo.nameKeyIndex, row.getIndex(), nameKey, true);
        }
    }
}

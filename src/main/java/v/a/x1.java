/*
 * Backs a mini-app record with a Realm table named "MiniAppRealm" of 15 columns, reading and
 * writing each property on the row held in proxyState at indexes that MiniAppRealmColumnInfo
 * resolves by stored field name. Static helpers move data both ways: copyOrUpdate and the four
 * insert methods write plain objects into the table, keyed by the string miniAppId, and
 * createDetachedCopy builds plain copies down to a depth limit. The one link to a
 * MiniAppLocalInfoRealm is handled at each step by the matching static method on v1. A cache map
 * passed through each call lets an object written earlier in that call be reused.
 */
package v.a;

import app.realm.model.MiniAppLocalInfoRealm;
import app.realm.model.MiniAppRealm;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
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

public class x1 extends MiniAppRealm
        implements v.a.x2.m, y1 {

    /**
     * Holds one column index per stored field, each read from the "MiniAppRealm" object schema by
     * field name. The 15 passed to the superclass matches the 15 index fields below, not counting
     * maxColumnIndexValue. Adding a stored field therefore means adding an index here, a lookup in
     * the constructor, a copy line in b and an entry in createExpectedObjectSchemaInfo.
     */
    public static final class MiniAppRealmColumnInfo extends v.a.x2.c {
        public long idIndex;
        public long nameIndex;
        public long descriptionIndex;
        public long rootPathIndex;
        public long landingPageIndex;
        public long urlIconIndex;
        public long urlImageIndex;
        public long localInfoRealmIndex;
        public long termsAcceptedIndex;
        public long lastAccessTimestampIndex;
        public long statusIndex;
        public long versionIndex;
        public long serviceIdIndex;
        public long uniqueCodeIndex;
        public long whitelistIndex;
        /**
         * Read from the object schema rather than counted here; copyOrUpdate sizes each
         * OsObjectBuilder with it.
         */
        public long maxColumnIndexValue;

        /**
         * Every lookup passes the stored field name as both of its first two arguments. These are
         * the names in the table, not the Java names: termsAcceptedIndex comes from
         * "miniAppTermsAndConditionsWereAccepted" and versionIndex from "miniAppVersion".
         */
        public MiniAppRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(15, true);
            // This class name must equal the one given to the builder in
            // createExpectedObjectSchemaInfo, so that both describe the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("MiniAppRealm");
            this.idIndex = a("miniAppId", "miniAppId", objectSchemaInfo);
            this.nameIndex = a("miniAppName", "miniAppName", objectSchemaInfo);
            this.descriptionIndex = a("miniAppDescription", "miniAppDescription", objectSchemaInfo);
            this.rootPathIndex = a("miniAppRootPath", "miniAppRootPath", objectSchemaInfo);
            this.landingPageIndex = a("miniAppLandingPage", "miniAppLandingPage", objectSchemaInfo);
            this.urlIconIndex = a("miniAppUrlIcon", "miniAppUrlIcon", objectSchemaInfo);
            this.urlImageIndex = a("miniAppUrlImage", "miniAppUrlImage", objectSchemaInfo);
            this.localInfoRealmIndex = a("miniAppLocalInfoRealm", "miniAppLocalInfoRealm", objectSchemaInfo);
            this.termsAcceptedIndex = a("miniAppTermsAndConditionsWereAccepted", "miniAppTermsAndConditionsWereAccepted", objectSchemaInfo);
            this.lastAccessTimestampIndex = a("miniAppLastAccessTimestamp", "miniAppLastAccessTimestamp", objectSchemaInfo);
            this.statusIndex = a("miniAppStatus", "miniAppStatus", objectSchemaInfo);
            // versionIndex is the column behind getMiniAppMetadata and setMiniAppMetadata, so the
            // stored name and the accessor name differ for this one column.
            this.versionIndex = a("miniAppVersion", "miniAppVersion", objectSchemaInfo);
            this.serviceIdIndex = a("miniAppServiceId", "miniAppServiceId", objectSchemaInfo);
            this.uniqueCodeIndex = a("miniAppUniqueCode", "miniAppUniqueCode", objectSchemaInfo);
            this.whitelistIndex = a("miniAppWhitelist", "miniAppWhitelist", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Copies all fifteen indexes and maxColumnIndexValue from source to target. Both arguments
         * are cast to MiniAppRealmColumnInfo, so column info of any other class throws
         * ClassCastException. A field left out here would keep the target's old index.
         */
        @Override
        public final void b(v.a.x2.c rawSourceColumnInfo, v.a.x2.c rawTargetColumnInfo) {
            MiniAppRealmColumnInfo source = (MiniAppRealmColumnInfo) rawSourceColumnInfo;
            MiniAppRealmColumnInfo target = (MiniAppRealmColumnInfo) rawTargetColumnInfo;
            target.idIndex = source.idIndex;
            target.nameIndex = source.nameIndex;
            target.descriptionIndex = source.descriptionIndex;
            target.rootPathIndex = source.rootPathIndex;
            target.landingPageIndex = source.landingPageIndex;
            target.urlIconIndex = source.urlIconIndex;
            target.urlImageIndex = source.urlImageIndex;
            target.localInfoRealmIndex = source.localInfoRealmIndex;
            target.termsAcceptedIndex = source.termsAcceptedIndex;
            target.lastAccessTimestampIndex = source.lastAccessTimestampIndex;
            target.statusIndex = source.statusIndex;
            target.versionIndex = source.versionIndex;
            target.serviceIdIndex = source.serviceIdIndex;
            target.uniqueCodeIndex = source.uniqueCodeIndex;
            target.whitelistIndex = source.whitelistIndex;
            target.maxColumnIndexValue = source.maxColumnIndexValue;
        }
    }

    /**
     * Set by Z2 from the context's c value; every getter and setter uses it to turn a property
     * into a column index.
     */
    public MiniAppRealmColumnInfo columnInfo;
    /**
     * After Z2 runs, its c is the realm, b the row, d the flag and e the excluded field names that
     * the caller placed in the context.
     */
    public y_2<MiniAppRealm> proxyState;
    /**
     * Cached wrapper for the whitelist column; filled on the first getMiniAppWhitelist call and
     * returned from then on.
     */
    public e0<String> miniAppWhitelistRealmList;

    public x1() {
        proxyState.b();
    }

    /**
     * Fills proxyState from the context that copyOrUpdate sets up before it constructs an x1. The
     * context's a becomes the realm (c), its b the row (b) and its c the column info, while d and
     * e are copied as they are. The early return keeps the first state if this runs more than
     * once, so the context is read only once per proxy.
     */
    @Override
    public void Z2() {
        if (this.proxyState != null) {
            return;
        }
        final v.a.a.c context = (v.a.a.c) v.a.a.l_2.get();
        this.columnInfo = (MiniAppRealmColumnInfo) context.c;
        this.proxyState = new y_2<>(this);
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }

    /**
     * Exposes the state to the static helpers, which read .c for the realm and .b for the row.
     * copyOrUpdate uses it to compare realms, and setMiniAppLocalInfoRealm uses it to find a
     * target's row index.
     */
    @Override
    public y_2<?> W1() {
        return proxyState;
    }

    /**
     * Like every getter here, this calls h() on the realm first and then reads the row by column
     * index, so no getter can run before Z2 has set proxyState.
     */
    @Override
    public String getMiniAppId() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.idIndex);
    }

    /**
     * Only the branch where proxyState.a is clear throws. When proxyState.a is set the method
     * returns without writing. The key column is written only when the row is made, by
     * OsObjectBuilder in copyOrUpdate or by OsObject.createRowWithPrimaryKey in the insert
     * methods.
     */
    @Override
    public void setMiniAppId(String value) {
        if (!this.proxyState.a) {
            // primary key fields cannot be changed after initialization.
            this.proxyState.c.h();
            throw new RealmException("Primary key field 'miniAppId' cannot be changed after object was created.");
        }
    }

    /**
     * Same read pattern as getMiniAppId, on nameIndex; the string comes from the row's p call.
     */
    @Override
    public String getMiniAppName() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.nameIndex);
    }

    /**
     * Every nullable string setter here has this shape. With proxyState.a set, nothing is written
     * unless proxyState.d is set, and the value goes through the row's table by column and row
     * index with a trailing true. With proxyState.a clear, h() is called on the realm and the
     * value is written on the row itself.
     */
    @Override
    public void setMiniAppName(String value) {
        if (this.proxyState.a) {
            // Proxies built by copyOrUpdate get d false from the context, so for them this check
            // drops the write whenever proxyState.a is set.
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            // A null name goes to the table's s call and any other value to t, which also takes
            // the string; both get the row index read from the row.
            if (value == null) {
                row.e().s(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.nameIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            // Same null split on the direct path: g is called for null, and d with the string
            // otherwise.
            if (value == null) {
                this.proxyState.b.g(columnInfo.nameIndex);
            } else {
                this.proxyState.b.d(columnInfo.nameIndex, value);
            }
        }
    }

    @Override
    public String getMiniAppDescription() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.descriptionIndex);
    }

    /**
     * Same two-path write as setMiniAppName, applied to descriptionIndex; null still takes the
     * separate call on each path.
     */
    @Override
    public void setMiniAppDescription(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.descriptionIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.descriptionIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.descriptionIndex);
            } else {
                this.proxyState.b.d(columnInfo.descriptionIndex, value);
            }
        }
    }

    @Override
    public String getMiniAppRootPath() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.rootPathIndex);
    }

    /**
     * Same pattern for the root path column. The ten string setters do not share a helper, so a
     * change to this shape must be repeated in each of them.
     */
    @Override
    public void setMiniAppRootPath(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.rootPathIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.rootPathIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.rootPathIndex);
            } else {
                this.proxyState.b.d(columnInfo.rootPathIndex, value);
            }
        }
    }

    @Override
    public String getMiniAppLandingPage() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.landingPageIndex);
    }

    /**
     * Landing-page column, written with the same two paths and the same null split as the other
     * string setters.
     */
    @Override
    public void setMiniAppLandingPage(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.landingPageIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.landingPageIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.landingPageIndex);
            } else {
                this.proxyState.b.d(columnInfo.landingPageIndex, value);
            }
        }
    }

    @Override
    public String getMiniAppUrlIcon() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.urlIconIndex);
    }

    /**
     * Icon URL column, same two-path write; the d check on the first path can drop the value
     * without any error.
     */
    @Override
    public void setMiniAppUrlIcon(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.urlIconIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.urlIconIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.urlIconIndex);
            } else {
                this.proxyState.b.d(columnInfo.urlIconIndex, value);
            }
        }
    }

    @Override
    public String getMiniAppUrlImage() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.urlImageIndex);
    }

    /**
     * Image URL column, same two-path write and null handling as setMiniAppName.
     */
    @Override
    public void setMiniAppUrlImage(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.urlImageIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.urlImageIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.urlImageIndex);
            } else {
                this.proxyState.b.d(columnInfo.urlImageIndex, value);
            }
        }
    }

    /**
     * Returns null when the row's f check on the link column is true. Otherwise it asks the
     * realm's M for a MiniAppLocalInfoRealm at the key that l reads from the link column, passing
     * false and an empty exclude list.
     */
    @Override
    public MiniAppLocalInfoRealm getMiniAppLocalInfoRealm() {
        this.proxyState.c.h();
        if (this.proxyState.b.f(columnInfo.localInfoRealmIndex)) {
            return null;
        }
        return this.proxyState.c.M(MiniAppLocalInfoRealm.class,
                this.proxyState.b.l(columnInfo.localInfoRealmIndex), false, Collections.emptyList());
    }

    /**
     * Has the same two paths as the string setters, with two extra rules on the proxyState.a path.
     * The write is skipped when "miniAppLocalInfoRealm" is among the excluded names in
     * proxyState.e, and a plain object is first passed through the realm. On both paths null
     * clears the link with C, and any other value is linked by the target's row index.
     */
    @Override
    public void setMiniAppLocalInfoRealm(MiniAppLocalInfoRealm value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            // Fields excluded from this copy are left untouched.
            if (this.proxyState.e.contains("miniAppLocalInfoRealm")) {
                return;
            }
            // A value that is not a v.a.x2.m has no row to link, so it is passed to S on the realm
            // first. The cast below needs the result to be a v.a.x2.m, or it throws
            // ClassCastException.
            if (value != null && !(value instanceof v.a.x2.m)) {
                value = ((z_2) this.proxyState.c).S(value);
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.C(columnInfo.localInfoRealmIndex);
            } else {
                this.proxyState.a(value);
                // The link stores the target's row index, read from the target's own proxy state,
                // so the target must already have a row at this point.
                row.e().q(columnInfo.localInfoRealmIndex, row.getIndex(),
                        ((v.a.x2.m) value).W1().b.getIndex(), true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.C(columnInfo.localInfoRealmIndex);
            } else {
                this.proxyState.a(value);
                this.proxyState.b.q(columnInfo.localInfoRealmIndex,
                        ((v.a.x2.m) value).W1().b.getIndex());
            }
        }
    }

    /**
     * Reads a primitive boolean column through k, so there is no null case to handle.
     */
    @Override
    public boolean isMiniAppTermsAccepted() {
        proxyState.c.h();
        return proxyState.b.k(columnInfo.termsAcceptedIndex);
    }

    /**
     * The proxyState.a path calls b() on the table and then Table.nativeSetBoolean with the
     * table's native handle e, rather than a helper on the table as the string setters do. The
     * value is primitive, so there is no null branch.
     */
    @Override
    public void setMiniAppTermsAccepted(boolean value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            Table table = row.e();
            long columnIndex = columnInfo.termsAcceptedIndex;
            long rowIndex = row.getIndex();
            table.b();
            Table.nativeSetBoolean(table.e, columnIndex, rowIndex, value, true);
        } else {
            this.proxyState.c.h();
            this.proxyState.b.i(columnInfo.termsAcceptedIndex, value);
        }
    }

    /**
     * Read from the INTEGER column "miniAppLastAccessTimestamp" and returned unchanged; no unit
     * conversion happens here.
     */
    @Override
    public long getMiniAppLastAccessTimestamp() {
        proxyState.c.h();
        return proxyState.b.n(columnInfo.lastAccessTimestampIndex);
    }

    /**
     * Long counterpart of the boolean setter: r on the table for the proxyState.a path and s on
     * the row for the other, with no null case.
     */
    @Override
    public void setMiniAppLastAccessTimestamp(long value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            row.e().r(columnInfo.lastAccessTimestampIndex, row.getIndex(), value, true);
        } else {
            this.proxyState.c.h();
            this.proxyState.b.s(columnInfo.lastAccessTimestampIndex, value);
        }
    }

    /**
     * Status is kept as a plain nullable string column, read like the other string getters.
     */
    @Override
    public String getMiniAppStatus() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.statusIndex);
    }

    /**
     * Status column, same two-path write; null is passed through to the separate null call rather
     * than rejected.
     */
    @Override
    public void setMiniAppStatus(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.statusIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.statusIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.statusIndex);
            } else {
                this.proxyState.b.d(columnInfo.statusIndex, value);
            }
        }
    }

    /**
     * Reads versionIndex, which is the stored field "miniAppVersion"; the metadata accessors and
     * that field are one column.
     */
    @Override
    public String getMiniAppMetadata() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.versionIndex);
    }

    /**
     * Writes versionIndex with the same two paths as the other string setters, so a value set here
     * is what the "miniAppVersion" column holds.
     */
    @Override
    public void setMiniAppMetadata(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.versionIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.versionIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.versionIndex);
            } else {
                this.proxyState.b.d(columnInfo.versionIndex, value);
            }
        }
    }

    /**
     * Service id column, read like the other strings after h() on the realm.
     */
    @Override
    public String getMiniAppServiceId() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.serviceIdIndex);
    }

    /**
     * Service id column, same two-path write and null split.
     */
    @Override
    public void setMiniAppServiceId(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.serviceIdIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.serviceIdIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.serviceIdIndex);
            } else {
                this.proxyState.b.d(columnInfo.serviceIdIndex, value);
            }
        }
    }

    /**
     * Unique code column; despite the name, nothing in this class checks its values for
     * uniqueness, and only miniAppId is looked up as a key.
     */
    @Override
    public String getMiniAppUniqueCode() {
        proxyState.c.h();
        return proxyState.b.p(columnInfo.uniqueCodeIndex);
    }

    /**
     * Unique code column, same two-path write; any value, including a duplicate, is written as
     * given.
     */
    @Override
    public void setMiniAppUniqueCode(String value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            final v.a.x2.o row = this.proxyState.b;
            if (value == null) {
                row.e().s(columnInfo.uniqueCodeIndex, row.getIndex(), true);
            } else {
                row.e().t(columnInfo.uniqueCodeIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c.h();
            if (value == null) {
                this.proxyState.b.g(columnInfo.uniqueCodeIndex);
            } else {
                this.proxyState.b.d(columnInfo.uniqueCodeIndex, value);
            }
        }
    }

    /**
     * Builds the e0 wrapper over the STRING_LIST column at most once per proxy and returns that
     * same object on later calls, so all callers share one wrapper.
     */
    @Override
    public e0<String> getMiniAppWhitelist() {
        proxyState.c.h();
        if (miniAppWhitelistRealmList != null) {
            return miniAppWhitelistRealmList;
        }
        OsList osList = proxyState.b.v(columnInfo.whitelistIndex, RealmFieldType.STRING_LIST);
        miniAppWhitelistRealmList = new e0<String>(String.class, osList, proxyState.c);
        return miniAppWhitelistRealmList;
    }

    /**
     * Unlike the other setters, the proxyState.a check does not pick a separate branch. When it is
     * set, only d and the excluded-fields check can stop the call, and both paths then call h()
     * and rebuild the list.
     */
    @Override
    public void setMiniAppWhitelist(e0<String> value) {
        if (this.proxyState.a) {
            if (!this.proxyState.d) {
                return;
            }
            if (this.proxyState.e.contains("miniAppWhitelist")) {
                return;
            }
        }
        this.proxyState.c.h();
        OsList links = this.proxyState.b.v(columnInfo.whitelistIndex, RealmFieldType.STRING_LIST);
        // The old items are removed first, so the stored list ends up equal to value and is never
        // appended to. A null value leaves the stored list empty, as insertOrUpdate does.
        OsList.nativeRemoveAll(links.e);
        if (value == null) {
            return;
        }
        // Elements are added in value's iteration order, and a null element becomes a null entry
        // through nativeAddNull rather than being skipped. Example: ["a", null, "b"] leaves three
        // entries.
        for (String element : value) {
            if (element == null) {
                OsList.nativeAddNull(links.e);
            } else {
                OsList.nativeAddString(links.e, element);
            }
        }
    }

    /**
     * Returns a managed MiniAppRealm for object in realm. An object already managed by the same
     * realm is returned as is, and one already handled in this call returns its earlier copy. With
     * update set, a row found by miniAppId is wrapped in a new proxy and every column is
     * overwritten from object. Otherwise, or when no row has that key, a new row is built and
     * wrapped, and the link is set afterwards through the proxy.
     */
    public static MiniAppRealm copyOrUpdate(z_2 realm, MiniAppRealmColumnInfo columnInfo, MiniAppRealm object, boolean update, Map<g0, v.a.x2.m> cache, Set<p> flags) {
        if (object instanceof v.a.x2.m) {
            final v.a.x2.m proxy = (v.a.x2.m) object;
            if (proxy.W1().c != null) {
                final v.a.a otherRealm = proxy.W1().c;
                // Field e of the two realms must match. A mismatch throws, and the message ties it
                // to realms on other threads.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Equal c_3 strings mean the object already lives in this realm, so it is returned
                // without copying. A proxy whose state has no realm (c null) falls through and is
                // copied.
                if (otherRealm.f.c_3.equals(realm.f.c_3)) {
                    return object;
                }
            }
        }
        final v.a.a.c objectContext = (v.a.a.c) v.a.a.l_2.get();
        // Checked before any lookup, so a source object reached twice in one object graph yields a
        // single copy.
        final v.a.x2.m cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MiniAppRealm) cachedRealmObject;
        }

        x1 realmObjectCopy = null;
        boolean canUpdate = update;
        if (canUpdate) {
            final Table table = realm.m.g(MiniAppRealm.class);
            long pkColumnIndex = columnInfo.idIndex;
            String value = ((y1) object).getMiniAppId();
            long objKey;
            // A null key is looked up with c and a non-null key with d, and -1 from either means
            // no such row. Example: if no row has id "abc", objKey is -1, canUpdate becomes false
            // and the create branch below runs even though update was true.
            if (value == null) {
                objKey = table.c(pkColumnIndex);
            } else {
                objKey = table.d(pkColumnIndex, value);
            }
            if (objKey == -1) {
                canUpdate = false;
            } else {
                try {
                    final UncheckedRow row = table.m(objKey);
                    // The five context fields are set just before the proxy is constructed, and
                    // objectContext.a() sits in finally, so it runs even if construction throws.
                    objectContext.a = realm;
                    objectContext.b = row;
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = Collections.emptyList();
                    final x1 result = new x1();
                    realmObjectCopy = result;
                    // Cached before any column is written, so if the nested v1.copyOrUpdate
                    // reaches this same object again it gets this proxy instead of recursing.
                    cache.put(object, result);
                } finally {
                    objectContext.a();
                }
            }
        }
        if (canUpdate) {
            final Table table = realm.m.g(MiniAppRealm.class);
            // The builder collects values by column index and writes them to the found row in one
            // R() call at the end; flags are passed through unchanged.
            final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

            builder.O(columnInfo.idIndex, ((y1) object).getMiniAppId());

            builder.O(columnInfo.nameIndex, ((y1) object).getMiniAppName());

            builder.O(columnInfo.descriptionIndex, ((y1) object).getMiniAppDescription());

            builder.O(columnInfo.rootPathIndex, ((y1) object).getMiniAppRootPath());

            builder.O(columnInfo.landingPageIndex, ((y1) object).getMiniAppLandingPage());

            builder.O(columnInfo.urlIconIndex, ((y1) object).getMiniAppUrlIcon());

            builder.O(columnInfo.urlImageIndex, ((y1) object).getMiniAppUrlImage());

            MiniAppLocalInfoRealm miniAppLocalInfoRealmObj = ((y1) object).getMiniAppLocalInfoRealm();
            // A null link is added to the builder as a null entry rather than skipped, so the link
            // column is set like every other column in this branch.
            if (miniAppLocalInfoRealmObj == null) {
                long orignalObjKey = columnInfo.localInfoRealmIndex;
                OsObjectBuilder.nativeAddNull(builder.g, orignalObjKey);
            } else {
                // A linked object copied earlier in this call is reused. Otherwise v1.copyOrUpdate
                // copies it with update given as the literal true, which equals update here
                // because this branch runs only when update was true.
                MiniAppLocalInfoRealm cachelocalInfoRealm = (MiniAppLocalInfoRealm) cache.get(miniAppLocalInfoRealmObj);
                if (cachelocalInfoRealm != null) {
                    long orignalObjKey = columnInfo.localInfoRealmIndex;
                    builder.M(orignalObjKey, cachelocalInfoRealm);
                }
                else {
                    long orignalObjKey = columnInfo.localInfoRealmIndex;
                    m0 ts = realm.m;
                    ts.a();
                    v1.MiniAppLocalInfoRealmColumnInfo castColumnInfo = (v1.MiniAppLocalInfoRealmColumnInfo) ts.f.a(MiniAppLocalInfoRealm.class);
                    builder.M(orignalObjKey, v1.copyOrUpdate(realm, castColumnInfo, miniAppLocalInfoRealmObj, true, cache, flags));
                }
            }

            builder.h(columnInfo.termsAcceptedIndex, ((y1) object).isMiniAppTermsAccepted());

            builder.J(columnInfo.lastAccessTimestampIndex, ((y1) object).getMiniAppLastAccessTimestamp());

            builder.O(columnInfo.statusIndex, ((y1) object).getMiniAppStatus());

            builder.O(columnInfo.versionIndex, ((y1) object).getMiniAppMetadata());

            builder.O(columnInfo.serviceIdIndex, ((y1) object).getMiniAppServiceId());

            builder.O(columnInfo.uniqueCodeIndex, ((y1) object).getMiniAppUniqueCode());

            builder.P(columnInfo.whitelistIndex, ((y1) object).getMiniAppWhitelist());

            // R() writes the collected values to the existing row, and the returned proxy is the
            // one built over that row above, not a new object.
            builder.R();
            return realmObjectCopy;
        } else {
            final v.a.x2.m cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                return (MiniAppRealm) cachedCopy;
            } else {
                // Unlike the update branch, the builder here leaves the link column out; it is set
                // below through the new proxy, once the new row exists.
                final Table table = realm.m.g(MiniAppRealm.class);
                final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

                builder.O(columnInfo.idIndex, ((y1) object).getMiniAppId());

                builder.O(columnInfo.nameIndex, ((y1) object).getMiniAppName());

                builder.O(columnInfo.descriptionIndex, ((y1) object).getMiniAppDescription());

                builder.O(columnInfo.rootPathIndex, ((y1) object).getMiniAppRootPath());

                builder.O(columnInfo.landingPageIndex, ((y1) object).getMiniAppLandingPage());

                builder.O(columnInfo.urlIconIndex, ((y1) object).getMiniAppUrlIcon());

                builder.O(columnInfo.urlImageIndex, ((y1) object).getMiniAppUrlImage());

                builder.h(columnInfo.termsAcceptedIndex, ((y1) object).isMiniAppTermsAccepted());

                builder.J(columnInfo.lastAccessTimestampIndex, ((y1) object).getMiniAppLastAccessTimestamp());

                builder.O(columnInfo.statusIndex, ((y1) object).getMiniAppStatus());

                builder.O(columnInfo.versionIndex, ((y1) object).getMiniAppMetadata());

                builder.O(columnInfo.serviceIdIndex, ((y1) object).getMiniAppServiceId());

                builder.O(columnInfo.uniqueCodeIndex, ((y1) object).getMiniAppUniqueCode());

                builder.P(columnInfo.whitelistIndex, ((y1) object).getMiniAppWhitelist());

                // Q() creates the row from the collected values and returns it for the new proxy
                // to wrap.
                UncheckedRow row = builder.Q();
                v.a.a.c context = (v.a.a.c) v.a.a.l_2.get();
                m0 ts = realm.m;
                ts.a();
                // Column info here comes from the realm's schema through realm.m, not from the
                // columnInfo argument that sized the builder.
                v.a.x2.c proxyColumnInfo = ts.f.a(MiniAppRealm.class);
                List<String> excludeFields = Collections.emptyList();
                context.a = realm;
                context.b = row;
                context.c = proxyColumnInfo;
                context.d = false;
                context.e = excludeFields;
                realmObjectCopy = new x1();
                context.a();

                // Cached before the link is copied, so a cycle leading back to this object
                // resolves to this new copy.
                cache.put(object, realmObjectCopy);

                MiniAppLocalInfoRealm miniAppLocalInfoRealmObj = ((y1) object).getMiniAppLocalInfoRealm();
                if (miniAppLocalInfoRealmObj == null) {
                    realmObjectCopy.setMiniAppLocalInfoRealm(null);
                } else {
                    MiniAppLocalInfoRealm cachelocalInfoRealm = (MiniAppLocalInfoRealm) cache.get(miniAppLocalInfoRealmObj);
                    if (cachelocalInfoRealm != null) {
                        realmObjectCopy.setMiniAppLocalInfoRealm(cachelocalInfoRealm);
                    }
                    else {
                        m0 ts2 = realm.m;
                        ts2.a();
                        v1.MiniAppLocalInfoRealmColumnInfo castColumnInfo = (v1.MiniAppLocalInfoRealmColumnInfo) ts2.f.a(MiniAppLocalInfoRealm.class);
                        // Here update is passed through unchanged to the linked object's copy, so
                        // a false update reaches the linked object too.
                        realmObjectCopy.setMiniAppLocalInfoRealm(v1.copyOrUpdate(realm, castColumnInfo, miniAppLocalInfoRealmObj, update, cache, flags));
                    }
                }
                return realmObjectCopy;
            }
        }
    }

    /**
     * Builds an unmanaged MiniAppRealm from realmObject, following the link down to maxDepth. The
     * cache maps each source to its copy and the depth it was copied at. Example with maxDepth 1:
     * the root at depth 0 and its local info at depth 1 are copied, and a call at depth 2 returns
     * null.
     */
    public static MiniAppRealm createDetachedCopy(MiniAppRealm realmObject, int currentDepth, int maxDepth, Map<g0, v.a.x2.m.a<g0>> cache) {
        if (currentDepth > maxDepth) {
            return null;
        }
        final v.a.x2.m.a<g0> cachedObject = cache.get(realmObject);
        MiniAppRealm unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new MiniAppRealm();
            cache.put(realmObject, new v.a.x2.m.a<g0>(currentDepth, unmanagedObject));
        } else {
            // A copy made at this depth or shallower is returned as is. If the object is now
            // reached at a shallower depth, the same copy is refilled and its recorded depth
            // lowered. Example: first met at depth 2 and now at depth 1, 1 >= 2 is false, so the
            // copy is refilled and its record set to 1.
            if (currentDepth >= cachedObject.a) {
                return (MiniAppRealm) cachedObject.b;
            }
            unmanagedObject = (MiniAppRealm) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.setMiniAppId(((y1) realmObject).getMiniAppId());
        unmanagedObject.setMiniAppName(((y1) realmObject).getMiniAppName());
        unmanagedObject.setMiniAppDescription(((y1) realmObject).getMiniAppDescription());
        unmanagedObject.setMiniAppRootPath(((y1) realmObject).getMiniAppRootPath());
        unmanagedObject.setMiniAppLandingPage(((y1) realmObject).getMiniAppLandingPage());
        unmanagedObject.setMiniAppUrlIcon(((y1) realmObject).getMiniAppUrlIcon());
        unmanagedObject.setMiniAppUrlImage(((y1) realmObject).getMiniAppUrlImage());

        // Deep copy of miniAppLocalInfoRealm
        unmanagedObject.setMiniAppLocalInfoRealm(v1.createDetachedCopy(((y1) realmObject).getMiniAppLocalInfoRealm(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.setMiniAppTermsAccepted(((y1) realmObject).isMiniAppTermsAccepted());
        unmanagedObject.setMiniAppLastAccessTimestamp(((y1) realmObject).getMiniAppLastAccessTimestamp());
        unmanagedObject.setMiniAppStatus(((y1) realmObject).getMiniAppStatus());
        unmanagedObject.setMiniAppMetadata(((y1) realmObject).getMiniAppMetadata());
        unmanagedObject.setMiniAppServiceId(((y1) realmObject).getMiniAppServiceId());
        unmanagedObject.setMiniAppUniqueCode(((y1) realmObject).getMiniAppUniqueCode());
        // A fresh e0 is set first and then filled with addAll, so the copy holds its own list
        // object rather than the one getMiniAppWhitelist returns from the managed object.
        unmanagedObject.setMiniAppWhitelist(new e0<String>());
        unmanagedObject.getMiniAppWhitelist().addAll(((y1) realmObject).getMiniAppWhitelist());
        return unmanagedObject;
    }

    /**
     * Built once in the static initializer when the class is loaded.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Describes the table: the class name, the 15 fields in the same order and under the same
     * names as MiniAppRealmColumnInfo reads them, the object link to "MiniAppLocalInfoRealm", and
     * the string list. miniAppId is the only field with the first two flags set, and only the
     * boolean and integer fields have the last flag set.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("MiniAppRealm", 15, 0);
        builder.b("miniAppId", RealmFieldType.STRING, true, true, false);
        builder.b("miniAppName", RealmFieldType.STRING, false, false, false);
        builder.b("miniAppDescription", RealmFieldType.STRING, false, false, false);
        builder.b("miniAppRootPath", RealmFieldType.STRING, false, false, false);
        builder.b("miniAppLandingPage", RealmFieldType.STRING, false, false, false);
        builder.b("miniAppUrlIcon", RealmFieldType.STRING, false, false, false);
        builder.b("miniAppUrlImage", RealmFieldType.STRING, false, false, false);
        builder.a("miniAppLocalInfoRealm", RealmFieldType.OBJECT, "MiniAppLocalInfoRealm");
        builder.b("miniAppTermsAndConditionsWereAccepted", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("miniAppLastAccessTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.b("miniAppStatus", RealmFieldType.STRING, false, false, false);
        builder.b("miniAppVersion", RealmFieldType.STRING, false, false, false);
        builder.b("miniAppServiceId", RealmFieldType.STRING, false, false, false);
        builder.b("miniAppUniqueCode", RealmFieldType.STRING, false, false, false);
        builder.c("miniAppWhitelist", RealmFieldType.STRING_LIST, false);
        return builder.d();
    }

    /**
     * Creates a new column info on each call, resolved against whatever schemaInfo is passed in.
     */
    public static MiniAppRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MiniAppRealmColumnInfo(schemaInfo);
    }

    /**
     * Writes object into its row and returns the row index. An object already managed by this
     * realm only returns its own index. Otherwise the row is found by miniAppId or created with
     * that key. Null strings and a null link are then skipped rather than written, while
     * primitives and the whitelist are written each time.
     */
    public static long insert(z_2 realm, MiniAppRealm object, Map<g0, Long> cache) {
        if (object instanceof v.a.x2.m && ((v.a.x2.m) object).W1().c != null && ((v.a.x2.m) object).W1().c.f.c_3.equals(realm.f.c_3)) {
            return ((v.a.x2.m) object).W1().b.getIndex();
        }
        final Table table = realm.m.g(MiniAppRealm.class);
        long tableNativePtr = table.e;
        m0 ts = realm.m;
        ts.a();
        MiniAppRealmColumnInfo columnInfo = (MiniAppRealmColumnInfo) ts.f.a(MiniAppRealm.class);
        long pkColumnIndex = columnInfo.idIndex;
        String value = ((y1) object).getMiniAppId();
        long rowIndex;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        } else {
            // When a row with this key already exists, Table.u is called with the key instead of a
            // row being created.
            Table.u(value);
        }
        // Recorded before the link is written, so a linked object that leads back here finds this
        // row index in the cache.
        cache.put(object, rowIndex);
        String realmGet$miniAppName = ((y1) object).getMiniAppName();
        if (realmGet$miniAppName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$miniAppName, false);
        }
        String realmGet$miniAppDescription = ((y1) object).getMiniAppDescription();
        if (realmGet$miniAppDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$miniAppDescription, false);
        }
        String realmGet$miniAppRootPath = ((y1) object).getMiniAppRootPath();
        if (realmGet$miniAppRootPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rootPathIndex, rowIndex, realmGet$miniAppRootPath, false);
        }
        String realmGet$miniAppLandingPage = ((y1) object).getMiniAppLandingPage();
        if (realmGet$miniAppLandingPage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.landingPageIndex, rowIndex, realmGet$miniAppLandingPage, false);
        }
        String realmGet$miniAppUrlIcon = ((y1) object).getMiniAppUrlIcon();
        if (realmGet$miniAppUrlIcon != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIconIndex, rowIndex, realmGet$miniAppUrlIcon, false);
        }
        String realmGet$miniAppUrlImage = ((y1) object).getMiniAppUrlImage();
        if (realmGet$miniAppUrlImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlImageIndex, rowIndex, realmGet$miniAppUrlImage, false);
        }
        MiniAppLocalInfoRealm realmGet$miniAppLocalInfoRealm = ((y1) object).getMiniAppLocalInfoRealm();
        if (realmGet$miniAppLocalInfoRealm != null) {
            // A cached row index is reused. Otherwise v1.insert writes the linked object and
            // returns the index to link to.
            Long cacheminiAppLocalInfoRealm = cache.get(realmGet$miniAppLocalInfoRealm);
            if (cacheminiAppLocalInfoRealm == null) {
                cacheminiAppLocalInfoRealm = v1.insert(realm, realmGet$miniAppLocalInfoRealm, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.localInfoRealmIndex, rowIndex, cacheminiAppLocalInfoRealm, false);
        }
        // Primitive columns have no null case and are written unconditionally.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.termsAcceptedIndex, rowIndex, ((y1) object).isMiniAppTermsAccepted(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastAccessTimestampIndex, rowIndex, ((y1) object).getMiniAppLastAccessTimestamp(), false);
        String realmGet$miniAppStatus = ((y1) object).getMiniAppStatus();
        if (realmGet$miniAppStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$miniAppStatus, false);
        }
        String realmGet$miniAppMetadata = ((y1) object).getMiniAppMetadata();
        if (realmGet$miniAppMetadata != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$miniAppMetadata, false);
        }
        String realmGet$miniAppServiceId = ((y1) object).getMiniAppServiceId();
        if (realmGet$miniAppServiceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$miniAppServiceId, false);
        }
        String realmGet$miniAppUniqueCode = ((y1) object).getMiniAppUniqueCode();
        if (realmGet$miniAppUniqueCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uniqueCodeIndex, rowIndex, realmGet$miniAppUniqueCode, false);
        }
        // Items are appended to the row's list without clearing it first, unlike insertOrUpdate,
        // and a null item becomes a null entry.
        e0<String> realmGet$miniAppWhitelist = ((y1) object).getMiniAppWhitelist();
        if (realmGet$miniAppWhitelist != null) {
            OsList miniAppWhitelistOsList = new OsList(table.m(rowIndex), columnInfo.whitelistIndex);
            for (String miniAppWhitelistItem : realmGet$miniAppWhitelist) {
                if (miniAppWhitelistItem == null) {
                    OsList.nativeAddNull(miniAppWhitelistOsList.e);
                } else {
                    OsList.nativeAddString(miniAppWhitelistOsList.e, miniAppWhitelistItem);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Runs insert's steps for each object from the iterator, but fetches the table, its native
     * handle and the column info once before the loop. Nothing is returned, so callers read each
     * object's row index from the cache.
     */
    public static void insertList(z_2 realm, Iterator<? extends g0> objects, Map<g0, Long> cache) {
        final Table table = realm.m.g(MiniAppRealm.class);
        long tableNativePtr = table.e;
        m0 ts = realm.m;
        ts.a();
        MiniAppRealmColumnInfo columnInfo = (MiniAppRealmColumnInfo) ts.f.a(MiniAppRealm.class);
        long pkColumnIndex = columnInfo.idIndex;
        MiniAppRealm object = null;
        while (objects.hasNext()) {
            object = (MiniAppRealm) objects.next();
            // Skips repeats in the iterator and objects already written earlier in this call, for
            // example as links of earlier objects.
            if(cache.containsKey(object)) {
                continue;
            }
            // Compared by c_3 as in copyOrUpdate. Such an object needs no write, and its current
            // row index is cached so that links from later objects can use it.
            if (object instanceof v.a.x2.m && ((v.a.x2.m) object).W1().c != null && ((v.a.x2.m) object).W1().c.f.c_3.equals(realm.f.c_3)) {
                cache.put(object, ((v.a.x2.m) object).W1().b.getIndex());
                continue;
            }
            String value = ((y1) object).getMiniAppId();
            long rowIndex;
            if (value == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
            }
            if (rowIndex == -1) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
            } else {
                Table.u(value);
            }
            cache.put(object, rowIndex);
            String realmGet$miniAppName = ((y1) object).getMiniAppName();
            if (realmGet$miniAppName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$miniAppName, false);
            }
            String realmGet$miniAppDescription = ((y1) object).getMiniAppDescription();
            if (realmGet$miniAppDescription != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$miniAppDescription, false);
            }
            String realmGet$miniAppRootPath = ((y1) object).getMiniAppRootPath();
            if (realmGet$miniAppRootPath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rootPathIndex, rowIndex, realmGet$miniAppRootPath, false);
            }
            String realmGet$miniAppLandingPage = ((y1) object).getMiniAppLandingPage();
            if (realmGet$miniAppLandingPage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.landingPageIndex, rowIndex, realmGet$miniAppLandingPage, false);
            }
            String realmGet$miniAppUrlIcon = ((y1) object).getMiniAppUrlIcon();
            if (realmGet$miniAppUrlIcon != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlIconIndex, rowIndex, realmGet$miniAppUrlIcon, false);
            }
            String realmGet$miniAppUrlImage = ((y1) object).getMiniAppUrlImage();
            if (realmGet$miniAppUrlImage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlImageIndex, rowIndex, realmGet$miniAppUrlImage, false);
            }
            MiniAppLocalInfoRealm realmGet$miniAppLocalInfoRealm = ((y1) object).getMiniAppLocalInfoRealm();
            if (realmGet$miniAppLocalInfoRealm != null) {
                Long cacheminiAppLocalInfoRealm = cache.get(realmGet$miniAppLocalInfoRealm);
                if (cacheminiAppLocalInfoRealm == null) {
                    cacheminiAppLocalInfoRealm = v1.insert(realm, realmGet$miniAppLocalInfoRealm, cache);
                }
                // The link is written through table.q here, where insert calls Table.nativeSetLink
                // directly.
                table.q(columnInfo.localInfoRealmIndex, rowIndex, cacheminiAppLocalInfoRealm, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.termsAcceptedIndex, rowIndex, ((y1) object).isMiniAppTermsAccepted(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.lastAccessTimestampIndex, rowIndex, ((y1) object).getMiniAppLastAccessTimestamp(), false);
            String realmGet$miniAppStatus = ((y1) object).getMiniAppStatus();
            if (realmGet$miniAppStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$miniAppStatus, false);
            }
            String realmGet$miniAppMetadata = ((y1) object).getMiniAppMetadata();
            if (realmGet$miniAppMetadata != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$miniAppMetadata, false);
            }
            String realmGet$miniAppServiceId = ((y1) object).getMiniAppServiceId();
            if (realmGet$miniAppServiceId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$miniAppServiceId, false);
            }
            String realmGet$miniAppUniqueCode = ((y1) object).getMiniAppUniqueCode();
            if (realmGet$miniAppUniqueCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.uniqueCodeIndex, rowIndex, realmGet$miniAppUniqueCode, false);
            }
            e0<String> realmGet$miniAppWhitelist = ((y1) object).getMiniAppWhitelist();
            if (realmGet$miniAppWhitelist != null) {
                OsList miniAppWhitelistOsList = new OsList(table.m(rowIndex), columnInfo.whitelistIndex);
                for (String miniAppWhitelistItem : realmGet$miniAppWhitelist) {
                    if (miniAppWhitelistItem == null) {
                        OsList.nativeAddNull(miniAppWhitelistOsList.e);
                    } else {
                        OsList.nativeAddString(miniAppWhitelistOsList.e, miniAppWhitelistItem);
                    }
                }
            }
        }
    }

    /**
     * Same lookup as insert, but an existing row with the key is reused as is, and every column is
     * then written from object. Null strings are set to null, a null link is cleared with
     * nativeNullifyLink, and the list is emptied before refilling. Example: a row with name "A"
     * and an object with a null name ends with a null name, where insert would leave "A".
     */
    public static long insertOrUpdate(z_2 realm, MiniAppRealm object, Map<g0, Long> cache) {
        if (object instanceof v.a.x2.m && ((v.a.x2.m) object).W1().c != null && ((v.a.x2.m) object).W1().c.f.c_3.equals(realm.f.c_3)) {
            return ((v.a.x2.m) object).W1().b.getIndex();
        }
        final Table table = realm.m.g(MiniAppRealm.class);
        long tableNativePtr = table.e;
        m0 ts = realm.m;
        ts.a();
        MiniAppRealmColumnInfo columnInfo = (MiniAppRealmColumnInfo) ts.f.a(MiniAppRealm.class);
        long pkColumnIndex = columnInfo.idIndex;
        String value = ((y1) object).getMiniAppId();
        long rowIndex;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        cache.put(object, rowIndex);
        String realmGet$miniAppName = ((y1) object).getMiniAppName();
        if (realmGet$miniAppName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$miniAppName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$miniAppDescription = ((y1) object).getMiniAppDescription();
        if (realmGet$miniAppDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$miniAppDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }
        String realmGet$miniAppRootPath = ((y1) object).getMiniAppRootPath();
        if (realmGet$miniAppRootPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rootPathIndex, rowIndex, realmGet$miniAppRootPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rootPathIndex, rowIndex, false);
        }
        String realmGet$miniAppLandingPage = ((y1) object).getMiniAppLandingPage();
        if (realmGet$miniAppLandingPage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.landingPageIndex, rowIndex, realmGet$miniAppLandingPage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.landingPageIndex, rowIndex, false);
        }
        String realmGet$miniAppUrlIcon = ((y1) object).getMiniAppUrlIcon();
        if (realmGet$miniAppUrlIcon != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIconIndex, rowIndex, realmGet$miniAppUrlIcon, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIconIndex, rowIndex, false);
        }
        String realmGet$miniAppUrlImage = ((y1) object).getMiniAppUrlImage();
        if (realmGet$miniAppUrlImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlImageIndex, rowIndex, realmGet$miniAppUrlImage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlImageIndex, rowIndex, false);
        }
        MiniAppLocalInfoRealm realmGet$miniAppLocalInfoRealm = ((y1) object).getMiniAppLocalInfoRealm();
        if (realmGet$miniAppLocalInfoRealm != null) {
            Long cacheminiAppLocalInfoRealm = cache.get(realmGet$miniAppLocalInfoRealm);
            if (cacheminiAppLocalInfoRealm == null) {
                // The linked object is written with v1.insertOrUpdate, so its existing row is
                // overwritten in the same way.
                cacheminiAppLocalInfoRealm = v1.insertOrUpdate(realm, realmGet$miniAppLocalInfoRealm, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.localInfoRealmIndex, rowIndex, cacheminiAppLocalInfoRealm, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.localInfoRealmIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.termsAcceptedIndex, rowIndex, ((y1) object).isMiniAppTermsAccepted(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastAccessTimestampIndex, rowIndex, ((y1) object).getMiniAppLastAccessTimestamp(), false);
        String realmGet$miniAppStatus = ((y1) object).getMiniAppStatus();
        if (realmGet$miniAppStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$miniAppStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }
        String realmGet$miniAppMetadata = ((y1) object).getMiniAppMetadata();
        if (realmGet$miniAppMetadata != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$miniAppMetadata, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
        }
        String realmGet$miniAppServiceId = ((y1) object).getMiniAppServiceId();
        if (realmGet$miniAppServiceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$miniAppServiceId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
        }
        String realmGet$miniAppUniqueCode = ((y1) object).getMiniAppUniqueCode();
        if (realmGet$miniAppUniqueCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uniqueCodeIndex, rowIndex, realmGet$miniAppUniqueCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uniqueCodeIndex, rowIndex, false);
        }
        // The list is emptied first, so the row's list ends equal to the object's, and a null list
        // leaves it empty.
        OsList miniAppWhitelistOsList = new OsList(table.m(rowIndex), columnInfo.whitelistIndex);
        OsList.nativeRemoveAll(miniAppWhitelistOsList.e);
        e0<String> realmGet$miniAppWhitelist = ((y1) object).getMiniAppWhitelist();
        if (realmGet$miniAppWhitelist != null) {
            for (String miniAppWhitelistItem : realmGet$miniAppWhitelist) {
                if (miniAppWhitelistItem == null) {
                    OsList.nativeAddNull(miniAppWhitelistOsList.e);
                } else {
                    OsList.nativeAddString(miniAppWhitelistOsList.e, miniAppWhitelistItem);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Loop form of insertOrUpdate with the same skip rules as insertList; the table, handle and
     * column info are fetched once for the whole iterator.
     */
    public static void insertOrUpdateList(z_2 realm, Iterator<? extends g0> objects, Map<g0, Long> cache) {
        final Table table = realm.m.g(MiniAppRealm.class);
        long tableNativePtr = table.e;
        m0 ts = realm.m;
        ts.a();
        MiniAppRealmColumnInfo columnInfo = (MiniAppRealmColumnInfo) ts.f.a(MiniAppRealm.class);
        long pkColumnIndex = columnInfo.idIndex;
        MiniAppRealm object = null;
        while (objects.hasNext()) {
            object =  (MiniAppRealm) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof v.a.x2.m && ((v.a.x2.m) object).W1().c != null && ((v.a.x2.m) object).W1().c.f.c_3.equals(realm.f.c_3)) {
                cache.put(object, ((v.a.x2.m) object).W1().b.getIndex());
                continue;
            }
            String value = ((y1) object).getMiniAppId();
            long rowIndex;
            if (value == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
            }
            // No Table.u call here, unlike insertList: a found row is overwritten.
            if (rowIndex == -1) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
            }
            cache.put(object, rowIndex);
            String realmGet$miniAppName = ((y1) object).getMiniAppName();
            if (realmGet$miniAppName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$miniAppName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            String realmGet$miniAppDescription = ((y1) object).getMiniAppDescription();
            if (realmGet$miniAppDescription != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$miniAppDescription, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
            }
            String realmGet$miniAppRootPath = ((y1) object).getMiniAppRootPath();
            if (realmGet$miniAppRootPath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.rootPathIndex, rowIndex, realmGet$miniAppRootPath, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.rootPathIndex, rowIndex, false);
            }
            String realmGet$miniAppLandingPage = ((y1) object).getMiniAppLandingPage();
            if (realmGet$miniAppLandingPage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.landingPageIndex, rowIndex, realmGet$miniAppLandingPage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.landingPageIndex, rowIndex, false);
            }
            String realmGet$miniAppUrlIcon = ((y1) object).getMiniAppUrlIcon();
            if (realmGet$miniAppUrlIcon != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlIconIndex, rowIndex, realmGet$miniAppUrlIcon, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.urlIconIndex, rowIndex, false);
            }
            String realmGet$miniAppUrlImage = ((y1) object).getMiniAppUrlImage();
            if (realmGet$miniAppUrlImage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlImageIndex, rowIndex, realmGet$miniAppUrlImage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.urlImageIndex, rowIndex, false);
            }
            MiniAppLocalInfoRealm realmGet$miniAppLocalInfoRealm = ((y1) object).getMiniAppLocalInfoRealm();
            if (realmGet$miniAppLocalInfoRealm != null) {
                Long cacheminiAppLocalInfoRealm = cache.get(realmGet$miniAppLocalInfoRealm);
                if (cacheminiAppLocalInfoRealm == null) {
                    cacheminiAppLocalInfoRealm = v1.insertOrUpdate(realm, realmGet$miniAppLocalInfoRealm, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.localInfoRealmIndex, rowIndex, cacheminiAppLocalInfoRealm, false);
            } else {
                // A null link clears any link the row already had, where insertList leaves the
                // column as it was.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.localInfoRealmIndex, rowIndex);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.termsAcceptedIndex, rowIndex, ((y1) object).isMiniAppTermsAccepted(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.lastAccessTimestampIndex, rowIndex, ((y1) object).getMiniAppLastAccessTimestamp(), false);
            String realmGet$miniAppStatus = ((y1) object).getMiniAppStatus();
            if (realmGet$miniAppStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$miniAppStatus, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
            }
            String realmGet$miniAppMetadata = ((y1) object).getMiniAppMetadata();
            if (realmGet$miniAppMetadata != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.versionIndex, rowIndex, realmGet$miniAppMetadata, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.versionIndex, rowIndex, false);
            }
            String realmGet$miniAppServiceId = ((y1) object).getMiniAppServiceId();
            if (realmGet$miniAppServiceId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$miniAppServiceId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
            }
            String realmGet$miniAppUniqueCode = ((y1) object).getMiniAppUniqueCode();
            if (realmGet$miniAppUniqueCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.uniqueCodeIndex, rowIndex, realmGet$miniAppUniqueCode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.uniqueCodeIndex, rowIndex, false);
            }
            OsList miniAppWhitelistOsList = new OsList(table.m(rowIndex), columnInfo.whitelistIndex);
            OsList.nativeRemoveAll(miniAppWhitelistOsList.e);
            e0<String> realmGet$miniAppWhitelist = ((y1) object).getMiniAppWhitelist();
            if (realmGet$miniAppWhitelist != null) {
                for (String miniAppWhitelistItem : realmGet$miniAppWhitelist) {
                    if (miniAppWhitelistItem == null) {
                        OsList.nativeAddNull(miniAppWhitelistOsList.e);
                    } else {
                        OsList.nativeAddString(miniAppWhitelistOsList.e, miniAppWhitelistItem);
                    }
                }
            }
        }
    }

    /**
     * Two proxies are equal when both are exactly class x1 and share the realm's c_3 string, the
     * string k() returns for the row's table and the row index. Stored values are not compared, so
     * two proxies over one row are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || x1.class != o.getClass()) return false;

        x1 aMiniAppRealm = (x1)o;

        String path = proxyState.c.f.c_3;
        String otherPath = aMiniAppRealm.proxyState.c.f.c_3;
        // Null-aware comparison: two null strings count as equal, and a single null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b.e().k();
        String otherTableName = aMiniAppRealm.proxyState.b.e().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.b.getIndex() == aMiniAppRealm.proxyState.b.getIndex();

    }

    /**
     * Combines the same three parts as equals with the multipliers 17 and 31, so equal proxies get
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c.f.c_3;
        String tableName = proxyState.b.e().k();
        long rowIndex = proxyState.b.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its halves. Example: 5 gives 5 ^ 0 =
        // 5, and 4294967297 (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}

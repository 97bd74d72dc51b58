/*
 * Stores objects of a four-string settings model in a Realm table named ConfigHtmlFilesRealm and
 * reads them back through a proxy subclass. The static block builds the table schema kept in g,
 * and h1.a looks up each column's key in the live schema. j3 copies an object in through a native
 * object builder; m3, n3, o3 and p3 write rows directly with Table calls; l3 makes detached copies
 * limited by depth. A proxy instance sends each getter and setter to a column key in e and to the
 * state in f, which Z2 fills from the shared context read from v.a.a.l_2. j3 fills that context
 * before it constructs the proxy.
 */
package v.a;

import app.realm.model.MiniAppSettingsRealm;
import app.util.ProxyStringHelper;

import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Property;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Getters P, p1, G2 and n2 and setters v2, U0, X1 and l0 map to privacyPolicy, termsAndConditions,
 * faqs and fees in that order, through the column keys e.f, e.g, e.h and e.i.
 */
public class h1 extends MiniAppSettingsRealm implements v.a.x2.m, i1 {
    /**
     * Built once when the class loads and never reassigned, so every instance shares the same
     * schema description.
     */
    public static final OsObjectSchemaInfo g;
    /**
     * Column keys for this proxy, copied by Z2 from the context's c field; every accessor reads
     * its key from here.
     */
    public h1.a e;
    /**
     * Null until Z2 runs; Z2 uses a non-null value to skip repeated setup, and W1 hands it to the
     * static copy and insert methods.
     */
    public y_2<MiniAppSettingsRealm> f;

    // Schema of the "ConfigHtmlFilesRealm" table: four nullable string columns.
    static {
        // The slot order fixes the property order: privacyPolicy, termsAndConditions, faqs, fees.
        // There are no computed properties, so the second array is empty.
        long[] persistedProperties = new long[4];
        long[] computedProperties = new long[0];
        // The two trailing false arguments are the primary-key and indexed flags, so none of these
        // columns is a key or indexed.
        persistedProperties[0] = Property.nativeCreatePersistedProperty("privacyPolicy", Property.a(RealmFieldType.STRING, false), false,
                false);
        persistedProperties[1] = Property.nativeCreatePersistedProperty("termsAndConditions", Property.a(RealmFieldType.STRING, false),
                false, false);
        persistedProperties[2] = Property.nativeCreatePersistedProperty("faqs", Property.a(RealmFieldType.STRING, false), false, false);
        persistedProperties[3] = Property.nativeCreatePersistedProperty("fees", Property.a(RealmFieldType.STRING, false), false, false);
        OsObjectSchemaInfo schemaInfo = new OsObjectSchemaInfo("ConfigHtmlFilesRealm", null);
        OsObjectSchemaInfo.nativeAddProperties(schemaInfo.e, persistedProperties, computedProperties);
        g = schemaInfo;
    }

    public h1() {
        f.b();
    }

    // Copies an object into this realm, or returns it when it is already managed by the same realm file.
    public static MiniAppSettingsRealm j3(z_2 realm, h1.a columnInfo, MiniAppSettingsRealm object, boolean update, Map<g0, v.a.x2.m> cache, Set<p> flags) {
        // Only proxies can already belong to a realm; plain model objects always go on to be
        // copied.
        if (object instanceof v.a.x2.m) {
            v.a.x2.m proxy = (v.a.x2.m) object;
            if (proxy.W1().c != null) {
                v.a.a otherRealm = proxy.W1().c;
                // A proxy is refused when its owning instance's e differs from that of the target
                // realm, even when both use the same file.
                if (otherRealm.e != realm.e) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // When the c_3 strings match, the object is returned itself and no row is written;
                // when they differ, a new copy is made below.
                if (otherRealm.f.c_3.equals(realm.f.c_3)) {
                    return object;
                }
            }
        }
        v.a.a.c objectContext = (v.a.a.c) v.a.a.l_2.get();
        // A source object already copied earlier with the same cache yields the proxy made then,
        // so one object never gets two rows in one pass.
        v.a.x2.m cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MiniAppSettingsRealm) cachedRealmObject;
        }
        v.a.x2.m cachedRealmObject2 = cache.get(object);
        MiniAppSettingsRealm realmObject;
        if (cachedRealmObject2 != null) {
            realmObject = (MiniAppSettingsRealm) cachedRealmObject2;
        } else {
            Table table = realm.m.g(MiniAppSettingsRealm.class);
            long maxColumnIndex = columnInfo.e;
            OsSharedRealm sharedRealm = table.g;
            long nativePtr = sharedRealm.getNativePtr();
            long nativeTablePtr = table.e;
            // The builder gets columnInfo.e + 1 slots, so every column key up to e fits; for
            // example, e = 3 gives four slots.
            long nativeCreateBuilder = OsObjectBuilder.nativeCreateBuilder(maxColumnIndex + 1L);
            v.a.x2.g nativeContext = sharedRealm.context;
            flags.contains(p.CHECK_SAME_VALUES_BEFORE_SET);
            long privacyPolicyKey = columnInfo.f;
            String privacyPolicy = object.P();
            // A null field is added as an explicit null, so the new row stores null rather than a
            // default.
            if (privacyPolicy == null) {
                OsObjectBuilder.nativeAddNull(nativeCreateBuilder, privacyPolicyKey);
            } else {
                OsObjectBuilder.nativeAddString(nativeCreateBuilder, privacyPolicyKey, privacyPolicy);
            }
            long termsAndConditionsKey = columnInfo.g;
            String termsAndConditions = object.p1();
            if (termsAndConditions == null) {
                OsObjectBuilder.nativeAddNull(nativeCreateBuilder, termsAndConditionsKey);
            } else {
                OsObjectBuilder.nativeAddString(nativeCreateBuilder, termsAndConditionsKey, termsAndConditions);
            }
            long faqsKey = columnInfo.h;
            String faqs = object.G2();
            if (faqs == null) {
                OsObjectBuilder.nativeAddNull(nativeCreateBuilder, faqsKey);
            } else {
                OsObjectBuilder.nativeAddString(nativeCreateBuilder, faqsKey, faqs);
            }
            long feesKey = columnInfo.i;
            String fees = object.n2();
            if (fees == null) {
                OsObjectBuilder.nativeAddNull(nativeCreateBuilder, feesKey);
            } else {
                OsObjectBuilder.nativeAddString(nativeCreateBuilder, feesKey, fees);
            }
            UncheckedRow row;
            // The finally block frees the native builder even when row creation throws, so it is
            // never leaked.
            try {
                long rowKey = OsObjectBuilder.nativeCreateOrUpdate(nativePtr, nativeTablePtr, nativeCreateBuilder,
                        false, false);
                row = new UncheckedRow(nativeContext, table, rowKey);
            } finally {
                OsObjectBuilder.nativeDestroyBuilder(nativeCreateBuilder);
            }
            v.a.a.c objectContext2 = (v.a.a.c) v.a.a.l_2.get();
            m0 realmSchema = realm.m;
            realmSchema.a();
            v.a.x2.c columnInfo2 = realmSchema.f.a(MiniAppSettingsRealm.class);
            List<String> excludeFields = Collections.emptyList();
            // These five fields are set before the proxy is built because Z2 copies them into the
            // new proxy's state: realm, row, column info, the false flag and an empty exclusion
            // list.
            objectContext2.a = realm;
            objectContext2.b = row;
            objectContext2.c = columnInfo2;
            objectContext2.d = false;
            objectContext2.e = excludeFields;
            h1 proxyObject = new h1();
            objectContext2.a();
            // The cache maps the source object to its new proxy, which the lookup above finds on
            // later calls.
            cache.put(object, proxyObject);
            realmObject = proxyObject;
        }
        return realmObject;
    }

    /**
     * Builds fresh column info from the given schema; the constructor of h1.a looks up all four
     * keys by name.
     */
    public static h1.a k3(OsSchemaInfo schemaInfo) {
        return new h1.a(schemaInfo);
    }

    // Builds an unmanaged copy, reusing a cached copy unless this one is reached at a lower depth.
    public static MiniAppSettingsRealm l3(MiniAppSettingsRealm realmObject, int currentDepth, int maxDepth, Map<g0, v.a.x2.m.a<g0>> cache) {
        // Past maxDepth the copy stops and returns null; for example, maxDepth 2 and currentDepth
        // 3 gives null.
        if (currentDepth <= maxDepth) {
            v.a.x2.m.a cachedObject = cache.get(realmObject);
            MiniAppSettingsRealm standaloneObject;
            if (cachedObject == null) {
                standaloneObject = new MiniAppSettingsRealm();
                cache.put(realmObject, new v.a.x2.m.a<>(currentDepth, standaloneObject));
            } else {
                // A copy first made at depth 1 is returned unchanged when it is reached again at
                // depth 1 or deeper.
                if (currentDepth >= cachedObject.a) {
                    return (MiniAppSettingsRealm) cachedObject.b;
                }
                standaloneObject = (MiniAppSettingsRealm) cachedObject.b;
                // Reached at a shallower depth (for example 0 after 1), the cached copy is reused,
                // its recorded depth is lowered and its fields are written again below.
                cachedObject.a = currentDepth;
            }
            // These calls write all four fields onto the unmanaged copy even when a field is null.
            standaloneObject.v2(realmObject.P());
            standaloneObject.U0(realmObject.p1());
            standaloneObject.X1(realmObject.G2());
            standaloneObject.l0(realmObject.n2());
            return standaloneObject;
        }
        return null;
    }

    // Inserts a new row; null fields are left unset.
    public static long m3(z_2 realm, MiniAppSettingsRealm object, Map<g0, Long> cache) {
        // An object already managed by a realm with the same c_3 string returns its existing row
        // key, and nothing is written.
        if (object instanceof v.a.x2.m) {
            v.a.x2.m proxy = (v.a.x2.m) object;
            if (proxy.W1().c != null && proxy.W1().c.f.c_3.equals(realm.f.c_3)) {
                return proxy.W1().b.getIndex();
            }
        }
        Table table = realm.m.g(MiniAppSettingsRealm.class);
        long tablePtr = table.e;
        m0 realmSchema = realm.m;
        realmSchema.a();
        h1.a columnInfo = (h1.a) realmSchema.f.a(MiniAppSettingsRealm.class);
        long rowKey = OsObject.createRow(table);
        // The new key is cached before the fields are written, so the cache holds it even if a
        // field write throws.
        cache.put(object, rowKey);
        String privacyPolicy = object.P();
        if (privacyPolicy != null) {
            // The trailing false is the isDefault flag of Table.nativeSetString, so these writes
            // are not marked as default values.
            Table.nativeSetString(tablePtr, columnInfo.f, rowKey, privacyPolicy, false);
        }
        String termsAndConditions = object.p1();
        if (termsAndConditions != null) {
            Table.nativeSetString(tablePtr, columnInfo.g, rowKey, termsAndConditions, false);
        }
        String faqs = object.G2();
        if (faqs != null) {
            Table.nativeSetString(tablePtr, columnInfo.h, rowKey, faqs, false);
        }
        String fees = object.n2();
        if (fees != null) {
            Table.nativeSetString(tablePtr, columnInfo.i, rowKey, fees, false);
        }
        return rowKey;
    }

    /**
     * Batch form of m3: null fields are left unset, and each element must be a
     * MiniAppSettingsRealm or the cast below throws.
     */
    public static void n3(z_2 realm, Iterator<? extends g0> objects, Map<g0, Long> cache) {
        Table table = realm.m.g(MiniAppSettingsRealm.class);
        long tablePtr = table.e;
        m0 realmSchema = realm.m;
        realmSchema.a();
        h1.a columnInfo = (h1.a) realmSchema.f.a(MiniAppSettingsRealm.class);
        while (objects.hasNext()) {
            i1 object = (MiniAppSettingsRealm) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator, or
            // one written before with the same map, gets only one row.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof v.a.x2.m) {
                v.a.x2.m proxy = (v.a.x2.m) object;
                if (proxy.W1().c != null && proxy.W1().c.f.c_3.equals(realm.f.c_3)) {
                    ((Map) cache).put(object, proxy.W1().b.getIndex());
                    continue;
                }
            }
            long rowKey = OsObject.createRow(table);
            ((Map) cache).put(object, rowKey);
            String privacyPolicy = object.P();
            if (privacyPolicy != null) {
                Table.nativeSetString(tablePtr, columnInfo.f, rowKey, privacyPolicy, false);
            }
            String termsAndConditions = object.p1();
            if (termsAndConditions != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, rowKey, termsAndConditions, false);
            }
            String faqs = object.G2();
            if (faqs != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, rowKey, faqs, false);
            }
            String fees = object.n2();
            if (fees != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, rowKey, fees, false);
            }
        }
    }

    // Inserts a new row; null fields are written as nulls.
    public static long o3(z_2 realm, MiniAppSettingsRealm object, Map<g0, Long> cache) {
        if (object instanceof v.a.x2.m) {
            v.a.x2.m proxy = (v.a.x2.m) object;
            if (proxy.W1().c != null && proxy.W1().c.f.c_3.equals(realm.f.c_3)) {
                return proxy.W1().b.getIndex();
            }
        }
        Table table = realm.m.g(MiniAppSettingsRealm.class);
        long tablePtr = table.e;
        m0 realmSchema = realm.m;
        realmSchema.a();
        h1.a columnInfo = (h1.a) realmSchema.f.a(MiniAppSettingsRealm.class);
        // As in m3, no cache check comes first, so passing the same object twice creates two rows.
        long rowKey = OsObject.createRow(table);
        cache.put(object, rowKey);
        String privacyPolicy = object.P();
        if (privacyPolicy != null) {
            Table.nativeSetString(tablePtr, columnInfo.f, rowKey, privacyPolicy, false);
        } else {
            // Unlike m3, a null value is written out, so a reused row loses any earlier string in
            // that column.
            Table.nativeSetNull(tablePtr, columnInfo.f, rowKey, false);
        }
        String termsAndConditions = object.p1();
        if (termsAndConditions != null) {
            Table.nativeSetString(tablePtr, columnInfo.g, rowKey, termsAndConditions, false);
        } else {
            Table.nativeSetNull(tablePtr, columnInfo.g, rowKey, false);
        }
        String faqs = object.G2();
        if (faqs != null) {
            Table.nativeSetString(tablePtr, columnInfo.h, rowKey, faqs, false);
        } else {
            Table.nativeSetNull(tablePtr, columnInfo.h, rowKey, false);
        }
        String fees = object.n2();
        if (fees != null) {
            Table.nativeSetString(tablePtr, columnInfo.i, rowKey, fees, false);
        } else {
            Table.nativeSetNull(tablePtr, columnInfo.i, rowKey, false);
        }
        return rowKey;
    }

    /**
     * Batch form of o3: null fields are written as nulls, with the same skip rules for cached and
     * same-realm objects as n3.
     */
    public static void p3(z_2 realm, Iterator<? extends g0> objects, Map<g0, Long> cache) {
        Table table = realm.m.g(MiniAppSettingsRealm.class);
        long tablePtr = table.e;
        m0 realmSchema = realm.m;
        realmSchema.a();
        h1.a columnInfo = (h1.a) realmSchema.f.a(MiniAppSettingsRealm.class);
        while (objects.hasNext()) {
            i1 object = (MiniAppSettingsRealm) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof v.a.x2.m) {
                v.a.x2.m proxy = (v.a.x2.m) object;
                if (proxy.W1().c != null && proxy.W1().c.f.c_3.equals(realm.f.c_3)) {
                    ((Map) cache).put(object, proxy.W1().b.getIndex());
                    continue;
                }
            }
            long rowKey = OsObject.createRow(table);
            ((Map) cache).put(object, rowKey);
            String privacyPolicy = object.P();
            if (privacyPolicy != null) {
                Table.nativeSetString(tablePtr, columnInfo.f, rowKey, privacyPolicy, false);
            } else {
                Table.nativeSetNull(tablePtr, columnInfo.f, rowKey, false);
            }
            String termsAndConditions = object.p1();
            if (termsAndConditions != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, rowKey, termsAndConditions, false);
            } else {
                Table.nativeSetNull(tablePtr, columnInfo.g, rowKey, false);
            }
            String faqs = object.G2();
            if (faqs != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, rowKey, faqs, false);
            } else {
                Table.nativeSetNull(tablePtr, columnInfo.h, rowKey, false);
            }
            String fees = object.n2();
            if (fees != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, rowKey, fees, false);
                // Skips the null write for fees; it has the same effect as an else branch.
                continue;
            }
            Table.nativeSetNull(tablePtr, columnInfo.i, rowKey, false);
        }
    }

    @Override
    public String G2() {
        // Every getter calls f.c.h() before reading, so any failure that call raises comes before
        // the column read.
        f.c.h();
        // Reads the faqs column through key e.h.
        return f.b.p(e.h);
    }

    @Override
    public String P() {
        f.c.h();
        return f.b.p(e.f);
    }

    @Override
    public void U0(String value) {
        y_2<MiniAppSettingsRealm> state = this.f;
        // While under construction only accepted default values are written.
        if (state.a) {
            if (!state.d) {
                return;
            }
            v.a.x2.o row = state.b;
            if (value == null) {
                // The trailing true marks this write as a default value, unlike the normal path
                // below.
                row.e().s(e.g, row.getIndex(), true);
                return;
            }
            row.e().t(e.g, row.getIndex(), value, true);
            return;
        }
        // Outside construction the call order is f.c.h() first, then a null-specific write or a
        // string write on the row.
        state.c.h();
        if (value == null) {
            this.f.b.g(e.g);
            return;
        }
        this.f.b.d(e.g, value);
    }

    @Override
    public y_2<?> W1() {
        return f;
    }

    @Override
    public void X1(String value) {
        y_2<MiniAppSettingsRealm> state = this.f;
        if (state.a) {
            if (!state.d) {
                return;
            }
            v.a.x2.o row = state.b;
            if (value == null) {
                row.e().s(e.h, row.getIndex(), true);
                return;
            }
            row.e().t(e.h, row.getIndex(), value, true);
            return;
        }
        state.c.h();
        if (value == null) {
            this.f.b.g(e.h);
            return;
        }
        this.f.b.d(e.h, value);
    }

    @Override
    public void Z2() {
        if (f != null) {
            return;
        }
        v.a.a.c objectContext = (v.a.a.c) v.a.a.l_2.get();
        // The context's c must be an h1.a, or this cast throws a ClassCastException.
        e = (h1.a) objectContext.c;
        y_2 state = new y_2<>(this);
        f = state;
        state.c = objectContext.a;
        state.b = objectContext.b;
        state.d = objectContext.d;
        state.e = objectContext.e;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class otherClass = o.getClass();
            // The class must match exactly, so an unmanaged MiniAppSettingsRealm or any other
            // subclass is never equal to a proxy.
            if (h1.class == otherClass) {
                h1 other = (h1) o;
                String realmPath = f.c.f.c_3;
                String otherRealmPath = other.f.c.f.c_3;
                // Two null c_3 strings count as equal; a null and a non-null one do not.
                if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) {
                    return false;
                }
                String tableName = f.b.e().k();
                String otherTableName = other.f.b.e().k();
                if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
                    return false;
                }
                // Equal only when the realm string, the table name and the row key all match.
                return f.b.getIndex() == other.f.b.getIndex();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        y_2<MiniAppSettingsRealm> state = this.f;
        String realmPath = state.c.f.c_3;
        String tableName = state.b.e().k();
        long rowIndex = this.f.b.getIndex();
        // The value starts at 527 and folds in each part with factor 31. With both strings null
        // and row key 5, the result is 527·31·31 + 5 = 506452. The row key is folded by XOR of its
        // high and low halves, so key 2^32 + 1 contributes 0.
        return ((527 + (realmPath != null ? realmPath.hashCode() : 0)) * 31 + (tableName != null ? tableName.hashCode() : 0)) * 31
                + (int) (rowIndex >>> 32 ^ rowIndex);
    }

    @Override
    public void l0(String value) {
        y_2<MiniAppSettingsRealm> state = this.f;
        if (state.a) {
            if (!state.d) {
                return;
            }
            v.a.x2.o row = state.b;
            if (value == null) {
                row.e().s(e.i, row.getIndex(), true);
                return;
            }
            row.e().t(e.i, row.getIndex(), value, true);
            return;
        }
        state.c.h();
        if (value == null) {
            this.f.b.g(e.i);
            return;
        }
        this.f.b.d(e.i, value);
    }

    @Override
    public String n2() {
        f.c.h();
        return f.b.p(e.i);
    }

    @Override
    public String p1() {
        f.c.h();
        return f.b.p(e.g);
    }

    @Override
    public String toString() {
        // When i0.h3 rejects this object, the fixed text is returned and no getter is called.
        if (!i0.h3(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ConfigHtmlFilesRealm = proxy[");
        stringBuilder.append("{privacyPolicy:");
        // Each field is printed as its value, or the text "null", between its label and a closing
        // brace, with commas separating the groups.
        ProxyStringHelper.appendAll(stringBuilder, P() != null ? P() : "null", "}", ",", "{termsAndConditions:");
        ProxyStringHelper.appendAll(stringBuilder, p1() != null ? p1() : "null", "}", ",", "{faqs:");
        ProxyStringHelper.appendAll(stringBuilder, G2() != null ? G2() : "null", "}", ",", "{fees:");
        return ProxyStringHelper.appendAndBuild(stringBuilder, n2() != null ? n2() : "null", "}", "]");
    }

    @Override
    public void v2(String value) {
        y_2<MiniAppSettingsRealm> state = this.f;
        if (state.a) {
            if (!state.d) {
                return;
            }
            v.a.x2.o row = state.b;
            if (value == null) {
                row.e().s(e.f, row.getIndex(), true);
                return;
            }
            row.e().t(e.f, row.getIndex(), value, true);
            return;
        }
        state.c.h();
        if (value == null) {
            this.f.b.g(e.f);
            return;
        }
        this.f.b.d(e.f, value);
    }

    /**
     * Holds the four column keys in f, g, h and i, plus e, which j3 uses as the highest column
     * index when it sizes its builder.
     */
    public static final class a extends v.a.x2.c {
        public long f;
        public long g;
        public long h;
        public long i;
        public long e;

        public a(OsSchemaInfo schemaInfo) {
            super(4, true);
            // The table name must match the one in the static schema, or the four lookups below
            // run against another table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ConfigHtmlFilesRealm");
            f = a("privacyPolicy", "privacyPolicy", objectSchemaInfo);
            g = a("termsAndConditions", "termsAndConditions", objectSchemaInfo);
            h = a("faqs", "faqs", objectSchemaInfo);
            i = a("fees", "fees", objectSchemaInfo);
            // This value sets the builder size in j3, so it must cover every key above.
            e = objectSchemaInfo.a();
        }

        @Override
        public final void b(v.a.x2.c rawSrc, v.a.x2.c rawDst) {
            h1.a src = (h1.a) rawSrc;
            h1.a dst = (h1.a) rawDst;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.e = src.e;
        }
    }
}

/*
 * Maps a record of fifteen integer properties onto rows of a Realm table and back.
 * ConfigVersionsRealmColumnInfo turns the property names into column indexes. Z2 takes that column
 * info and the proxyState values from the context returned by v.a.a.l_2.get(), and each getter and
 * setter then works on proxyState.b at one of those indexes. The static insert methods copy a
 * plain object's getter values into new rows and record the row indexes in the caller's cache.
 * createDetachedCopy fills a new MetricsRealm from an existing one, and copyOrUpdate builds a row,
 * places it in that context and wraps it in a new proxy.
 */
package app.realm.model2;

import app.realm.model.MetricsRealm;
import common.util.text.outline.ProxyStringHelper;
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
 * Extends MetricsRealm so a proxy can be handed out wherever a MetricsRealm is expected. It
 * implements v.a.x2.m through W1, and the static methods below call W1 to test whether an object
 * already has a row in the target Realm file.
 */
public class ConfigVersionsRealmProxy
        extends MetricsRealm
        implements v.a.x2.m, ConfigVersionsRealmProxyInterface {

    /**
     * Built once, when the class is loaded, by the static block below. It lists the fifteen
     * properties in the same order that the column info and accessors use. Adding a property means
     * adding a builder call here, raising the count of 15 in both places, and adding an index
     * field, a constructor line, a copy line, a getter and setter pair, and a write in each insert
     * and copy method.
     */
    public static final OsObjectSchemaInfo schemaInfo;

    static {
        // The class name passed here is the same key that ConfigVersionsRealmColumnInfo passes to
        // schemaInfo.a when it resolves column indexes, so renaming one without the other breaks
        // that link. The 15 matches the number of builder.b calls that follow.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("ConfigVersionsRealm", 15, 0);
        // Every property is declared as RealmFieldType.INTEGER with the same three flags (false,
        // false, true). The getters narrow the stored value to int, and the setters and insert
        // paths widen an int back to long.
        builder.b("dynamicScreens", RealmFieldType.INTEGER, false, false, true);
        builder.b("appConfig", RealmFieldType.INTEGER, false, false, true);
        builder.b("properties", RealmFieldType.INTEGER, false, false, true);
        builder.b("termsConditions", RealmFieldType.INTEGER, false, false, true);
        builder.b("faq", RealmFieldType.INTEGER, false, false, true);
        builder.b("privacyPolicy", RealmFieldType.INTEGER, false, false, true);
        builder.b("bundles", RealmFieldType.INTEGER, false, false, true);
        builder.b("services", RealmFieldType.INTEGER, false, false, true);
        builder.b("banks", RealmFieldType.INTEGER, false, false, true);
        builder.b("businessCategories", RealmFieldType.INTEGER, false, false, true);
        builder.b("businesses", RealmFieldType.INTEGER, false, false, true);
        builder.b("actionItems", RealmFieldType.INTEGER, false, false, true);
        builder.b("discoverCards", RealmFieldType.INTEGER, false, false, true);
        builder.b("userNetworks", RealmFieldType.INTEGER, false, false, true);
        builder.b("appProperties", RealmFieldType.INTEGER, false, false, true);
        // The schema object produced by builder.d() is kept in the public static field, so it is
        // shared by all proxy instances.
        schemaInfo = builder.d();
    }

    /**
     * Holds the column index for each property. Z2 sets it by casting context.c, which
     * copyOrUpdate fills with the result of schema.f.a(MetricsRealm.class). Every accessor reads
     * one of its index fields.
     */
    public ConfigVersionsRealmColumnInfo columnInfo;
    /**
     * Stays null until Z2 runs; Z2 returns early whenever it is already non-null. Its b field
     * receives the row that copyOrUpdate stores in the context, and its c field receives the
     * realm, whose f.c_3 path equals and hashCode compare.
     */
    public v.a.y_2<MetricsRealm> proxyState;

    public ConfigVersionsRealmProxy() {
        proxyState.b();
    }

    /**
     * Binds this proxy at most once: a second call leaves the first binding in place. It copies
     * the five context fields that copyOrUpdate sets just before constructing a proxy, so it sees
     * that row only while the context still holds those values, that is, before copyOrUpdate calls
     * objectContext2.a().
     */
    @Override
    public void Z2() {
        if (proxyState != null) {
            return;
        }
        final v.a.a.c context = (v.a.a.c) v.a.a.l_2.get();
        // The cast succeeds only when the context was filled with column info of this exact nested
        // type; any other v.a.x2.c subtype raises ClassCastException here.
        columnInfo = (ConfigVersionsRealmColumnInfo) context.c;
        proxyState = new v.a.y_2<MetricsRealm>(this);
        // The context's a field, which copyOrUpdate sets to the target realm, lands in
        // proxyState.c; equals, hashCode and the accessors later reach the realm through c.
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }

    /**
     * Returns null for a proxy on which Z2 has not run. The static methods only reach W1 after an
     * instanceof check, and they read its c and b fields.
     */
    @Override
    public v.a.y_2<?> W1() {
        return proxyState;
    }

    /**
     * Calls proxyState.c.h() before touching the row, then reads the column at dynamicScreensIndex
     * as a long and narrows it to int. The narrowing keeps the low 32 bits only: a stored
     * 4294967297 comes back as 1, and 2147483648 comes back as -2147483648.
     */
    @Override
    public int getDynamicScreens() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.dynamicScreensIndex);
    }

    /**
     * Takes one of two write paths. When proxyState.a is true, the value is written through the
     * row's table with the row's own index, or silently dropped if proxyState.d is false.
     * Otherwise proxyState.c.h() is called first and the value goes straight to proxyState.b.s. In
     * both paths the int widens to long without loss, so -1 is stored as -1.
     */
    @Override
    public void setDynamicScreens(int value) {
        // With a true and d false, the call returns before any write, so the caller gets no error
        // and the stored value stays unchanged.
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            // row.getIndex() supplies the row position, because this path writes through the table
            // returned by row.e() rather than through the row itself. The trailing true is passed
            // on to r unchanged.
            row.e().r(columnInfo.dynamicScreensIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.dynamicScreensIndex, value);
        }
    }

    /**
     * Same read sequence as getDynamicScreens, on the column resolved for the name "appConfig".
     */
    @Override
    public int getAppConfig() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.appConfigIndex);
    }

    /**
     * Same two write paths as setDynamicScreens, using appConfigIndex for both the table write and
     * the row write.
     */
    @Override
    public void setAppConfig(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.appConfigIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.appConfigIndex, value);
        }
    }


    /**
     * Reads the column resolved for "properties", narrowing the stored long to int.
     */
    @Override
    public int getProperties() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.propertiesIndex);
    }

    @Override
    public void setProperties(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.propertiesIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.propertiesIndex, value);
        }
    }


    /**
     * Reads the column resolved for "termsConditions"; proxyState.c.h() runs before the read, as
     * in every getter here.
     */
    @Override
    public int getTermsConditions() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.termsConditionsIndex);
    }

    @Override
    public void setTermsConditions(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.termsConditionsIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.termsConditionsIndex, value);
        }
    }


    /**
     * Reads the column resolved for "faq", narrowing the stored long to int.
     */
    @Override
    public int getFaq() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.faqIndex);
    }

    @Override
    public void setFaq(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.faqIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.faqIndex, value);
        }
    }


    @Override
    public int getPrivacyPolicy() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.privacyPolicyIndex);
    }

    @Override
    public void setPrivacyPolicy(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.privacyPolicyIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.privacyPolicyIndex, value);
        }
    }


    /**
     * Reads the column resolved for "bundles", narrowing the stored long to int.
     */
    @Override
    public int getBundles() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.bundlesIndex);
    }

    @Override
    public void setBundles(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.bundlesIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.bundlesIndex, value);
        }
    }


    @Override
    public int getServices() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.servicesIndex);
    }

    @Override
    public void setServices(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.servicesIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.servicesIndex, value);
        }
    }


    /**
     * Reads the column resolved for "banks", narrowing the stored long to int.
     */
    @Override
    public int getBanks() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.banksIndex);
    }

    @Override
    public void setBanks(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.banksIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.banksIndex, value);
        }
    }


    @Override
    public int getBusinessCategories() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.businessCategoriesIndex);
    }

    @Override
    public void setBusinessCategories(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.businessCategoriesIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.businessCategoriesIndex, value);
        }
    }


    /**
     * Reads the column resolved for "businesses", which has its own index, distinct from
     * businessCategoriesIndex.
     */
    @Override
    public int getBusinesses() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.businessesIndex);
    }

    @Override
    public void setBusinesses(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.businessesIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.businessesIndex, value);
        }
    }


    @Override
    public int getActionItems() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.actionItemsIndex);
    }

    @Override
    public void setActionItems(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.actionItemsIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.actionItemsIndex, value);
        }
    }


    /**
     * Reads the column resolved for "discoverCards", narrowing the stored long to int.
     */
    @Override
    public int getDiscoverCards() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.discoverCardsIndex);
    }

    @Override
    public void setDiscoverCards(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.discoverCardsIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.discoverCardsIndex, value);
        }
    }


    @Override
    public int getUserNetworks() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.userNetworksIndex);
    }

    @Override
    public void setUserNetworks(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.userNetworksIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.userNetworksIndex, value);
        }
    }


    /**
     * Reads the last of the fifteen columns, resolved for "appProperties"; toString reads it last
     * as well.
     */
    @Override
    public int getAppProperties() {
        proxyState.c.h();
        return (int) proxyState.b.n(columnInfo.appPropertiesIndex);
    }

    /**
     * Same two write paths as the other setters. The value is dropped when proxyState.a is true
     * and proxyState.d is false.
     */
    @Override
    public void setAppProperties(int value) {
        if (proxyState.a) {
            if (!proxyState.d) {
                return;
            }

            final v.a.x2.o row = proxyState.b;
            row.e().r(columnInfo.appPropertiesIndex, row.getIndex(), value, true);
        } else {
            proxyState.c.h();
            proxyState.b.s(columnInfo.appPropertiesIndex, value);
        }
    }


    /**
     * Returns the fixed text "Invalid object" without reading any column when v.a.i0.h3(this) is
     * false. Otherwise it calls all fifteen getters in schema order. With every value 0, the built
     * text starts "ConfigVersionsRealm = proxy[{dynamicScreens:0},{appConfig:0},". The last
     * field's text is passed with "}" and "]" to ProxyStringHelper.appendAndBuild, whose result is
     * returned.
     */
    @Override
    public String toString() {
        if (!v.a.i0.h3(this)) {
            return "Invalid object";
        }
        return ProxyStringHelper.appendAndBuild(new StringBuilder("ConfigVersionsRealm = proxy[")
                .append("{dynamicScreens:")
                .append(getDynamicScreens())
                .append("}")
                .append(",")
                .append("{appConfig:")
                .append(getAppConfig())
                .append("}")
                .append(",")
                .append("{properties:")
                .append(getProperties())
                .append("}")
                .append(",")
                .append("{termsConditions:")
                .append(getTermsConditions())
                .append("}")
                .append(",")
                .append("{faq:")
                .append(getFaq())
                .append("}")
                .append(",")
                .append("{privacyPolicy:")
                .append(getPrivacyPolicy())
                .append("}")
                .append(",")
                .append("{bundles:")
                .append(getBundles())
                .append("}")
                .append(",")
                .append("{services:")
                .append(getServices())
                .append("}")
                .append(",")
                .append("{banks:")
                .append(getBanks())
                .append("}")
                .append(",")
                .append("{businessCategories:")
                .append(getBusinessCategories())
                .append("}")
                .append(",")
                .append("{businesses:")
                .append(getBusinesses())
                .append("}")
                .append(",")
                .append("{actionItems:")
                .append(getActionItems())
                .append("}")
                .append(",")
                .append("{discoverCards:")
                .append(getDiscoverCards())
                .append("}")
                .append(",")
                .append("{userNetworks:")
                .append(getUserNetworks())
                .append("}")
                .append(",")
                .append("{appProperties:")
                .append(getAppProperties()), "}", "]");
    }

    /**
     * Two proxies are equal when their realm paths, table names and row indexes all match; the
     * stored column values are never compared. Because getClass() must match exactly, a plain
     * MetricsRealm or a subclass instance is never equal to a proxy. Each null-aware comparison
     * treats two null strings as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ConfigVersionsRealmProxy.class != o.getClass()) {
            return false;
        }
        ConfigVersionsRealmProxy other = (ConfigVersionsRealmProxy) o;
        // Both paths are read through proxyState.c, so both proxies must have been bound by Z2, or
        // this line throws NullPointerException.
        String pathname = proxyState.c.f.c_3;
        String otherPathname = other.proxyState.c.f.c_3;
        if (pathname != null ? !pathname.equals(otherPathname) : otherPathname != null) {
            return false;
        }
        String tableName = proxyState.b.e().k();
        String otherTableName = other.proxyState.b.e().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        // The row index is checked last, after both string comparisons have passed.
        return proxyState.b.getIndex() == other.proxyState.b.getIndex();
    }

    /**
     * Combines the same three values that equals compares, so equal proxies get equal hashes.
     * Example: with null path and table name and row index 5, 17 becomes 31*17 = 527, then 31*527
     * = 16337, then 31*16337 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        final String pathname = proxyState.c.f.c_3;
        final String tableName = proxyState.b.e().k();
        final long rowIndex = proxyState.b.getIndex();

        int result = 17;
        result = 31 * result + (pathname != null ? pathname.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the row index into the low ones before the int cast. For row
        // index 4294967296, the shift gives 1, the XOR gives 4294967297, and the cast leaves 1.
        result = 31 * result + (int)(rowIndex ^ (rowIndex >>> 32));
        return result;
    }
    /**
     * An object that already belongs to a realm with the same path (W1().c.f.c_3 equal to
     * realm.f.c_3) gets its existing row index back. No row is created and the cache is not
     * written for it. Any other object gets a new row holding its fifteen getter values, and the
     * new row index is returned.
     */
    public static long insert(v.a.z_2 realm, MetricsRealm object, Map<v.a.g0,Long> cache) {
        if (object instanceof v.a.x2.m && ((v.a.x2.m)object).W1().c != null && ((v.a.x2.m)object).W1().c.f.c_3.equals(realm.f.c_3)) {
            return ((v.a.x2.m)object).W1().b.getIndex();
        }
        Table table = realm.m.g(MetricsRealm.class);
        long tableNativePtr = table.e;
        v.a.m0 schema = realm.m;
        // schema.a() is called before schema.f.a looks up the column info; every static method
        // here keeps this order.
        schema.a();
        ConfigVersionsRealmColumnInfo columnInfo = (ConfigVersionsRealmColumnInfo) schema.f.a(MetricsRealm.class);
        // OsObject.createRow adds an empty row and returns its index; the fifteen writes below
        // then fill that row cell by cell.
        long rowIndex = OsObject.createRow(table);
        // The object is mapped to its row before the cells are written, so the cache already holds
        // the index during the writes.
        cache.put(object, rowIndex);
        // Each getter value is widened to long and written at the resolved column and the new row.
        // Every Table.nativeSetLong call in these methods passes false as the last argument.
        Table.nativeSetLong(tableNativePtr, columnInfo.dynamicScreensIndex, rowIndex, object.getDynamicScreens(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.appConfigIndex, rowIndex, object.getAppConfig(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.propertiesIndex, rowIndex, object.getProperties(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.termsConditionsIndex, rowIndex, object.getTermsConditions(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.faqIndex, rowIndex, object.getFaq(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.privacyPolicyIndex, rowIndex, object.getPrivacyPolicy(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.bundlesIndex, rowIndex, object.getBundles(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.servicesIndex, rowIndex, object.getServices(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.banksIndex, rowIndex, object.getBanks(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.businessCategoriesIndex, rowIndex, object.getBusinessCategories(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.businessesIndex, rowIndex, object.getBusinesses(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.actionItemsIndex, rowIndex, object.getActionItems(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.discoverCardsIndex, rowIndex, object.getDiscoverCards(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNetworksIndex, rowIndex, object.getUserNetworks(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.appPropertiesIndex, rowIndex, object.getAppProperties(), false);
        return rowIndex;
    }

    /**
     * Resolves the table, native pointer and column info once and reuses them for every element.
     * Each element is cast to MetricsRealm, so an element of another type throws
     * ClassCastException. An element already in the cache is skipped: for the sequence A, B, A
     * with a fresh cache, two rows are created and the second A is passed over.
     */
    public static void insertList(v.a.z_2 realm, Iterator<? extends v.a.g0> object, Map<v.a.g0,Long> cache) {
        Table table = realm.m.g(MetricsRealm.class);
        long tableNativePtr = table.e;
        v.a.m0 schema = realm.m;
        schema.a();
        ConfigVersionsRealmColumnInfo columnInfo = (ConfigVersionsRealmColumnInfo) schema.f.a(MetricsRealm.class);
        while (object.hasNext()) {
            // The variable is typed as the accessor interface so the fifteen getters can be called
            // on it; this is why the cache writes below go through a raw Map cast.
            ConfigVersionsRealmProxyInterface object2 = (MetricsRealm) object.next();
            if(cache.containsKey(object2)) {
                continue;
            }
            // Objects already stored in this Realm file keep their existing row
            if (object2 instanceof v.a.x2.m && ((v.a.x2.m)object2).W1().c != null && ((v.a.x2.m)object2).W1().c.f.c_3.equals(realm.f.c_3)) {
                ((Map) cache).put(object2, ((v.a.x2.m)object2).W1().b.getIndex());
                // An element already stored in this file is only recorded in the cache, with its
                // existing row index, and no new row is made for it.
                continue;
            }
            // Only elements that are neither cached nor already stored in this file reach this
            // point; each of them gets exactly one new row.
            long rowIndex = OsObject.createRow(table);
            ((Map) cache).put(object2, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.dynamicScreensIndex, rowIndex, object2.getDynamicScreens(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.appConfigIndex, rowIndex, object2.getAppConfig(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.propertiesIndex, rowIndex, object2.getProperties(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.termsConditionsIndex, rowIndex, object2.getTermsConditions(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.faqIndex, rowIndex, object2.getFaq(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.privacyPolicyIndex, rowIndex, object2.getPrivacyPolicy(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.bundlesIndex, rowIndex, object2.getBundles(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.servicesIndex, rowIndex, object2.getServices(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.banksIndex, rowIndex, object2.getBanks(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.businessCategoriesIndex, rowIndex, object2.getBusinessCategories(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.businessesIndex, rowIndex, object2.getBusinesses(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.actionItemsIndex, rowIndex, object2.getActionItems(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.discoverCardsIndex, rowIndex, object2.getDiscoverCards(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userNetworksIndex, rowIndex, object2.getUserNetworks(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.appPropertiesIndex, rowIndex, object2.getAppProperties(), false);
        }
    }

    /**
     * Follows the same steps as insert: an object already stored in a realm with the same path
     * returns its row index, and any other object gets a newly created row filled from its fifteen
     * getters.
     */
    public static long insertOrUpdate(v.a.z_2 realm, MetricsRealm object, Map<v.a.g0,Long> cache) {
        if (object instanceof v.a.x2.m && ((v.a.x2.m)object).W1().c != null && ((v.a.x2.m)object).W1().c.f.c_3.equals(realm.f.c_3)) {
            return ((v.a.x2.m)object).W1().b.getIndex();
        }
        Table table = realm.m.g(MetricsRealm.class);
        long tableNativePtr = table.e;
        v.a.m0 schema = realm.m;
        schema.a();
        ConfigVersionsRealmColumnInfo columnInfo = (ConfigVersionsRealmColumnInfo) schema.f.a(MetricsRealm.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.dynamicScreensIndex, rowIndex, object.getDynamicScreens(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.appConfigIndex, rowIndex, object.getAppConfig(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.propertiesIndex, rowIndex, object.getProperties(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.termsConditionsIndex, rowIndex, object.getTermsConditions(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.faqIndex, rowIndex, object.getFaq(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.privacyPolicyIndex, rowIndex, object.getPrivacyPolicy(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.bundlesIndex, rowIndex, object.getBundles(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.servicesIndex, rowIndex, object.getServices(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.banksIndex, rowIndex, object.getBanks(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.businessCategoriesIndex, rowIndex, object.getBusinessCategories(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.businessesIndex, rowIndex, object.getBusinesses(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.actionItemsIndex, rowIndex, object.getActionItems(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.discoverCardsIndex, rowIndex, object.getDiscoverCards(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNetworksIndex, rowIndex, object.getUserNetworks(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.appPropertiesIndex, rowIndex, object.getAppProperties(), false);
        return rowIndex;
    }

    /**
     * Follows the same loop as insertList: cached elements are skipped, elements already stored in
     * this file record their existing index, and each remaining element gets one new row.
     */
    public static void insertOrUpdateList(v.a.z_2 realm, Iterator<? extends v.a.g0> object, Map<v.a.g0,Long> cache) {
        Table table = realm.m.g(MetricsRealm.class);
        long tableNativePtr = table.e;
        v.a.m0 schema = realm.m;
        schema.a();
        ConfigVersionsRealmColumnInfo columnInfo = (ConfigVersionsRealmColumnInfo) schema.f.a(MetricsRealm.class);
        while (object.hasNext()) {
            ConfigVersionsRealmProxyInterface object2 = (MetricsRealm) object.next();
            if(cache.containsKey(object2)) {
                continue;
            }
            // Objects already stored in this Realm file keep their existing row
            if (object2 instanceof v.a.x2.m && ((v.a.x2.m)object2).W1().c != null && ((v.a.x2.m)object2).W1().c.f.c_3.equals(realm.f.c_3)) {
                ((Map) cache).put(object2, ((v.a.x2.m)object2).W1().b.getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            ((Map) cache).put(object2, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.dynamicScreensIndex, rowIndex, object2.getDynamicScreens(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.appConfigIndex, rowIndex, object2.getAppConfig(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.propertiesIndex, rowIndex, object2.getProperties(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.termsConditionsIndex, rowIndex, object2.getTermsConditions(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.faqIndex, rowIndex, object2.getFaq(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.privacyPolicyIndex, rowIndex, object2.getPrivacyPolicy(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.bundlesIndex, rowIndex, object2.getBundles(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.servicesIndex, rowIndex, object2.getServices(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.banksIndex, rowIndex, object2.getBanks(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.businessCategoriesIndex, rowIndex, object2.getBusinessCategories(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.businessesIndex, rowIndex, object2.getBusinesses(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.actionItemsIndex, rowIndex, object2.getActionItems(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.discoverCardsIndex, rowIndex, object2.getDiscoverCards(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userNetworksIndex, rowIndex, object2.getUserNetworks(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.appPropertiesIndex, rowIndex, object2.getAppProperties(), false);
        }
    }

    /**
     * Returns null once currentDepth exceeds maxDepth; with maxDepth 2, depth 2 is still copied
     * and depth 3 gives null. Each source object maps to at most one copy in the cache. The copy
     * is filled through the fifteen setters from the source's getters, so it shares no row with
     * the source.
     */
    public static MetricsRealm createDetachedCopy(MetricsRealm realmObject, int currentDepth, int maxDepth, Map<v.a.g0, v.a.x2.m.a<v.a.g0>> cache) {
        if (currentDepth > maxDepth) {
            return null;
        }
        MetricsRealm unmanagedObject;
        v.a.x2.m.a<v.a.g0> cachedObject = cache.get(realmObject);
        // On the first visit, a new MetricsRealm is created and stored in the cache together with
        // the current depth, before any field is copied.
        if(cachedObject == null) {
            unmanagedObject = new MetricsRealm();
            cache.put(realmObject, new v.a.x2.m.a<v.a.g0>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth is reused as it is
            if(currentDepth >= cachedObject.a) {
                return (MetricsRealm) cachedObject.b;
            } else {
                // A request from a shallower depth reuses the same copy object, lowers the entry's
                // depth to the current one, and then refills all fifteen fields below. For
                // example, an entry at depth 2 asked for at depth 1 keeps its identity and is
                // stored with depth 1.
                unmanagedObject = (MetricsRealm) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        unmanagedObject.setDynamicScreens(realmObject.getDynamicScreens());
        unmanagedObject.setAppConfig(realmObject.getAppConfig());
        unmanagedObject.setProperties(realmObject.getProperties());
        unmanagedObject.setTermsConditions(realmObject.getTermsConditions());
        unmanagedObject.setFaq(realmObject.getFaq());
        unmanagedObject.setPrivacyPolicy(realmObject.getPrivacyPolicy());
        unmanagedObject.setBundles(realmObject.getBundles());
        unmanagedObject.setServices(realmObject.getServices());
        unmanagedObject.setBanks(realmObject.getBanks());
        unmanagedObject.setBusinessCategories(realmObject.getBusinessCategories());
        unmanagedObject.setBusinesses(realmObject.getBusinesses());
        unmanagedObject.setActionItems(realmObject.getActionItems());
        unmanagedObject.setDiscoverCards(realmObject.getDiscoverCards());
        unmanagedObject.setUserNetworks(realmObject.getUserNetworks());
        unmanagedObject.setAppProperties(realmObject.getAppProperties());

        return unmanagedObject;
    }

    /**
     * Returns the object itself when it already belongs to a realm with the same e value and the
     * same path. It throws IllegalArgumentException when the object's realm has a different e
     * value. Otherwise it returns a previously cached copy or builds a new row and proxy. An
     * object whose realm has the same e value but a different path falls through and is copied.
     */
    public static MetricsRealm copyOrUpdate(v.a.z_2 realm, ConfigVersionsRealmColumnInfo columnInfo, MetricsRealm object, boolean update, Map<v.a.g0, v.a.x2.m> cache, Set<v.a.p> fields) {
        // Objects from another thread are rejected; objects already in this Realm file are returned unchanged
        if (object instanceof v.a.x2.m) {
            final v.a.a otherRealm = ((v.a.x2.m)object).W1().c;
            if (otherRealm != null) {
                if (otherRealm.e == realm.e) {
                    if (otherRealm.f.c_3.equals(realm.f.c_3)) {
                        return object;
                    }
                } else {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }
        v.a.a.c objectContext = (v.a.a.c) v.a.a.l_2.get();
        // The cache maps each source object to the proxy made for it, so a second call with the
        // same source returns that proxy instead of creating another row.
        MetricsRealm realmModel = (MetricsRealm) cache.get(object);
        if (realmModel != null) {
            return realmModel;
        }

        realmModel = (MetricsRealm) cache.get(object);
        if (realmModel != null) {
            return realmModel;
        } else {
            Table table = realm.m.g(MetricsRealm.class);
            // The builder is sized by columnInfo.maxColumnIndex and takes the caller's field set.
            // It receives all fifteen getter values, one per resolved column index.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, fields);

            builder.C(columnInfo.dynamicScreensIndex, object.getDynamicScreens());
            builder.C(columnInfo.appConfigIndex, object.getAppConfig());
            builder.C(columnInfo.propertiesIndex, object.getProperties());
            builder.C(columnInfo.termsConditionsIndex, object.getTermsConditions());
            builder.C(columnInfo.faqIndex, object.getFaq());
            builder.C(columnInfo.privacyPolicyIndex, object.getPrivacyPolicy());
            builder.C(columnInfo.bundlesIndex, object.getBundles());
            builder.C(columnInfo.servicesIndex, object.getServices());
            builder.C(columnInfo.banksIndex, object.getBanks());
            builder.C(columnInfo.businessCategoriesIndex, object.getBusinessCategories());
            builder.C(columnInfo.businessesIndex, object.getBusinesses());
            builder.C(columnInfo.actionItemsIndex, object.getActionItems());
            builder.C(columnInfo.discoverCardsIndex, object.getDiscoverCards());
            builder.C(columnInfo.userNetworksIndex, object.getUserNetworks());
            builder.C(columnInfo.appPropertiesIndex, object.getAppProperties());

            // builder.Q() yields the UncheckedRow that the new proxy is bound to, through the
            // context fields set below.
            UncheckedRow row = builder.Q();
            v.a.a.c objectContext2 = (v.a.a.c) v.a.a.l_2.get();
            v.a.m0 schemaColumnInfo = realm.m;
            schemaColumnInfo.a();
            v.a.x2.c columnInfo2 = schemaColumnInfo.f.a(MetricsRealm.class);
            List<String> excludeFields = Collections.emptyList();
            // These five fields are the ones Z2 copies into a proxy's columnInfo and proxyState.
            // The column info comes from the realm's schema rather than from the columnInfo
            // parameter, and the excluded-field list is empty.
            objectContext2.a = realm;
            objectContext2.b = row;
            objectContext2.c = columnInfo2;
            objectContext2.d = false;
            objectContext2.e = excludeFields;
            // The context is filled before the proxy is constructed, and objectContext2.a() is
            // called only afterwards, so whatever reads the context while the proxy is being
            // created sees this row.
            ConfigVersionsRealmProxy realmObjectCopy = new ConfigVersionsRealmProxy();
            objectContext2.a();
            // The new proxy is cached under the source object, which is what the lookup at the
            // start of this method checks on later calls.
            cache.put(object, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    public static ConfigVersionsRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ConfigVersionsRealmColumnInfo(schemaInfo);
    }

    /**
     * Holds one column index per property, plus maxColumnIndex, which copyOrUpdate passes to
     * OsObjectBuilder. The 15 given to super matches the fifteen index fields.
     */
    public static final class ConfigVersionsRealmColumnInfo
            extends v.a.x2.c {

        public long dynamicScreensIndex;
        public long appConfigIndex;
        public long propertiesIndex;
        public long termsConditionsIndex;
        public long faqIndex;
        public long privacyPolicyIndex;
        public long bundlesIndex;
        public long servicesIndex;
        public long banksIndex;
        public long businessCategoriesIndex;
        public long businessesIndex;
        public long actionItemsIndex;
        public long discoverCardsIndex;
        public long userNetworksIndex;
        public long appPropertiesIndex;
        public long maxColumnIndex;

        public ConfigVersionsRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(15, true);
            // Looks up the object schema by the same class name that the static block declares,
            // then fills each index field from a() called with the property name twice.
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ConfigVersionsRealm");
            this.dynamicScreensIndex = a("dynamicScreens", "dynamicScreens", objectSchemaInfo);
            this.appConfigIndex = a("appConfig", "appConfig", objectSchemaInfo);
            this.propertiesIndex = a("properties", "properties", objectSchemaInfo);
            this.termsConditionsIndex = a("termsConditions", "termsConditions", objectSchemaInfo);
            this.faqIndex = a("faq", "faq", objectSchemaInfo);
            this.privacyPolicyIndex = a("privacyPolicy", "privacyPolicy", objectSchemaInfo);
            this.bundlesIndex = a("bundles", "bundles", objectSchemaInfo);
            this.servicesIndex = a("services", "services", objectSchemaInfo);
            this.banksIndex = a("banks", "banks", objectSchemaInfo);
            this.businessCategoriesIndex = a("businessCategories", "businessCategories", objectSchemaInfo);
            this.businessesIndex = a("businesses", "businesses", objectSchemaInfo);
            this.actionItemsIndex = a("actionItems", "actionItems", objectSchemaInfo);
            this.discoverCardsIndex = a("discoverCards", "discoverCards", objectSchemaInfo);
            this.userNetworksIndex = a("userNetworks", "userNetworks", objectSchemaInfo);
            this.appPropertiesIndex = a("appProperties", "appProperties", objectSchemaInfo);
            // maxColumnIndex is taken from the object schema itself, after all fifteen property
            // indexes have been resolved.
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Copies every index field, including maxColumnIndex, from src to dst. Both arguments are
         * cast to this class, so any other v.a.x2.c subtype throws ClassCastException. A new index
         * field not added here would keep its old value in dst.
         */
        @Override
        public final void b(v.a.x2.c src, v.a.x2.c dst) {
            final ConfigVersionsRealmColumnInfo src1 = (ConfigVersionsRealmColumnInfo) src;
            final ConfigVersionsRealmColumnInfo dst1 = (ConfigVersionsRealmColumnInfo) dst;
            dst1.dynamicScreensIndex = src1.dynamicScreensIndex;
            dst1.appConfigIndex = src1.appConfigIndex;
            dst1.propertiesIndex = src1.propertiesIndex;
            dst1.termsConditionsIndex = src1.termsConditionsIndex;
            dst1.faqIndex = src1.faqIndex;
            dst1.privacyPolicyIndex = src1.privacyPolicyIndex;
            dst1.bundlesIndex = src1.bundlesIndex;
            dst1.servicesIndex = src1.servicesIndex;
            dst1.banksIndex = src1.banksIndex;
            dst1.businessCategoriesIndex = src1.businessCategoriesIndex;
            dst1.businessesIndex = src1.businessesIndex;
            dst1.actionItemsIndex = src1.actionItemsIndex;
            dst1.discoverCardsIndex = src1.discoverCardsIndex;
            dst1.userNetworksIndex = src1.userNetworksIndex;
            dst1.appPropertiesIndex = src1.appPropertiesIndex;
            dst1.maxColumnIndex = src1.maxColumnIndex;
        }
    }
}

/*
 * Maps a record with five string fields onto a Realm table row. The static block registers the
 * schema for "TranslationLanguagesItemRealm" with five string properties, and the nested column
 * info class reads each property's column index from that schema. The getters and setters read and
 * write through the row kept in proxyState, which Z2 fills from a context object. The static
 * helpers bring plain objects in: copyOrUpdate builds a row with a native object builder and
 * returns a new proxy, insert and insertOrUpdate write straight into the table and return row
 * indexes, and copy makes a detached object limited by depth. Each helper records the source
 * object in a cache supplied by the caller. equals and hashCode identify a proxy by its realm's
 * c_3 string, its table name and its row index.
 */
package app.realm.model2;

import app.realm.model.SubRecordRealm;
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

public class TranslationLanguagesItemRealmProxy extends SubRecordRealm
    implements v.a.x2.m, TranslationLanguagesItemFields {

  /**
   * Schema for the "TranslationLanguagesItemRealm" type, built once by the static block with five
   * persisted string properties and no computed ones.
   */
  public static final OsObjectSchemaInfo schemaInfo;
  /**
   * Z2 fills these column indexes from the context, and every getter and setter reads its own
   * index from them.
   */
  public TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo columnInfo;
  /**
   * Z2 fills this state. It holds the realm in c (copied from the context's a), the row in b, and
   * the booleans a and d that decide how the setters write.
   */
  public y_2<SubRecordRealm> proxyState;

  static {
    // There is one slot per property, and the length matches the five entries written below. No
    // computed properties are declared, so that array is empty.
    long[] persistedProperties = new long[5];
    long[] computedProperties = new long[0];
    persistedProperties[0] = Property.nativeCreatePersistedProperty("en", Property.a(RealmFieldType.STRING, false), false, false);
    persistedProperties[1] = Property.nativeCreatePersistedProperty("sw", Property.a(RealmFieldType.STRING, false), false, false);
    persistedProperties[2] = Property.nativeCreatePersistedProperty("pt", Property.a(RealmFieldType.STRING, false), false, false);
    persistedProperties[3] = Property.nativeCreatePersistedProperty("st", Property.a(RealmFieldType.STRING, false), false, false);
    persistedProperties[4] = Property.nativeCreatePersistedProperty("fr", Property.a(RealmFieldType.STRING, false), false, false);
    // TranslationLanguagesItemColumnInfo passes this same type name when it reads the schema.
    OsObjectSchemaInfo info = new OsObjectSchemaInfo("TranslationLanguagesItemRealm", null);
    // Attaches the five persisted property handles, together with the empty computed list, to the
    // native schema before it is stored in schemaInfo.
    OsObjectSchemaInfo.nativeAddProperties(info.e, persistedProperties, computedProperties);
    schemaInfo = info;
  }

  public TranslationLanguagesItemRealmProxy() {
    proxyState.b();
  }

  /**
   * Binds the proxy to its row once; a second call returns at once because proxyState is already
   * set. It reads the fields a to e of the context returned by v.a.a.l_2.get(). copyOrUpdate fills
   * those fields (realm, row, column info, a false flag and an empty exclude list) on the object
   * from the same call, just before it constructs a proxy. They are copied into columnInfo and
   * into proxyState's c, b, d and e.
   */
  @Override
  public void Z2() {
    if (this.proxyState != null) {
      return;
    }
    v.a.a.c context = (v.a.a.c) v.a.a.l_2.get();
    // The context's c must be a TranslationLanguagesItemColumnInfo, or this cast throws
    // ClassCastException.
    this.columnInfo = (TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo) context.c;
    proxyState = new y_2<SubRecordRealm>(this);
    proxyState.c = context.a;
    proxyState.b = context.b;
    proxyState.d = context.d;
    proxyState.e = context.e;
  }

  /**
   * Calls the realm's h() before reading, then returns what the row gives for the en column index.
   * All five getters follow this pattern.
   */
  @Override
  public String getEn() {
    proxyState.c.h();
    return proxyState.b.p(columnInfo.enIndex);
  }

  /**
   * proxyState.a picks one of two write paths. When a is set, the call returns without writing
   * unless d is also set; otherwise it writes through row.e() at the row's own index, sending null
   * to s and text to t. When a is clear, the realm's h() runs first and the row takes the write
   * itself: g for null, d for text. The four other setters follow the same shape, each with its
   * own column index.
   */
  @Override
  public void setEn(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }
      v.a.x2.o row = proxyState.b;
      if (value == null) {
        row.e().s(columnInfo.enIndex, row.getIndex(), true);
      } else {
        row.e().t(columnInfo.enIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c.h();
      if (value == null) {
        proxyState.b.g(columnInfo.enIndex);
      } else {
        proxyState.b.d(columnInfo.enIndex, value);
      }
    }
  }

  /**
   * Reads the sw column the same way getEn reads en.
   */
  @Override
  public String getSw() {
    proxyState.c.h();
    return proxyState.b.p(columnInfo.swIndex);
  }

  /**
   * Writes the sw column using the same two paths and null handling as setEn.
   */
  @Override
  public void setSw(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }
      v.a.x2.o row = proxyState.b;
      if (value == null) {
        row.e().s(columnInfo.swIndex, row.getIndex(), true);
      } else {
        row.e().t(columnInfo.swIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c.h();
      if (value == null) {
        proxyState.b.g(columnInfo.swIndex);
      } else {
        proxyState.b.d(columnInfo.swIndex, value);
      }
    }
  }

  /**
   * Reads the pt column the same way getEn reads en.
   */
  @Override
  public String getPt() {
    proxyState.c.h();
    return proxyState.b.p(columnInfo.ptIndex);
  }

  /**
   * Writes the pt column using the same two paths and null handling as setEn.
   */
  @Override
  public void setPt(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }
      v.a.x2.o row = proxyState.b;
      if (value == null) {
        row.e().s(columnInfo.ptIndex, row.getIndex(), true);
      } else {
        row.e().t(columnInfo.ptIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c.h();
      if (value == null) {
        proxyState.b.g(columnInfo.ptIndex);
      } else {
        proxyState.b.d(columnInfo.ptIndex, value);
      }
    }
  }

  /**
   * Reads the st column the same way getEn reads en.
   */
  @Override
  public String getSt() {
    proxyState.c.h();
    return proxyState.b.p(columnInfo.stIndex);
  }

  /**
   * Writes the st column using the same two paths and null handling as setEn.
   */
  @Override
  public void setSt(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }
      v.a.x2.o row = proxyState.b;
      if (value == null) {
        row.e().s(columnInfo.stIndex, row.getIndex(), true);
      } else {
        row.e().t(columnInfo.stIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c.h();
      if (value == null) {
        proxyState.b.g(columnInfo.stIndex);
      } else {
        proxyState.b.d(columnInfo.stIndex, value);
      }
    }
  }

  /**
   * Reads the fr column the same way getEn reads en.
   */
  @Override
  public String getFr() {
    proxyState.c.h();
    return proxyState.b.p(columnInfo.frIndex);
  }

  /**
   * Writes the fr column using the same two paths and null handling as setEn.
   */
  @Override
  public void setFr(String value) {
    if (proxyState.a) {
      if (!proxyState.d) {
        return;
      }
      v.a.x2.o row = proxyState.b;
      if (value == null) {
        row.e().s(columnInfo.frIndex, row.getIndex(), true);
      } else {
        row.e().t(columnInfo.frIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c.h();
      if (value == null) {
        proxyState.b.g(columnInfo.frIndex);
      } else {
        proxyState.b.d(columnInfo.frIndex, value);
      }
    }
  }

  /**
   * Exposes the proxy state so the static helpers can read another object's realm (c) and row (b).
   */
  @Override
  public y_2<?> W1() {
    return proxyState;
  }

  /**
   * Builds column indexes from the given schema; each call returns a new object.
   */
  public static TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo createColumnInfo(
      OsSchemaInfo schemaInfo) {
    return new TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo(schemaInfo);
  }

  /**
   * Returns a proxy whose row holds the source object's five strings. A source whose state's realm
   * has the same c_3 string is returned unchanged. One whose realm's e differs throws
   * IllegalArgumentException, and a source already present in the cache returns its earlier proxy.
   * Otherwise a native object builder collects the five values, nativeCreateOrUpdate turns them
   * into a row, and a new proxy is constructed for that row and cached.
   */
  public static SubRecordRealm copyOrUpdate(
      z_2 realm,
      TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo columnInfo,
      SubRecordRealm object,
      boolean update,
      Map<g0, v.a.x2.m> cache,
      Set<p> flags) {
    if (object instanceof v.a.x2.m) {
      final v.a.x2.m realmObjectProxy = (v.a.x2.m) object;
      final y_2 copyRealmObjectState = realmObjectProxy.W1();
      // Only an object whose state holds a realm is checked against this realm; one without a
      // realm is copied like a plain object.
      if (copyRealmObjectState.c != null) {
        final v.a.a otherRealm = copyRealmObjectState.c;
        if (otherRealm.e != realm.e) {
          throw new IllegalArgumentException(
              "Objects which belong to Realm instances in other threads cannot be copied into this"
                  + " Realm instance.");
        }
        // When the c_3 strings are equal, the object is returned as it is: no row is written and
        // no cache entry is added.
        if (otherRealm.f.c_3.equals(realm.f.c_3)) {
          return object;
        }
      }
    }
    v.a.a.c realmObjectContext = (v.a.a.c) v.a.a.l_2.get();
    // A source copied earlier with this cache returns its proxy, so repeats share a single row.
    v.a.x2.m cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (SubRecordRealm) cachedRealmObject;
    }
    SubRecordRealm realmObject = null;
    v.a.x2.m cachedProxy = cache.get(object);
    if (cachedProxy != null) {
      realmObject = (SubRecordRealm) cachedProxy;
    } else {
      Table table = realm.m.g(SubRecordRealm.class);
      long maxColumnIndex = columnInfo.maxColumnIndex;
      OsSharedRealm sharedRealm = table.g;
      long nativeRealmPtr = sharedRealm.getNativePtr();
      long tableNativePtr = table.e;
      // rowIndex holds the native builder handle, not a row. The builder gets maxColumnIndex + 1
      // slots, so a maximum index of 4 gives 5 slots, one for each index from 0 to 4.
      long rowIndex = OsObjectBuilder.nativeCreateBuilder(maxColumnIndex + 1);
      v.a.x2.g nativeContext = sharedRealm.context;
      flags.contains(p.CHECK_SAME_VALUES_BEFORE_SET);

      // Create the proxy object and let the object builder fill the values.
      String realmGet$en = object.getEn();
      // Each column gets an explicit null or string in the builder, so a null field in the source
      // becomes null in the row.
      if (realmGet$en == null) {
        OsObjectBuilder.nativeAddNull(rowIndex, columnInfo.enIndex);
      } else {
        OsObjectBuilder.nativeAddString(rowIndex, columnInfo.enIndex, realmGet$en);
      }
      String realmGet$sw = object.getSw();
      if (realmGet$sw == null) {
        OsObjectBuilder.nativeAddNull(rowIndex, columnInfo.swIndex);
      } else {
        OsObjectBuilder.nativeAddString(rowIndex, columnInfo.swIndex, realmGet$sw);
      }
      String realmGet$pt = object.getPt();
      if (realmGet$pt == null) {
        OsObjectBuilder.nativeAddNull(rowIndex, columnInfo.ptIndex);
      } else {
        OsObjectBuilder.nativeAddString(rowIndex, columnInfo.ptIndex, realmGet$pt);
      }
      String realmGet$st = object.getSt();
      if (realmGet$st == null) {
        OsObjectBuilder.nativeAddNull(rowIndex, columnInfo.stIndex);
      } else {
        OsObjectBuilder.nativeAddString(rowIndex, columnInfo.stIndex, realmGet$st);
      }
      String realmGet$fr = object.getFr();
      if (realmGet$fr == null) {
        OsObjectBuilder.nativeAddNull(rowIndex, columnInfo.frIndex);
      } else {
        OsObjectBuilder.nativeAddString(rowIndex, columnInfo.frIndex, realmGet$fr);
      }
      UncheckedRow row;
      try {
        // Creates the row from the builder's values and wraps the returned index in an
        // UncheckedRow tied to this table.
        long createdRowIndex =
            OsObjectBuilder.nativeCreateOrUpdate(
                nativeRealmPtr, tableNativePtr, rowIndex, false, false);
        row = new UncheckedRow(nativeContext, table, createdRowIndex);
      } finally {
        // The builder is destroyed in finally, so it is freed even when row creation throws.
        OsObjectBuilder.nativeDestroyBuilder(rowIndex);
      }
      // Fills the context with the realm, the new row, the schema's column info, false and an
      // empty exclude list. These are the fields Z2 later copies into the proxy, so they are set
      // before the proxy is constructed.
      v.a.a.c objectContext = (v.a.a.c) v.a.a.l_2.get();
      m0 realmSchema = realm.m;
      realmSchema.a();
      // The proxy's column info comes from the realm schema. The columnInfo parameter only
      // supplied the builder's indexes and size above.
      v.a.x2.c columnInfo1 = realmSchema.f.a(SubRecordRealm.class);
      List<String> excludeFields = Collections.emptyList();
      objectContext.a = realm;
      objectContext.b = row;
      objectContext.c = columnInfo1;
      objectContext.d = false;
      objectContext.e = excludeFields;
      TranslationLanguagesItemRealmProxy proxy = new TranslationLanguagesItemRealmProxy();
      objectContext.a();
      // Caching the source against its proxy lets later calls with this cache return the same
      // proxy instead of building another row.
      cache.put(object, proxy);
      realmObject = proxy;
    }
    return realmObject;
  }

  /**
   * Makes an unmanaged SubRecordRealm holding the source's five strings, limited by depth. For
   * example, with maxDepth 2 a call at depth 3 returns null. A source first cached at depth 2 and
   * met again at depth 1 is refilled and its depth lowered to 1. One cached at depth 1 and met at
   * depth 2 is returned untouched.
   */
  public static SubRecordRealm copy(
      SubRecordRealm newObject,
      int newCurrentDepth,
      int maxDepth,
      Map<g0, v.a.x2.m.a<g0>> cache) {
    // This object is too deep in the graph, or missing: nothing to copy.
    if (newCurrentDepth > maxDepth || newObject == null) {
      return null;
    }

    v.a.x2.m.a<g0> cacheData = cache.get(newObject);
    final SubRecordRealm realmObject;
    if (cacheData == null) {
      // New Object never seen before: embed it in the cache and deep copy its values
      realmObject = new SubRecordRealm();
      cache.put(newObject, new v.a.x2.m.a<g0>(newCurrentDepth, realmObject));
    } else if (newCurrentDepth >= cacheData.a) {
      // New Object has previously been added to the cache, but the object already in the cache
      // has a lower or equal depth than this new entry. This means we should just return the existing object
      // without performing any update
      return (SubRecordRealm) cacheData.b;
    } else {
      // New object already in the cache, update it to the new depth
      realmObject = (SubRecordRealm) cacheData.b;
      cacheData.a = newCurrentDepth;
    }
    // Runs both for a new object and for a cached one moved to a lower depth, so the cached one
    // gets its values refreshed.
    realmObject.setEn(newObject.getEn());
    realmObject.setSw(newObject.getSw());
    realmObject.setPt(newObject.getPt());
    realmObject.setSt(newObject.getSt());
    realmObject.setFr(newObject.getFr());
    return realmObject;
  }

  /**
   * Writes an unmanaged object into a new row and returns the row index. A proxy whose realm has
   * the same c_3 string returns its own row index and writes nothing or adds a cache entry. Only
   * non-null fields are written, so null fields keep whatever the new row starts with. Unlike the
   * bulk form, this method does not look in the cache before creating a row.
   */
  public static long insert(z_2 realm, SubRecordRealm object, Map<g0, Long> cache) {
    if (object instanceof v.a.x2.m) {
      v.a.x2.m realmObjectProxy = (v.a.x2.m) object;
      y_2 proxyState2 = realmObjectProxy.W1();
      if (proxyState2.c != null && proxyState2.c.f.c_3
          .equals(realm.f.c_3)) {
        return proxyState2.b.getIndex();
      }
    }
    Table table = realm.m.g(SubRecordRealm.class);
    long tableNativePtr = table.e;
    m0 realmSchema = realm.m;
    realmSchema.a();
    TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo columnInfo = (TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo)realmSchema.f.a(SubRecordRealm.class);
    // The cache entry is made before the fields are written and maps the source to its new row
    // index.
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$en = object.getEn();
    if (realmGet$en != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.enIndex, rowIndex, realmGet$en, false);
    }
    String realmGet$sw = object.getSw();
    if (realmGet$sw != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.swIndex, rowIndex, realmGet$sw, false);
    }
    String realmGet$pt = object.getPt();
    if (realmGet$pt != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.ptIndex, rowIndex, realmGet$pt, false);
    }
    String realmGet$st = object.getSt();
    if (realmGet$st != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.stIndex, rowIndex, realmGet$st, false);
    }
    String realmGet$fr = object.getFr();
    if (realmGet$fr != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.frIndex, rowIndex, realmGet$fr, false);
    }
    return rowIndex;
  }

  /**
   * Writes each object from the iterator as the single insert does, sharing one table lookup and
   * one column info across the loop. Objects already in the cache are skipped, so a duplicate in
   * the iterator, or one written by an earlier call with the same cache, adds no row. Proxies from
   * a realm with the same c_3 string are cached with their existing row index.
   */
  public static void insert(z_2 realm, Iterator<? extends g0> objects, Map<g0, Long> cache) {
    Table table = realm.m.g(SubRecordRealm.class);
    long tableNativePtr = table.e;
    m0 realmSchema = realm.m;
    realmSchema.a();
    TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo columnInfo = (TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo)realmSchema.f.a(SubRecordRealm.class);
    SubRecordRealm object = null;
    while (objects.hasNext()) {
      object = (SubRecordRealm) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof v.a.x2.m) {
        v.a.x2.m realmObjectProxy = (v.a.x2.m) object;
        y_2 proxyState2 = realmObjectProxy.W1();
        if (proxyState2.c != null && proxyState2.c.f.c_3.equals(realm.f.c_3)) {
          cache.put(object, proxyState2.b.getIndex());
          continue;
        }
      }
      long rowIndex = OsObject.createRow(table);
      cache.put(object, rowIndex);
      // Fields are read through TranslationLanguagesItemFields, so each element must implement it
      // or this cast throws ClassCastException.
      String realmGet$en = ((TranslationLanguagesItemFields)object).getEn();
      if (realmGet$en != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.enIndex, rowIndex, realmGet$en, false);
      }
      String realmGet$sw = ((TranslationLanguagesItemFields)object).getSw();
      if (realmGet$sw != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.swIndex, rowIndex, realmGet$sw, false);
      }
      String realmGet$pt = ((TranslationLanguagesItemFields)object).getPt();
      if (realmGet$pt != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.ptIndex, rowIndex, realmGet$pt, false);
      }
      String realmGet$st = ((TranslationLanguagesItemFields)object).getSt();
      if (realmGet$st != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.stIndex, rowIndex, realmGet$st, false);
      }
      String realmGet$fr = ((TranslationLanguagesItemFields)object).getFr();
      if (realmGet$fr != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.frIndex, rowIndex, realmGet$fr, false);
      }
    }
  }

  /**
   * Works like the single insert except that every column is written, using nativeSetNull for null
   * fields, so the row ends up holding exactly the source's values. Each unmanaged object gets a
   * newly created row; no existing row is looked up.
   */
  public static long insertOrUpdate(z_2 realm, SubRecordRealm object, Map<g0, Long> cache) {
    if (object instanceof v.a.x2.m) {
      v.a.x2.m realmObjectProxy = (v.a.x2.m) object;
      y_2 proxyState2 = realmObjectProxy.W1();
      if (proxyState2.c != null && proxyState2.c.f.c_3
          .equals(realm.f.c_3)) {
        return proxyState2.b.getIndex();
      }
    }
    Table table = realm.m.g(SubRecordRealm.class);
    long tableNativePtr = table.e;
    m0 realmSchema = realm.m;
    realmSchema.a();
    TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo columnInfo = (TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo)realmSchema.f.a(SubRecordRealm.class);
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$en = object.getEn();
    if (realmGet$en != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.enIndex, rowIndex, realmGet$en, false);
    } else {
      // Null is written explicitly here, where insert leaves the column untouched.
      Table.nativeSetNull(tableNativePtr, columnInfo.enIndex, rowIndex, false);
    }
    String realmGet$sw = object.getSw();
    if (realmGet$sw != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.swIndex, rowIndex, realmGet$sw, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.swIndex, rowIndex, false);
    }
    String realmGet$pt = object.getPt();
    if (realmGet$pt != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.ptIndex, rowIndex, realmGet$pt, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.ptIndex, rowIndex, false);
    }
    String realmGet$st = object.getSt();
    if (realmGet$st != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.stIndex, rowIndex, realmGet$st, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.stIndex, rowIndex, false);
    }
    String realmGet$fr = object.getFr();
    if (realmGet$fr != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.frIndex, rowIndex, realmGet$fr, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.frIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate: it skips cached objects and same-realm proxies as the bulk insert
   * does, and writes nulls explicitly as the single insertOrUpdate does.
   */
  public static void insertOrUpdate(z_2 realm, Iterator<? extends g0> objects, Map<g0, Long> cache) {
    Table table = realm.m.g(SubRecordRealm.class);
    long tableNativePtr = table.e;
    m0 realmSchema = realm.m;
    realmSchema.a();
    TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo columnInfo = (TranslationLanguagesItemRealmProxy.TranslationLanguagesItemColumnInfo)realmSchema.f.a(SubRecordRealm.class);
    SubRecordRealm object = null;
    while (objects.hasNext()) {
      object = (SubRecordRealm) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof v.a.x2.m) {
        v.a.x2.m realmObjectProxy = (v.a.x2.m) object;
        y_2 proxyState2 = realmObjectProxy.W1();
        if (proxyState2.c != null && proxyState2.c.f.c_3.equals(realm.f.c_3)) {
          cache.put(object, proxyState2.b.getIndex());
          continue;
        }
      }
      long rowIndex = OsObject.createRow(table);
      cache.put(object, rowIndex);
      String realmGet$en = ((TranslationLanguagesItemFields)object).getEn();
      if (realmGet$en != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.enIndex, rowIndex, realmGet$en, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.enIndex, rowIndex, false);
      }
      String realmGet$sw = ((TranslationLanguagesItemFields)object).getSw();
      if (realmGet$sw != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.swIndex, rowIndex, realmGet$sw, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.swIndex, rowIndex, false);
      }
      String realmGet$pt = ((TranslationLanguagesItemFields)object).getPt();
      if (realmGet$pt != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.ptIndex, rowIndex, realmGet$pt, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.ptIndex, rowIndex, false);
      }
      String realmGet$st = ((TranslationLanguagesItemFields)object).getSt();
      if (realmGet$st != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.stIndex, rowIndex, realmGet$st, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.stIndex, rowIndex, false);
      }
      String realmGet$fr = ((TranslationLanguagesItemFields)object).getFr();
      if (realmGet$fr != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.frIndex, rowIndex, realmGet$fr, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.frIndex, rowIndex, false);
      }
    }
  }

  /**
   * Hashes the same three values equals compares: the realm's c_3 string, the table name and the
   * row index, combined with the 17 and 31 multipliers. A null string adds 0. Column values are
   * not hashed, so changing a field leaves the hash unchanged.
   */
  @Override
  public int hashCode() {
    String realmName = this.proxyState.c.f.c_3;
    String tableName = this.proxyState.b.e().k();
    long rowIndex = this.proxyState.b.getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into an int by XORing its high and low halves. Index 5 gives 5,
    // while index 4294967297 (2^32 + 1) gives 4294967296, which casts to 0.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they are of exactly this class and share the realm's c_3 string,
   * table name and row index. Separate proxy instances for one row therefore compare equal, and
   * the five strings are never compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match, so an instance of a subclass is never equal to this one.
    if (o == null || TranslationLanguagesItemRealmProxy.class != o.getClass()) return false;
    TranslationLanguagesItemRealmProxy aTranslationLanguagesItem = (TranslationLanguagesItemRealmProxy)o;

    String path = proxyState.c.f.c_3;
    String otherPath = aTranslationLanguagesItem.proxyState.c.f.c_3;
    // Two null strings match here, while a null and a non-null string do not.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.b.e().k();
    String otherTableName = aTranslationLanguagesItem.proxyState.b.e().k();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
      return false;
    }

    if (proxyState.b.getIndex() != aTranslationLanguagesItem.proxyState.b.getIndex()) return false;

    return true;
  }

  /**
   * Returns "Invalid object" without reading the row when i0.h3 rejects this proxy. Otherwise it
   * lists the columns in the order en, sw, pt, st, fr, writing a null as the text null. For
   * example, en "Hi" with the rest null gives TranslationLanguagesItemRealm =
   * proxy[{en:Hi},{sw:null},{pt:null},{st:null},{fr:null}].
   */
  @Override
  public String toString() {
    if (!i0.h3(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("TranslationLanguagesItemRealm = proxy[");
    stringBuilder.append("{");
    stringBuilder.append("en:");
    // Each getter is called twice when its value is non-null, so the realm's h() runs twice for
    // that column.
    stringBuilder.append(getEn() != null ? getEn() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("sw:");
    stringBuilder.append(getSw() != null ? getSw() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("pt:");
    stringBuilder.append(getPt() != null ? getPt() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("st:");
    stringBuilder.append(getSt() != null ? getSt() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("fr:");
    stringBuilder.append(getFr() != null ? getFr() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Holds the column index of each of the five properties, plus the schema's maximum column index,
   * all read from the native schema at construction.
   */
  public static final class TranslationLanguagesItemColumnInfo extends v.a.x2.c {

    public long enIndex;
    public long swIndex;
    public long ptIndex;
    public long stIndex;
    public long frIndex;

    // Highest column index of the schema; the object builder is sized from it.
    public long maxColumnIndex;

    public TranslationLanguagesItemColumnInfo(OsSchemaInfo info) {
      // 5 matches the number of properties registered in the static block.
      super(5, true);
      // Looks up the schema by the same type name the static block registered.
      OsObjectSchemaInfo objectSchemaInfo = info.a("TranslationLanguagesItemRealm");
      this.enIndex = a("en", "en", objectSchemaInfo);
      this.swIndex = a("sw", "sw", objectSchemaInfo);
      this.ptIndex = a("pt", "pt", objectSchemaInfo);
      this.stIndex = a("st", "st", objectSchemaInfo);
      this.frIndex = a("fr", "fr", objectSchemaInfo);
      this.maxColumnIndex = objectSchemaInfo.a();
    }

    /**
     * Copies every index, maxColumnIndex included, from src to dst. Both must be
     * TranslationLanguagesItemColumnInfo, or the casts throw ClassCastException.
     */
    @Override
    public final void b(v.a.x2.c rawSrc, v.a.x2.c rawDst) {
      final TranslationLanguagesItemColumnInfo src = (TranslationLanguagesItemColumnInfo) rawSrc;
      final TranslationLanguagesItemColumnInfo dst = (TranslationLanguagesItemColumnInfo) rawDst;
      dst.enIndex = src.enIndex;
      dst.swIndex = src.swIndex;
      dst.ptIndex = src.ptIndex;
      dst.stIndex = src.stIndex;
      dst.frIndex = src.frIndex;
      dst.maxColumnIndex = src.maxColumnIndex;
    }
  }
}

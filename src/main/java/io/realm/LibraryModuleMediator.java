/*
 * Routes operations for a fixed set of 27 model classes to the per-class helper classes in
 * app.realm.model2, with one if/else chain per operation that compares a Class with each model
 * class in turn. The methods that take objects first resolve the model class, using the superclass
 * for instances of v.a.x2.m. They then call the helper paired with that class, for example
 * UserNetworksRealm with v2, AppPreferences with t0 and TranslationItemRealm with r2.
 * MODEL_CLASSES is the only shared state; it is built once and its contents never change. An
 * unmatched class makes each chain throw the value returned by n.f, and m passes its arguments to
 * an object context before building an instance and calls that context's a() in finally.
 */
package io.realm;

import app.realm.model.ActionListItemRealm;
import app.realm.model.AppPreferences;
import app.realm.model.AppPropertyRealm;
import app.realm.model.AvailableLanguageRealm;
import app.realm.model.BankRealm;
import app.realm.model.BundleItemRealm;
import app.realm.model.BusinessCategoryRealm;
import app.realm.model.BusinessRealm;
import app.realm.model.ConfigHtmlFilesRealm;
import app.realm.model.ConfigVersionsRealm;
import app.realm.model.DiscoverCardRealm;
import app.realm.model.DynamicScreenCategoryItemRealm;
import app.realm.model.DynamicScreenItemRealm;
import app.realm.model.FavoriteContactRealm;
import app.realm.model.MetadataRealm;
import app.realm.model.MiniAppLocalInfoRealm;
import app.realm.model.MiniAppRealm;
import app.realm.model.OTTUserInfoRealm;
import app.realm.model.RecentContactRealm;
import app.realm.model.RecentContactsOfTypeRealm;
import app.realm.model.SdkCallLogPropertyRealm;
import app.realm.model.SdkCallLogRealm;
import app.realm.model.SubBundleContentRealm;
import app.realm.model.TransactionReminderAlarmRealm;
import app.realm.model.TranslationItemRealm;
import app.realm.model.TranslationLanguagesItemRealm;
import app.realm.model.UserNetworksRealm;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.realm.model2.b1;
import app.realm.model2.b2;
import app.realm.model2.d1;
import app.realm.model2.d2;
import app.realm.model2.f1;
import app.realm.model2.f2;
import app.realm.model2.h1;
import app.realm.model2.h2;
import app.realm.model2.j1;
import app.realm.model2.l1;
import app.realm.model2.m0;
import app.realm.model2.n1;
import app.realm.model2.n2;
import app.realm.model2.p1;
import app.realm.model2.p2;
import app.realm.model2.r0;
import app.realm.model2.r1;
import app.realm.model2.r2;
import app.realm.model2.t0;
import app.realm.model2.t1;
import app.realm.model2.t2;
import app.realm.model2.v0;
import app.realm.model2.v1;
import app.realm.model2.v2;
import app.realm.model2.x0;
import app.realm.model2.x1;
import v.a.x2.n;
import app.realm.model2.z0;
import app.realm.model2.z1;
import app.realm.model2.z_2;

/**
 * Uses the library's RealmModule annotation and extends n, overriding its one-letter methods. Each
 * override either returns fixed data (g, e, i and n) or dispatches on the model class to a static
 * helper method or constructor. Helper method names follow a per-helper offset. For v2 the calls
 * run i3 (b), j3 (c), k3 (d), l3 and m3 (j), n3 (k and the first element in l) and o3 (the rest in
 * l). For r1 every name is two letters later, starting at k3, and for h1, b2, x1 and v1 every name
 * is one letter later, starting at j3.
 */
@RealmModule
public class LibraryModuleMediator extends n {
    /**
     * Holds the 27 model classes this mediator accepts, and g returns this same instance on every
     * call. The if/else chains below list the same classes, so adding a class here without adding
     * a branch to each chain would make g report a class that every chain rejects with a throw.
     */
    public static final Set<Class<? extends v.a.g0>> MODEL_CLASSES;
    static {
        // The capacity argument is only a sizing hint for the backing map. The set ends up holding
        // exactly the 27 distinct classes added below, because a HashSet keeps one entry per class
        // even if an add were repeated.
        Set<Class<? extends v.a.g0>> modelClasses = new HashSet<>(27);
        // A HashSet does not keep insertion order, so the order of these adds has no effect on how
        // MODEL_CLASSES iterates. The chains below test the classes in this same order, which only
        // sets how many comparisons a lookup costs: TranslationItemRealm is the 27th test in each
        // chain.
        modelClasses.add(UserNetworksRealm.class);
        modelClasses.add(FavoriteContactRealm.class);
        modelClasses.add(AvailableLanguageRealm.class);
        modelClasses.add(AppPropertyRealm.class);
        modelClasses.add(OTTUserInfoRealm.class);
        modelClasses.add(BankRealm.class);
        modelClasses.add(ConfigHtmlFilesRealm.class);
        modelClasses.add(SubBundleContentRealm.class);
        modelClasses.add(AppPreferences.class);
        modelClasses.add(SdkCallLogPropertyRealm.class);
        modelClasses.add(BundleItemRealm.class);
        modelClasses.add(TranslationLanguagesItemRealm.class);
        modelClasses.add(RecentContactsOfTypeRealm.class);
        modelClasses.add(RecentContactRealm.class);
        modelClasses.add(MiniAppRealm.class);
        modelClasses.add(DynamicScreenItemRealm.class);
        modelClasses.add(ConfigVersionsRealm.class);
        modelClasses.add(DiscoverCardRealm.class);
        modelClasses.add(BusinessCategoryRealm.class);
        modelClasses.add(ActionListItemRealm.class);
        modelClasses.add(DynamicScreenCategoryItemRealm.class);
        modelClasses.add(BusinessRealm.class);
        modelClasses.add(SdkCallLogRealm.class);
        modelClasses.add(MiniAppLocalInfoRealm.class);
        modelClasses.add(TransactionReminderAlarmRealm.class);
        modelClasses.add(MetadataRealm.class);
        modelClasses.add(TranslationItemRealm.class);
        // After this block the mutable HashSet is reachable only through the unmodifiable wrapper,
        // so calling add or remove on MODEL_CLASSES throws UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Resolves the model class of obj, takes the schema held in realm.m, calls a() on it, reads
     * that class's column info from schema.f and passes realm, column info, obj, update, cache and
     * flags unchanged to the paired helper. The helper's result is returned cast to the model
     * type. For example, a plain BankRealm that is not a v.a.x2.m resolves to BankRealm.class and
     * goes to z0.i3 with z0.a column info. An object that implements v.a.x2.m and directly extends
     * BankRealm takes the same branch.
     */
    @Override
    public <E extends v.a.g0> E b(z_2 realm, E obj, boolean update, Map<v.a.g0, v.a.x2.m> cache, Set<v.a.p> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof v.a.x2.m) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Class.equals is an exact match. A class that extends a model class but does not
        // implement v.a.x2.m resolves to itself, matches no branch and reaches the throw at the
        // end.
        if (clazz.equals(UserNetworksRealm.class)) {
            m0 schema = realm.m;
            // Each branch of this chain calls schema.a() before it reads schema.f; keep that order
            // when adding a branch.
            schema.a();
            // The cast to v2.a holds only if schema.f.a returns v2's column-info type for
            // UserNetworksRealm. Any other type there throws ClassCastException before the helper
            // is called.
            v2.a columnInfo = (v2.a) schema.f.a(UserNetworksRealm.class);
            // clazz.cast checks at runtime that the helper's result is a UserNetworksRealm or a
            // subclass of it, so a result of another type fails here with ClassCastException
            // instead of later at the caller.
            return clazz.cast(v2.i3(realm, columnInfo, (UserNetworksRealm) obj, update, cache, flags));
        } else if (clazz.equals(FavoriteContactRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            r1.a columnInfo = (r1.a) schema.f.a(FavoriteContactRealm.class);
            // r1's method here is k3, not the i3 used by most branches. All of r1's method names
            // in this file are shifted two letters, so a branch copied from a neighbour needs its
            // name adjusted.
            return clazz.cast(r1.k3(realm, columnInfo, (FavoriteContactRealm) obj, update, cache, flags));
        } else if (clazz.equals(AvailableLanguageRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            x0.a columnInfo = (x0.a) schema.f.a(AvailableLanguageRealm.class);
            return clazz.cast(x0.i3(realm, columnInfo, (AvailableLanguageRealm) obj, update, cache, flags));
        } else if (clazz.equals(AppPropertyRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            v0.a columnInfo = (v0.a) schema.f.a(AppPropertyRealm.class);
            return clazz.cast(v0.i3(realm, columnInfo, (AppPropertyRealm) obj, update, cache, flags));
        } else if (clazz.equals(OTTUserInfoRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            z1.a columnInfo = (z1.a) schema.f.a(OTTUserInfoRealm.class);
            return clazz.cast(z1.i3(realm, columnInfo, (OTTUserInfoRealm) obj, update, cache, flags));
        } else if (clazz.equals(BankRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            z0.a columnInfo = (z0.a) schema.f.a(BankRealm.class);
            return clazz.cast(z0.i3(realm, columnInfo, (BankRealm) obj, update, cache, flags));
        } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            h1.a columnInfo = (h1.a) schema.f.a(ConfigHtmlFilesRealm.class);
            // h1 uses j3 here, one letter later than the usual i3; b2, x1 and v1 follow the same
            // one-letter shift in this chain.
            return clazz.cast(h1.j3(realm, columnInfo, (ConfigHtmlFilesRealm) obj, update, cache, flags));
        } else if (clazz.equals(SubBundleContentRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            n2.a columnInfo = (n2.a) schema.f.a(SubBundleContentRealm.class);
            return clazz.cast(n2.i3(realm, columnInfo, (SubBundleContentRealm) obj, update, cache, flags));
        } else if (clazz.equals(AppPreferences.class)) {
            m0 schema = realm.m;
            schema.a();
            t0.a columnInfo = (t0.a) schema.f.a(AppPreferences.class);
            return clazz.cast(t0.i3(realm, columnInfo, (AppPreferences) obj, update, cache, flags));
        } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            f2.a columnInfo = (f2.a) schema.f.a(SdkCallLogPropertyRealm.class);
            return clazz.cast(f2.i3(realm, columnInfo, (SdkCallLogPropertyRealm) obj, update, cache, flags));
        } else if (clazz.equals(BundleItemRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            b1.a columnInfo = (b1.a) schema.f.a(BundleItemRealm.class);
            return clazz.cast(b1.i3(realm, columnInfo, (BundleItemRealm) obj, update, cache, flags));
        } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            t2.a columnInfo = (t2.a) schema.f.a(TranslationLanguagesItemRealm.class);
            return clazz.cast(t2.i3(realm, columnInfo, (TranslationLanguagesItemRealm) obj, update, cache, flags));
        } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            d2.a columnInfo = (d2.a) schema.f.a(RecentContactsOfTypeRealm.class);
            return clazz.cast(d2.i3(realm, columnInfo, (RecentContactsOfTypeRealm) obj, update, cache, flags));
        } else if (clazz.equals(RecentContactRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            b2.a columnInfo = (b2.a) schema.f.a(RecentContactRealm.class);
            // b2 takes j3 because of the same one-letter shift noted for h1.
            return clazz.cast(b2.j3(realm, columnInfo, (RecentContactRealm) obj, update, cache, flags));
        } else if (clazz.equals(MiniAppRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            x1.a columnInfo = (x1.a) schema.f.a(MiniAppRealm.class);
            // x1 also follows the one-letter shift, so j3 here fills the slot that i3 fills in the
            // other branches.
            return clazz.cast(x1.j3(realm, columnInfo, (MiniAppRealm) obj, update, cache, flags));
        } else if (clazz.equals(DynamicScreenItemRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            p1.a columnInfo = (p1.a) schema.f.a(DynamicScreenItemRealm.class);
            return clazz.cast(p1.i3(realm, columnInfo, (DynamicScreenItemRealm) obj, update, cache, flags));
        } else if (clazz.equals(ConfigVersionsRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            j1.a columnInfo = (j1.a) schema.f.a(ConfigVersionsRealm.class);
            return clazz.cast(j1.i3(realm, columnInfo, (ConfigVersionsRealm) obj, update, cache, flags));
        } else if (clazz.equals(DiscoverCardRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            l1.a columnInfo = (l1.a) schema.f.a(DiscoverCardRealm.class);
            return clazz.cast(l1.i3(realm, columnInfo, (DiscoverCardRealm) obj, update, cache, flags));
        } else if (clazz.equals(BusinessCategoryRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            d1.a columnInfo = (d1.a) schema.f.a(BusinessCategoryRealm.class);
            return clazz.cast(d1.i3(realm, columnInfo, (BusinessCategoryRealm) obj, update, cache, flags));
        } else if (clazz.equals(ActionListItemRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            r0.a columnInfo = (r0.a) schema.f.a(ActionListItemRealm.class);
            return clazz.cast(r0.i3(realm, columnInfo, (ActionListItemRealm) obj, update, cache, flags));
        } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            n1.a columnInfo = (n1.a) schema.f.a(DynamicScreenCategoryItemRealm.class);
            return clazz.cast(n1.i3(realm, columnInfo, (DynamicScreenCategoryItemRealm) obj, update, cache, flags));
        } else if (clazz.equals(BusinessRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            f1.a columnInfo = (f1.a) schema.f.a(BusinessRealm.class);
            return clazz.cast(f1.i3(realm, columnInfo, (BusinessRealm) obj, update, cache, flags));
        } else if (clazz.equals(SdkCallLogRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            h2.a columnInfo = (h2.a) schema.f.a(SdkCallLogRealm.class);
            return clazz.cast(h2.i3(realm, columnInfo, (SdkCallLogRealm) obj, update, cache, flags));
        } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            v1.a columnInfo = (v1.a) schema.f.a(MiniAppLocalInfoRealm.class);
            // v1 is the last helper with the one-letter shift, so this branch calls j3 rather than
            // i3.
            return clazz.cast(v1.j3(realm, columnInfo, (MiniAppLocalInfoRealm) obj, update, cache, flags));
        } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            p2.a columnInfo = (p2.a) schema.f.a(TransactionReminderAlarmRealm.class);
            return clazz.cast(p2.i3(realm, columnInfo, (TransactionReminderAlarmRealm) obj, update, cache, flags));
        } else if (clazz.equals(MetadataRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            t1.a columnInfo = (t1.a) schema.f.a(MetadataRealm.class);
            return clazz.cast(t1.i3(realm, columnInfo, (MetadataRealm) obj, update, cache, flags));
        } else if (clazz.equals(TranslationItemRealm.class)) {
            m0 schema = realm.m;
            schema.a();
            r2.a columnInfo = (r2.a) schema.f.a(TranslationItemRealm.class);
            return clazz.cast(r2.i3(realm, columnInfo, (TranslationItemRealm) obj, update, cache, flags));
        } else {
            // Reached for any class outside the 27. The value returned by n.f is thrown, so this
            // method never returns null for an unknown type.
            throw n.f(clazz);
        }
    }

    /**
     * Builds the result for one model class from schemaInfo by calling the helper's static method,
     * whose name follows the per-helper offset: j3 for most helpers, l3 for r1, and k3 for h1, b2,
     * x1 and v1. Unlike b, no superclass lookup is done on clazz, so callers must pass the model
     * class itself; a subclass matches no branch and throws.
     */
    @Override
    public v.a.x2.c c(Class<? extends v.a.g0> clazz, OsSchemaInfo schemaInfo) {
        // n.a is applied to clazz before any comparison, so whatever it does also happens for a
        // class that later reaches the final throw.
        n.a(clazz);

        if (clazz.equals(UserNetworksRealm.class)) {
            return v2.j3(schemaInfo);
        } else if (clazz.equals(FavoriteContactRealm.class)) {
            // r1 uses l3 here, in step with the two-letter shift of its other method names.
            return r1.l3(schemaInfo);
        } else if (clazz.equals(AvailableLanguageRealm.class)) {
            return x0.j3(schemaInfo);
        } else if (clazz.equals(AppPropertyRealm.class)) {
            return v0.j3(schemaInfo);
        } else if (clazz.equals(OTTUserInfoRealm.class)) {
            return z1.j3(schemaInfo);
        } else if (clazz.equals(BankRealm.class)) {
            return z0.j3(schemaInfo);
        } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
            // ConfigHtmlFilesRealm goes to h1.k3, one letter past the j3 used by most helpers in
            // this chain.
            return h1.k3(schemaInfo);
        } else if (clazz.equals(SubBundleContentRealm.class)) {
            return n2.j3(schemaInfo);
        } else if (clazz.equals(AppPreferences.class)) {
            return t0.j3(schemaInfo);
        } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
            return f2.j3(schemaInfo);
        } else if (clazz.equals(BundleItemRealm.class)) {
            return b1.j3(schemaInfo);
        } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
            return t2.j3(schemaInfo);
        } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
            return d2.j3(schemaInfo);
        } else if (clazz.equals(RecentContactRealm.class)) {
            return b2.k3(schemaInfo);
        } else if (clazz.equals(MiniAppRealm.class)) {
            return x1.k3(schemaInfo);
        } else if (clazz.equals(DynamicScreenItemRealm.class)) {
            return p1.j3(schemaInfo);
        } else if (clazz.equals(ConfigVersionsRealm.class)) {
            return j1.j3(schemaInfo);
        } else if (clazz.equals(DiscoverCardRealm.class)) {
            return l1.j3(schemaInfo);
        } else if (clazz.equals(BusinessCategoryRealm.class)) {
            return d1.j3(schemaInfo);
        } else if (clazz.equals(ActionListItemRealm.class)) {
            return r0.j3(schemaInfo);
        } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
            return n1.j3(schemaInfo);
        } else if (clazz.equals(BusinessRealm.class)) {
            return f1.j3(schemaInfo);
        } else if (clazz.equals(SdkCallLogRealm.class)) {
            return h2.j3(schemaInfo);
        } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
            return v1.k3(schemaInfo);
        } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
            return p2.j3(schemaInfo);
        } else if (clazz.equals(MetadataRealm.class)) {
            return t1.j3(schemaInfo);
        } else if (clazz.equals(TranslationItemRealm.class)) {
            return r2.j3(schemaInfo);
        } else {
            // Same unknown-class exit as in b; by this point n.a has already run on clazz.
            throw n.f(clazz);
        }
    }

    /**
     * Passes realmObject to the paired helper with 0 as the starting depth, the caller's maxDepth
     * and the shared cache, and returns the helper's result cast to the model class. The cache
     * values here are v.a.x2.m.a wrappers, not the Long values used by j, k and l, so a cache
     * built for one kind of call can't be passed to the other.
     */
    @Override
    public <E extends v.a.g0> E d(E realmObject, int maxDepth, Map<v.a.g0, v.a.x2.m.a<v.a.g0>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> superclass = (Class<E>) realmObject.getClass().getSuperclass();

        // The superclass is taken unconditionally here, unlike in b, j, k and l. If realmObject's
        // class is itself a model class, its parent is tested instead, and the chain throws unless
        // that parent is one of the listed classes. For example, an instance of a direct subclass
        // of RecentContactRealm resolves to RecentContactRealm and reaches b2.l3.
        if (superclass.equals(UserNetworksRealm.class)) {
            // Each branch passes the literal 0 as the top object's depth and forwards maxDepth
            // unchanged; nothing in this method checks maxDepth for a negative value.
            return superclass.cast(v2.k3((UserNetworksRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(FavoriteContactRealm.class)) {
            // m3 for r1, and l3 for h1, b2, x1 and v1, fill the same shifted slot that k3 fills in
            // the other branches.
            return superclass.cast(r1.m3((FavoriteContactRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(AvailableLanguageRealm.class)) {
            return superclass.cast(x0.k3((AvailableLanguageRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(AppPropertyRealm.class)) {
            return superclass.cast(v0.k3((AppPropertyRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(OTTUserInfoRealm.class)) {
            return superclass.cast(z1.k3((OTTUserInfoRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(BankRealm.class)) {
            return superclass.cast(z0.k3((BankRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(ConfigHtmlFilesRealm.class)) {
            return superclass.cast(h1.l3((ConfigHtmlFilesRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(SubBundleContentRealm.class)) {
            return superclass.cast(n2.k3((SubBundleContentRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(AppPreferences.class)) {
            return superclass.cast(t0.k3((AppPreferences) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(SdkCallLogPropertyRealm.class)) {
            return superclass.cast(f2.k3((SdkCallLogPropertyRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(BundleItemRealm.class)) {
            return superclass.cast(b1.k3((BundleItemRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(TranslationLanguagesItemRealm.class)) {
            return superclass.cast(t2.k3((TranslationLanguagesItemRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(RecentContactsOfTypeRealm.class)) {
            return superclass.cast(d2.k3((RecentContactsOfTypeRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(RecentContactRealm.class)) {
            return superclass.cast(b2.l3((RecentContactRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(MiniAppRealm.class)) {
            return superclass.cast(x1.l3((MiniAppRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(DynamicScreenItemRealm.class)) {
            return superclass.cast(p1.k3((DynamicScreenItemRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(ConfigVersionsRealm.class)) {
            return superclass.cast(j1.k3((ConfigVersionsRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(DiscoverCardRealm.class)) {
            return superclass.cast(l1.k3((DiscoverCardRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(BusinessCategoryRealm.class)) {
            return superclass.cast(d1.k3((BusinessCategoryRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(ActionListItemRealm.class)) {
            return superclass.cast(r0.k3((ActionListItemRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(DynamicScreenCategoryItemRealm.class)) {
            return superclass.cast(n1.k3((DynamicScreenCategoryItemRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(BusinessRealm.class)) {
            return superclass.cast(f1.k3((BusinessRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(SdkCallLogRealm.class)) {
            return superclass.cast(h2.k3((SdkCallLogRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(MiniAppLocalInfoRealm.class)) {
            return superclass.cast(v1.l3((MiniAppLocalInfoRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(TransactionReminderAlarmRealm.class)) {
            return superclass.cast(p2.k3((TransactionReminderAlarmRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(MetadataRealm.class)) {
            return superclass.cast(t1.k3((MetadataRealm) realmObject, 0, maxDepth, cache));
        } else if (superclass.equals(TranslationItemRealm.class)) {
            return superclass.cast(r2.k3((TranslationItemRealm) realmObject, 0, maxDepth, cache));
        } else {
            // Because superclass is passed here, an unknown type is reported by the parent class
            // of realmObject, not by realmObject's own class.
            throw n.f(superclass);
        }
    }

    /**
     * Creates a new HashMap on each call, so a caller can change the returned map without touching
     * this mediator. The 27 keys are the same classes as in MODEL_CLASSES, and each value is a
     * static OsObjectSchemaInfo field of the paired helper, read at call time. If such a field is
     * still null, the map stores null for that key.
     */
    @Override
    public Map<Class<? extends v.a.g0>, OsObjectSchemaInfo> e() {
        Map<Class<? extends v.a.g0>, OsObjectSchemaInfo> map = new HashMap<>(27);
        // Field names differ per helper (f for v2, n for r1, e for v0), so each entry must name
        // its helper's field directly; there is no pattern to follow.
        map.put(UserNetworksRealm.class, v2.f);
        map.put(FavoriteContactRealm.class, r1.n);
        map.put(AvailableLanguageRealm.class, x0.f);
        map.put(AppPropertyRealm.class, v0.e);
        map.put(OTTUserInfoRealm.class, z1.g);
        map.put(BankRealm.class, z0.f);
        map.put(ConfigHtmlFilesRealm.class, h1.g);
        map.put(SubBundleContentRealm.class, n2.h);
        map.put(AppPreferences.class, t0.e);
        map.put(SdkCallLogPropertyRealm.class, f2.f);
        map.put(BundleItemRealm.class, b1.p);
        map.put(TranslationLanguagesItemRealm.class, t2.h);
        map.put(RecentContactsOfTypeRealm.class, d2.f);
        // RecentContactRealm maps to b2's field m, while in the chains the same class uses the
        // one-letter-shifted method names of b2.
        map.put(RecentContactRealm.class, b2.m);
        map.put(MiniAppRealm.class, x1.s);
        map.put(DynamicScreenItemRealm.class, p1.i);
        map.put(ConfigVersionsRealm.class, j1.r);
        map.put(DiscoverCardRealm.class, l1.l);
        map.put(BusinessCategoryRealm.class, d1.g);
        map.put(ActionListItemRealm.class, r0.j);
        map.put(DynamicScreenCategoryItemRealm.class, n1.f);
        map.put(BusinessRealm.class, f1.h);
        map.put(SdkCallLogRealm.class, h2.g);
        map.put(MiniAppLocalInfoRealm.class, v1.e);
        map.put(TransactionReminderAlarmRealm.class, p2.f);
        map.put(MetadataRealm.class, t1.e);
        map.put(TranslationItemRealm.class, r2.e);
        return map;
    }

    /**
     * Returns the shared unmodifiable set from the static block, never a copy, so repeated calls
     * give the same instance.
     */
    @Override
    public Set<Class<? extends v.a.g0>> g() {
        return MODEL_CLASSES;
    }

    /**
     * Returns a fixed name for a model class after n.a has run on it. Each literal equals the
     * class's simple name, so BankRealm.class gives "BankRealm". Renaming a model class leaves its
     * literal unchanged unless it is also edited here, and a subclass passed in matches no branch
     * and throws.
     */
    @Override
    public String i(Class<? extends v.a.g0> clazz) {
        n.a(clazz);

        if (clazz.equals(UserNetworksRealm.class)) {
            return "UserNetworksRealm";
        } else if (clazz.equals(FavoriteContactRealm.class)) {
            return "FavoriteContactRealm";
        } else if (clazz.equals(AvailableLanguageRealm.class)) {
            return "AvailableLanguageRealm";
        } else if (clazz.equals(AppPropertyRealm.class)) {
            return "AppPropertyRealm";
        } else if (clazz.equals(OTTUserInfoRealm.class)) {
            return "OTTUserInfoRealm";
        } else if (clazz.equals(BankRealm.class)) {
            return "BankRealm";
        } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
            return "ConfigHtmlFilesRealm";
        } else if (clazz.equals(SubBundleContentRealm.class)) {
            return "SubBundleContentRealm";
        } else if (clazz.equals(AppPreferences.class)) {
            // AppPreferences is the one name without the Realm suffix, and it matches its class
            // name exactly.
            return "AppPreferences";
        } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
            return "SdkCallLogPropertyRealm";
        } else if (clazz.equals(BundleItemRealm.class)) {
            return "BundleItemRealm";
        } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
            return "TranslationLanguagesItemRealm";
        } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
            return "RecentContactsOfTypeRealm";
        } else if (clazz.equals(RecentContactRealm.class)) {
            return "RecentContactRealm";
        } else if (clazz.equals(MiniAppRealm.class)) {
            return "MiniAppRealm";
        } else if (clazz.equals(DynamicScreenItemRealm.class)) {
            return "DynamicScreenItemRealm";
        } else if (clazz.equals(ConfigVersionsRealm.class)) {
            return "ConfigVersionsRealm";
        } else if (clazz.equals(DiscoverCardRealm.class)) {
            return "DiscoverCardRealm";
        } else if (clazz.equals(BusinessCategoryRealm.class)) {
            return "BusinessCategoryRealm";
        } else if (clazz.equals(ActionListItemRealm.class)) {
            return "ActionListItemRealm";
        } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
            return "DynamicScreenCategoryItemRealm";
        } else if (clazz.equals(BusinessRealm.class)) {
            return "BusinessRealm";
        } else if (clazz.equals(SdkCallLogRealm.class)) {
            return "SdkCallLogRealm";
        } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
            return "MiniAppLocalInfoRealm";
        } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
            return "TransactionReminderAlarmRealm";
        } else if (clazz.equals(MetadataRealm.class)) {
            return "MetadataRealm";
        } else if (clazz.equals(TranslationItemRealm.class)) {
            return "TranslationItemRealm";
        } else {
            // An unknown class throws here; the method does not fall back to Class.getSimpleName.
            throw n.f(clazz);
        }
    }

    /**
     * Passes a collection to the helpers in two steps. The first element goes to the helper's
     * routine that takes one object (l3 for v2). If more elements remain, the same iterator goes
     * to the helper's routine that takes an iterator (m3 for v2). Only the first element's class
     * selects both routines, so every element is sent to that model's helper. For an empty
     * collection no helper is called and nothing is thrown.
     */
    @Override
    public void j(z_2 realm, Collection<? extends v.a.g0> objects) {
        Iterator<? extends v.a.g0> iterator = objects.iterator();
        // Sized to objects.size() and shared by both helper calls, with model objects as keys and
        // Long values. The map is local to this call and is discarded when the method returns.
        Map<v.a.g0, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            // next() consumes the first element here, so the iterator passed to the second routine
            // is already past it. For example, a list of 3 BankRealm objects gives one z0.l3 call
            // for the first element, then z0.m3 with 2 elements still to iterate.
            v.a.g0 object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<v.a.g0> clazz = (object instanceof v.a.x2.m) ? (Class<v.a.g0>) object.getClass().getSuperclass() : (Class<v.a.g0>) object.getClass();

            // Only the first element's class is tested. A later element of a different model class
            // is never sent to its own helper by this method.
            if (clazz.equals(UserNetworksRealm.class)) {
                v2.l3(realm, (UserNetworksRealm) object, cache);
            } else if (clazz.equals(FavoriteContactRealm.class)) {
                r1.n3(realm, (FavoriteContactRealm) object, cache);
            } else if (clazz.equals(AvailableLanguageRealm.class)) {
                x0.l3(realm, (AvailableLanguageRealm) object, cache);
            } else if (clazz.equals(AppPropertyRealm.class)) {
                v0.l3(realm, (AppPropertyRealm) object, cache);
            } else if (clazz.equals(OTTUserInfoRealm.class)) {
                z1.l3(realm, (OTTUserInfoRealm) object, cache);
            } else if (clazz.equals(BankRealm.class)) {
                z0.l3(realm, (BankRealm) object, cache);
            } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
                h1.m3(realm, (ConfigHtmlFilesRealm) object, cache);
            } else if (clazz.equals(SubBundleContentRealm.class)) {
                n2.l3(realm, (SubBundleContentRealm) object, cache);
            } else if (clazz.equals(AppPreferences.class)) {
                t0.l3(realm, (AppPreferences) object, cache);
            } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
                f2.l3(realm, (SdkCallLogPropertyRealm) object, cache);
            } else if (clazz.equals(BundleItemRealm.class)) {
                b1.l3(realm, (BundleItemRealm) object, cache);
            } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
                t2.l3(realm, (TranslationLanguagesItemRealm) object, cache);
            } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
                d2.l3(realm, (RecentContactsOfTypeRealm) object, cache);
            } else if (clazz.equals(RecentContactRealm.class)) {
                b2.m3(realm, (RecentContactRealm) object, cache);
            } else if (clazz.equals(MiniAppRealm.class)) {
                x1.m3(realm, (MiniAppRealm) object, cache);
            } else if (clazz.equals(DynamicScreenItemRealm.class)) {
                p1.l3(realm, (DynamicScreenItemRealm) object, cache);
            } else if (clazz.equals(ConfigVersionsRealm.class)) {
                j1.l3(realm, (ConfigVersionsRealm) object, cache);
            } else if (clazz.equals(DiscoverCardRealm.class)) {
                l1.l3(realm, (DiscoverCardRealm) object, cache);
            } else if (clazz.equals(BusinessCategoryRealm.class)) {
                d1.l3(realm, (BusinessCategoryRealm) object, cache);
            } else if (clazz.equals(ActionListItemRealm.class)) {
                r0.l3(realm, (ActionListItemRealm) object, cache);
            } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
                n1.l3(realm, (DynamicScreenCategoryItemRealm) object, cache);
            } else if (clazz.equals(BusinessRealm.class)) {
                f1.l3(realm, (BusinessRealm) object, cache);
            } else if (clazz.equals(SdkCallLogRealm.class)) {
                h2.l3(realm, (SdkCallLogRealm) object, cache);
            } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
                v1.m3(realm, (MiniAppLocalInfoRealm) object, cache);
            } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
                p2.l3(realm, (TransactionReminderAlarmRealm) object, cache);
            } else if (clazz.equals(MetadataRealm.class)) {
                t1.l3(realm, (MetadataRealm) object, cache);
            } else if (clazz.equals(TranslationItemRealm.class)) {
                r2.l3(realm, (TranslationItemRealm) object, cache);
            } else {
                // Thrown before any further element is read, so when the first element's class is
                // unknown, no element reaches a helper.
                throw n.f(clazz);
            }
            // Skipped for a one-element collection, which then goes through the first routine
            // only.
            if (iterator.hasNext()) {
                if (clazz.equals(UserNetworksRealm.class)) {
                    // The class test is repeated because the routine differs. Both chains must
                    // pair each model class with the same helper, for example UserNetworksRealm
                    // with v2 in both.
                    v2.m3(realm, iterator, cache);
                } else if (clazz.equals(FavoriteContactRealm.class)) {
                    r1.o3(realm, iterator, cache);
                } else if (clazz.equals(AvailableLanguageRealm.class)) {
                    x0.m3(realm, iterator, cache);
                } else if (clazz.equals(AppPropertyRealm.class)) {
                    v0.m3(realm, iterator, cache);
                } else if (clazz.equals(OTTUserInfoRealm.class)) {
                    z1.m3(realm, iterator, cache);
                } else if (clazz.equals(BankRealm.class)) {
                    z0.m3(realm, iterator, cache);
                } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
                    h1.n3(realm, iterator, cache);
                } else if (clazz.equals(SubBundleContentRealm.class)) {
                    n2.m3(realm, iterator, cache);
                } else if (clazz.equals(AppPreferences.class)) {
                    t0.m3(realm, iterator, cache);
                } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
                    f2.m3(realm, iterator, cache);
                } else if (clazz.equals(BundleItemRealm.class)) {
                    b1.m3(realm, iterator, cache);
                } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
                    t2.m3(realm, iterator, cache);
                } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
                    d2.m3(realm, iterator, cache);
                } else if (clazz.equals(RecentContactRealm.class)) {
                    b2.n3(realm, iterator, cache);
                } else if (clazz.equals(MiniAppRealm.class)) {
                    x1.n3(realm, iterator, cache);
                } else if (clazz.equals(DynamicScreenItemRealm.class)) {
                    p1.m3(realm, iterator, cache);
                } else if (clazz.equals(ConfigVersionsRealm.class)) {
                    j1.m3(realm, iterator, cache);
                } else if (clazz.equals(DiscoverCardRealm.class)) {
                    l1.m3(realm, iterator, cache);
                } else if (clazz.equals(BusinessCategoryRealm.class)) {
                    d1.m3(realm, iterator, cache);
                } else if (clazz.equals(ActionListItemRealm.class)) {
                    r0.m3(realm, iterator, cache);
                } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
                    n1.m3(realm, iterator, cache);
                } else if (clazz.equals(BusinessRealm.class)) {
                    f1.m3(realm, iterator, cache);
                } else if (clazz.equals(SdkCallLogRealm.class)) {
                    h2.m3(realm, iterator, cache);
                } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
                    v1.n3(realm, iterator, cache);
                } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
                    p2.m3(realm, iterator, cache);
                } else if (clazz.equals(MetadataRealm.class)) {
                    t1.m3(realm, iterator, cache);
                } else if (clazz.equals(TranslationItemRealm.class)) {
                    r2.m3(realm, iterator, cache);
                } else {
                    throw n.f(clazz);
                }
            }
        }
    }

    /**
     * Handles one object with a cache supplied by the caller, so repeated calls can share one map.
     * The routine used (n3 for v2) is the same one l uses for the first element of a collection,
     * not the l3 that j uses.
     */
    @Override
    public void k(z_2 realm, v.a.g0 obj, Map<v.a.g0, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<v.a.g0> clazz = (obj instanceof v.a.x2.m) ? (Class<v.a.g0>) obj.getClass().getSuperclass() : (Class<v.a.g0>) obj.getClass();
        // As in b, an object that implements v.a.x2.m maps to its superclass and any other object
        // to its own class; a plain SdkCallLogRealm therefore goes to h2.n3.
        if (clazz.equals(UserNetworksRealm.class)) {
            v2.n3(realm, (UserNetworksRealm) obj, cache);
        } else if (clazz.equals(FavoriteContactRealm.class)) {
            // r1's routine here is p3, two letters past v2's n3, consistent with its shift
            // elsewhere.
            r1.p3(realm, (FavoriteContactRealm) obj, cache);
        } else if (clazz.equals(AvailableLanguageRealm.class)) {
            x0.n3(realm, (AvailableLanguageRealm) obj, cache);
        } else if (clazz.equals(AppPropertyRealm.class)) {
            v0.n3(realm, (AppPropertyRealm) obj, cache);
        } else if (clazz.equals(OTTUserInfoRealm.class)) {
            z1.n3(realm, (OTTUserInfoRealm) obj, cache);
        } else if (clazz.equals(BankRealm.class)) {
            z0.n3(realm, (BankRealm) obj, cache);
        } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
            h1.o3(realm, (ConfigHtmlFilesRealm) obj, cache);
        } else if (clazz.equals(SubBundleContentRealm.class)) {
            n2.n3(realm, (SubBundleContentRealm) obj, cache);
        } else if (clazz.equals(AppPreferences.class)) {
            t0.n3(realm, (AppPreferences) obj, cache);
        } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
            f2.n3(realm, (SdkCallLogPropertyRealm) obj, cache);
        } else if (clazz.equals(BundleItemRealm.class)) {
            b1.n3(realm, (BundleItemRealm) obj, cache);
        } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
            t2.n3(realm, (TranslationLanguagesItemRealm) obj, cache);
        } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
            d2.n3(realm, (RecentContactsOfTypeRealm) obj, cache);
        } else if (clazz.equals(RecentContactRealm.class)) {
            b2.o3(realm, (RecentContactRealm) obj, cache);
        } else if (clazz.equals(MiniAppRealm.class)) {
            x1.o3(realm, (MiniAppRealm) obj, cache);
        } else if (clazz.equals(DynamicScreenItemRealm.class)) {
            p1.n3(realm, (DynamicScreenItemRealm) obj, cache);
        } else if (clazz.equals(ConfigVersionsRealm.class)) {
            j1.n3(realm, (ConfigVersionsRealm) obj, cache);
        } else if (clazz.equals(DiscoverCardRealm.class)) {
            l1.n3(realm, (DiscoverCardRealm) obj, cache);
        } else if (clazz.equals(BusinessCategoryRealm.class)) {
            d1.n3(realm, (BusinessCategoryRealm) obj, cache);
        } else if (clazz.equals(ActionListItemRealm.class)) {
            r0.n3(realm, (ActionListItemRealm) obj, cache);
        } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
            n1.n3(realm, (DynamicScreenCategoryItemRealm) obj, cache);
        } else if (clazz.equals(BusinessRealm.class)) {
            f1.n3(realm, (BusinessRealm) obj, cache);
        } else if (clazz.equals(SdkCallLogRealm.class)) {
            h2.n3(realm, (SdkCallLogRealm) obj, cache);
        } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
            v1.o3(realm, (MiniAppLocalInfoRealm) obj, cache);
        } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
            p2.n3(realm, (TransactionReminderAlarmRealm) obj, cache);
        } else if (clazz.equals(MetadataRealm.class)) {
            t1.n3(realm, (MetadataRealm) obj, cache);
        } else if (clazz.equals(TranslationItemRealm.class)) {
            r2.n3(realm, (TranslationItemRealm) obj, cache);
        } else {
            // The method returns nothing, so an unknown class is reported only through this throw.
            throw n.f(clazz);
        }
    }

    /**
     * Follows the same shape as j, but the first element goes through the routine k uses (n3 for
     * v2) and the remaining elements go through o3. j uses l3 and m3 instead. The cache is created
     * empty on each call, unlike in k, where the caller owns it.
     */
    @Override
    public void l(z_2 realm, Collection<? extends v.a.g0> objects) {
        Iterator<? extends v.a.g0> iterator = objects.iterator();
        // Sized to objects.size() as in j, with model objects as keys and Long values.
        Map<v.a.g0, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            // Consumed before the class test, so the second routine starts from the second
            // element; a one-element collection stops after the first chain.
            v.a.g0 object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<v.a.g0> clazz = (object instanceof v.a.x2.m) ? (Class<v.a.g0>) object.getClass().getSuperclass() : (Class<v.a.g0>) object.getClass();

            if (clazz.equals(UserNetworksRealm.class)) {
                // The first element reaches the same v2.n3 that k calls, but with this method's
                // own cache instead of one from the caller.
                v2.n3(realm, (UserNetworksRealm) object, cache);
            } else if (clazz.equals(FavoriteContactRealm.class)) {
                r1.p3(realm, (FavoriteContactRealm) object, cache);
            } else if (clazz.equals(AvailableLanguageRealm.class)) {
                x0.n3(realm, (AvailableLanguageRealm) object, cache);
            } else if (clazz.equals(AppPropertyRealm.class)) {
                v0.n3(realm, (AppPropertyRealm) object, cache);
            } else if (clazz.equals(OTTUserInfoRealm.class)) {
                z1.n3(realm, (OTTUserInfoRealm) object, cache);
            } else if (clazz.equals(BankRealm.class)) {
                z0.n3(realm, (BankRealm) object, cache);
            } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
                h1.o3(realm, (ConfigHtmlFilesRealm) object, cache);
            } else if (clazz.equals(SubBundleContentRealm.class)) {
                n2.n3(realm, (SubBundleContentRealm) object, cache);
            } else if (clazz.equals(AppPreferences.class)) {
                t0.n3(realm, (AppPreferences) object, cache);
            } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
                f2.n3(realm, (SdkCallLogPropertyRealm) object, cache);
            } else if (clazz.equals(BundleItemRealm.class)) {
                b1.n3(realm, (BundleItemRealm) object, cache);
            } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
                t2.n3(realm, (TranslationLanguagesItemRealm) object, cache);
            } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
                d2.n3(realm, (RecentContactsOfTypeRealm) object, cache);
            } else if (clazz.equals(RecentContactRealm.class)) {
                b2.o3(realm, (RecentContactRealm) object, cache);
            } else if (clazz.equals(MiniAppRealm.class)) {
                x1.o3(realm, (MiniAppRealm) object, cache);
            } else if (clazz.equals(DynamicScreenItemRealm.class)) {
                p1.n3(realm, (DynamicScreenItemRealm) object, cache);
            } else if (clazz.equals(ConfigVersionsRealm.class)) {
                j1.n3(realm, (ConfigVersionsRealm) object, cache);
            } else if (clazz.equals(DiscoverCardRealm.class)) {
                l1.n3(realm, (DiscoverCardRealm) object, cache);
            } else if (clazz.equals(BusinessCategoryRealm.class)) {
                d1.n3(realm, (BusinessCategoryRealm) object, cache);
            } else if (clazz.equals(ActionListItemRealm.class)) {
                r0.n3(realm, (ActionListItemRealm) object, cache);
            } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
                n1.n3(realm, (DynamicScreenCategoryItemRealm) object, cache);
            } else if (clazz.equals(BusinessRealm.class)) {
                f1.n3(realm, (BusinessRealm) object, cache);
            } else if (clazz.equals(SdkCallLogRealm.class)) {
                h2.n3(realm, (SdkCallLogRealm) object, cache);
            } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
                v1.o3(realm, (MiniAppLocalInfoRealm) object, cache);
            } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
                p2.n3(realm, (TransactionReminderAlarmRealm) object, cache);
            } else if (clazz.equals(MetadataRealm.class)) {
                t1.n3(realm, (MetadataRealm) object, cache);
            } else if (clazz.equals(TranslationItemRealm.class)) {
                r2.n3(realm, (TranslationItemRealm) object, cache);
            } else {
                throw n.f(clazz);
            }
            // Same check as in j: if nothing remains after the first element, no iterator routine
            // is called.
            if (iterator.hasNext()) {
                if (clazz.equals(UserNetworksRealm.class)) {
                    // v2.o3 is the name after the n3 used for the first element, the same one-step
                    // pattern j follows with l3 and then m3.
                    v2.o3(realm, iterator, cache);
                } else if (clazz.equals(FavoriteContactRealm.class)) {
                    // r1 keeps its two-letter shift: p3 for the first element and q3 here.
                    r1.q3(realm, iterator, cache);
                } else if (clazz.equals(AvailableLanguageRealm.class)) {
                    x0.o3(realm, iterator, cache);
                } else if (clazz.equals(AppPropertyRealm.class)) {
                    v0.o3(realm, iterator, cache);
                } else if (clazz.equals(OTTUserInfoRealm.class)) {
                    z1.o3(realm, iterator, cache);
                } else if (clazz.equals(BankRealm.class)) {
                    z0.o3(realm, iterator, cache);
                } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
                    h1.p3(realm, iterator, cache);
                } else if (clazz.equals(SubBundleContentRealm.class)) {
                    n2.o3(realm, iterator, cache);
                } else if (clazz.equals(AppPreferences.class)) {
                    t0.o3(realm, iterator, cache);
                } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
                    f2.o3(realm, iterator, cache);
                } else if (clazz.equals(BundleItemRealm.class)) {
                    b1.o3(realm, iterator, cache);
                } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
                    t2.o3(realm, iterator, cache);
                } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
                    d2.o3(realm, iterator, cache);
                } else if (clazz.equals(RecentContactRealm.class)) {
                    b2.p3(realm, iterator, cache);
                } else if (clazz.equals(MiniAppRealm.class)) {
                    x1.p3(realm, iterator, cache);
                } else if (clazz.equals(DynamicScreenItemRealm.class)) {
                    p1.o3(realm, iterator, cache);
                } else if (clazz.equals(ConfigVersionsRealm.class)) {
                    j1.o3(realm, iterator, cache);
                } else if (clazz.equals(DiscoverCardRealm.class)) {
                    l1.o3(realm, iterator, cache);
                } else if (clazz.equals(BusinessCategoryRealm.class)) {
                    d1.o3(realm, iterator, cache);
                } else if (clazz.equals(ActionListItemRealm.class)) {
                    r0.o3(realm, iterator, cache);
                } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
                    n1.o3(realm, iterator, cache);
                } else if (clazz.equals(BusinessRealm.class)) {
                    f1.o3(realm, iterator, cache);
                } else if (clazz.equals(SdkCallLogRealm.class)) {
                    h2.o3(realm, iterator, cache);
                } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
                    v1.p3(realm, iterator, cache);
                } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
                    p2.o3(realm, iterator, cache);
                } else if (clazz.equals(MetadataRealm.class)) {
                    t1.o3(realm, iterator, cache);
                } else if (clazz.equals(TranslationItemRealm.class)) {
                    r2.o3(realm, iterator, cache);
                } else {
                    throw n.f(clazz);
                }
            }
        }
    }

    /**
     * Creates the helper instance paired with clazz, using its no-argument constructor, after
     * passing baseRealm, row, columnInfo, acceptDefaultValue and excludeFields to objectContext.b.
     * objectContext.a() then runs in finally. Each branch uses clazz.cast, which throws
     * ClassCastException if the helper is not a subtype of its model class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends v.a.g0> E m(Class<E> clazz, Object baseRealm, v.a.x2.o row, v.a.x2.c columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Obtained from v.a.a.l_2 outside the try, so if this cast fails, objectContext.a() is not
        // reached. Once inside the try, every exit path calls it, including a ClassCastException
        // from casting baseRealm to v.a.a.
        final v.a.a.c objectContext = (v.a.a.c) v.a.a.l_2.get();
        try {
            // Runs before the class check and the constructor, so the context already holds these
            // arguments when the new instance is built.
            objectContext.b((v.a.a) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Runs after objectContext.b, so if it throws, the finally block still calls
            // objectContext.a().
            n.a(clazz);

            if (clazz.equals(UserNetworksRealm.class)) {
                // UserNetworksRealm pairs with v2 here, as in the other chains.
                return clazz.cast(new v2());
            } else if (clazz.equals(FavoriteContactRealm.class)) {
                return clazz.cast(new r1());
            } else if (clazz.equals(AvailableLanguageRealm.class)) {
                return clazz.cast(new x0());
            } else if (clazz.equals(AppPropertyRealm.class)) {
                return clazz.cast(new v0());
            } else if (clazz.equals(OTTUserInfoRealm.class)) {
                return clazz.cast(new z1());
            } else if (clazz.equals(BankRealm.class)) {
                return clazz.cast(new z0());
            } else if (clazz.equals(ConfigHtmlFilesRealm.class)) {
                return clazz.cast(new h1());
            } else if (clazz.equals(SubBundleContentRealm.class)) {
                return clazz.cast(new n2());
            } else if (clazz.equals(AppPreferences.class)) {
                return clazz.cast(new t0());
            } else if (clazz.equals(SdkCallLogPropertyRealm.class)) {
                return clazz.cast(new f2());
            } else if (clazz.equals(BundleItemRealm.class)) {
                return clazz.cast(new b1());
            } else if (clazz.equals(TranslationLanguagesItemRealm.class)) {
                return clazz.cast(new t2());
            } else if (clazz.equals(RecentContactsOfTypeRealm.class)) {
                return clazz.cast(new d2());
            } else if (clazz.equals(RecentContactRealm.class)) {
                return clazz.cast(new b2());
            } else if (clazz.equals(MiniAppRealm.class)) {
                return clazz.cast(new x1());
            } else if (clazz.equals(DynamicScreenItemRealm.class)) {
                return clazz.cast(new p1());
            } else if (clazz.equals(ConfigVersionsRealm.class)) {
                return clazz.cast(new j1());
            } else if (clazz.equals(DiscoverCardRealm.class)) {
                return clazz.cast(new l1());
            } else if (clazz.equals(BusinessCategoryRealm.class)) {
                return clazz.cast(new d1());
            } else if (clazz.equals(ActionListItemRealm.class)) {
                return clazz.cast(new r0());
            } else if (clazz.equals(DynamicScreenCategoryItemRealm.class)) {
                return clazz.cast(new n1());
            } else if (clazz.equals(BusinessRealm.class)) {
                return clazz.cast(new f1());
            } else if (clazz.equals(SdkCallLogRealm.class)) {
                return clazz.cast(new h2());
            } else if (clazz.equals(MiniAppLocalInfoRealm.class)) {
                return clazz.cast(new v1());
            } else if (clazz.equals(TransactionReminderAlarmRealm.class)) {
                return clazz.cast(new p2());
            } else if (clazz.equals(MetadataRealm.class)) {
                return clazz.cast(new t1());
            } else if (clazz.equals(TranslationItemRealm.class)) {
                return clazz.cast(new r2());
            } else {
                // An unknown class throws from inside the try, so the finally block still runs.
                throw n.f(clazz);
            }
        } finally {
            // Runs on both the return and the throw paths, so every call that reaches the try ends
            // with objectContext.a().
            objectContext.a();
        }
    }

    @Override
    public boolean n() {
        // Always returns true; the method reads no state.
        return true;
    }

}

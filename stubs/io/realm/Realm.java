package io.realm;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm Java (io.realm:realm-android-library), whose native core
 * (librealm-jni.so, built for Android) cannot load on this JVM. It keeps the objects of each
 * configuration in memory for the life of the process, one store per file path; nothing is
 * written to disk and encryption keys are only checked for their length. Only the members the
 * app calls are here, with the real library's names and behaviour for what the app relies on:
 * copies are stored, primary keys are unique, a failed transaction leaves the store as before,
 * and migrateRealm needs an existing store.
 */
public class Realm extends BaseRealm {

    /**
     * The work of one write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static RealmConfiguration defaultConfiguration;

    Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Opens the store of the configuration, creating it when missing; a new store takes the
     * configuration's schema version.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Realm realm = new Realm(configuration);
        synchronized (realm.store) {
            if (realm.store.version == RealmStore.UNVERSIONED) {
                realm.store.version = configuration.getSchemaVersion();
            }
        }
        return realm;
    }

    /**
     * Runs the migration when the stored schema version is below the configuration's.
     */
    public static void migrateRealm(RealmConfiguration configuration, RealmMigration migration) throws FileNotFoundException {
        RealmStore store = RealmStore.existing(configuration);
        synchronized (store) {
            long newVersion = configuration.getSchemaVersion();
            if (store.version < newVersion) {
                if (migration == null) {
                    throw new IllegalArgumentException("RealmMigration must be provided.");
                }
                try (DynamicRealm realm = DynamicRealm.getInstance(configuration)) {
                    migration.migrate(realm, store.version, newVersion);
                }
                store.version = newVersion;
            }
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    /**
     * Runs the transaction; when it throws, the store goes back to what it held before and the
     * exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkIfValid();
        synchronized (store) {
            Map<Class<?>, List<RealmModel>> before = store.snapshot();
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.restore(before);
                throw e;
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void insert(RealmModel object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        }
        store.insert(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkIfValid();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel object : objects) {
            store.insert(object, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        }
        store.insert(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfValid();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel object : objects) {
            store.insert(object, true);
        }
    }

    /**
     * Unmanaged copies of the given objects, with the objects they link to.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        if (objects == null) {
            return copies;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            copies.add(RealmStore.copyOut(object, done));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.clear(clazz);
    }
}

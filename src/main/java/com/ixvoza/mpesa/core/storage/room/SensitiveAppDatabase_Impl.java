/*
 * Opens a Room database of two key/value tables, AppPreferences and MetadataInfo, and supplies
 * their DAOs. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and
 * validates the schema, and then hands that callback to the configured SQLite helper factory. The
 * invalidation tracker watches both tables. Each DAO getter builds its DAO lazily, once per
 * database instance, under a lock on this object.
 */
package com.ixvoza.mpesa.core.storage.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.config.database.dao.ItemDao;
import internal.app.core.data.storage.room.dao.ItemDaoImpl;
import app.config.database.dao.PreferenceDao;
import internal.app.core.data.storage.room.dao.PreferenceDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SensitiveAppDatabase_Impl extends SensitiveAppDatabase {
    /**
     * volatile makes a DAO that one thread creates inside the synchronized block fully visible to
     * another thread's unlocked first check.
     */
    public volatile PreferenceDao appPreferenceDao;

    public volatile ItemDao metadataInfoDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. RoomOpenHelper calls createAllTables on a new
        // file, runs migrations or a destructive rebuild on a version mismatch, and checks the
        // result with onValidateSchema. The identity hash and legacy hash passed after the
        // delegate are compared against what room_master_table stores.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Both tables share one shape: a non-null TEXT key as the primary key and a
                // nullable TEXT value, so each key has at most one row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AppPreferences` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MetadataInfo` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // room_master_table holds a single row at id 42. INSERT OR REPLACE overwrites that
                // row instead of adding another, and the hash written must be the same literal
                // passed as the identity hash below, otherwise opening reports a schema mismatch.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ce5aaf2db82bb1cb53d90e8dfbe74f3')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `AppPreferences`");
                _db.execSQL("DROP TABLE IF EXISTS `MetadataInfo`");
                // The callbacks list may be null when none were registered. After both tables are
                // dropped, each callback is told about the destructive migration in registration
                // order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialised and before
                // callbacks run, so both already see the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears Room's full-text-search sync triggers before migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected layout: key is TEXT, NOT NULL and at primary-key position 1, while
                // value is TEXT, nullable and not in the key (position 0). TableInfo.equals
                // compares this with the live table read from SQLite, including foreign keys and
                // indices, and both of those are expected to be empty here.
                final HashMap<String, TableInfo.Column> _columnsAppPreferences = new HashMap<String, TableInfo.Column>(2);
                _columnsAppPreferences.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsAppPreferences.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppPreferences = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppPreferences = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppPreferences = new TableInfo("AppPreferences", _columnsAppPreferences, _foreignKeysAppPreferences, _indicesAppPreferences);
                final TableInfo _existingAppPreferences = TableInfo.read(_db, "AppPreferences");
                // A false result makes Room refuse the database as wrongly migrated. The message
                // shows the expected and found layouts side by side.
                if (!_infoAppPreferences.equals(_existingAppPreferences)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppPreferences(com.ixvoza.mpesa.core.storage.room.models.AppPreference).\n"
                            + " Expected:\n" + _infoAppPreferences + "\n"
                            + " Found:\n" + _existingAppPreferences);
                }
                // MetadataInfo is checked only after AppPreferences passes, so a failure message
                // names the first table that differs.
                final HashMap<String, TableInfo.Column> _columnsMetadataInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsMetadataInfo.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsMetadataInfo.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMetadataInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMetadataInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMetadataInfo = new TableInfo("MetadataInfo", _columnsMetadataInfo, _foreignKeysMetadataInfo, _indicesMetadataInfo);
                final TableInfo _existingMetadataInfo = TableInfo.read(_db, "MetadataInfo");
                if (!_infoMetadataInfo.equals(_existingMetadataInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "MetadataInfo(com.ixvoza.mpesa.core.storage.room.models.MetadataInfo).\n"
                            + " Expected:\n" + _infoMetadataInfo + "\n"
                            + " Found:\n" + _existingMetadataInfo);
                }
                // Both live tables matched their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1ce5aaf2db82bb1cb53d90e8dfbe74f3", "9ae04d4179776d168207b33b23641556");
        // The database file name comes from the configuration. The RoomOpenHelper callback built
        // above drives creation, migration and opening through whichever helper the configured
        // factory produces.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty. Writes to either
        // listed table notify that table's observers.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"AppPreferences", "MetadataInfo"});
    }

    /**
     * Double-checked lazy initialisation. The unlocked check returns quickly once the DAO exists,
     * and the second check inside the lock stops two threads from each creating one. The lock is
     * this object, shared with getMetadataInfoDao, so the first creation of either DAO briefly
     * blocks the other.
     */
    @Override
    public PreferenceDao getAppPreferenceDao() {
        if (appPreferenceDao != null) {
            return appPreferenceDao;
        } else {
            synchronized (this) {
                if (appPreferenceDao == null) {
                    appPreferenceDao = new PreferenceDaoImpl(this);
                }
                return appPreferenceDao;
            }
        }
    }

    /**
     * Same double-checked pattern and the same lock as getAppPreferenceDao, building an
     * ItemDaoImpl on the first call.
     */
    @Override
    public ItemDao getMetadataInfoDao() {
        if (metadataInfoDao != null) {
            return metadataInfoDao;
        } else {
            synchronized (this) {
                if (metadataInfoDao == null) {
                    metadataInfoDao = new ItemDaoImpl(this);
                }
                return metadataInfoDao;
            }
        }
    }
}

package com.ixvoza.mpesa.core.storage.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.config.database.dao.ItemDao;
import app.config.database.dao.PreferenceDao;
import app.config.database.entity.ItemEntity;
import app.config.database.entity.KeyValueEntity;

/**
 * The encrypted key/value database ("sensitive_room_database"): preferences that must not be kept
 * in clear text, and metadata such as the integrity hash. SensitiveAppDatabase_Impl holds its
 * schema (version 1).
 */
@Database(entities = {KeyValueEntity.class, ItemEntity.class}, version = 1, exportSchema = false)
public abstract class SensitiveAppDatabase extends RoomDatabase {

    public abstract PreferenceDao getAppPreferenceDao();

    public abstract ItemDao getMetadataInfoDao();

    /** The `AppPreferences` DAO under the name its callers use. */
    public PreferenceDao preferenceDao() {
        return getAppPreferenceDao();
    }

    /** The `MetadataInfo` DAO under the name its callers use. */
    public ItemDao itemDao() {
        return getMetadataInfoDao();
    }

    @Override
    public void clearAllTables() {
        RoomTables.clearAll(this);
    }
}

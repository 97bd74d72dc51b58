/*
 * Implements the app's Room database: it creates 24 tables in SQL, checks an opened file against
 * the expected layout of each table, and returns one cached DAO object per DAO type.
 * createOpenHelper wraps a RoomOpenHelper delegate in the SQLite open helper that the
 * configuration's factory builds. When the file is first opened, the delegate creates or drops
 * tables, validates the schema, and on open stores the connection and starts the invalidation
 * tracker. createInvalidationTracker names the same 24 tables so observers can learn which ones
 * changed. The DAO getters share the monitor of this instance and cache each DAO in a volatile
 * field.
 */
package com.ixvoza.mpesa.core.storage.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.config.database.dao.ActionItemDao;
import app.config.database.dao.ActionItemDao_Impl;
import app.config.database.dao.ActivationCustomerInfoDao;
import app.config.database.dao.ActivationCustomerInfoDao_Impl;
import app.config.database.dao.AppPreferenceDao;
import app.config.database.dao.AppPreferenceDao_Impl;
import app.config.database.dao.AppPropertyDao;
import app.config.database.dao.AppPropertyDao_Impl;
import app.config.database.dao.BankDao;
import app.config.database.dao.BankDao_Impl;
import app.config.database.dao.BundleDao;
import app.config.database.dao.BundleDao_Impl;
import app.config.database.dao.BusinessDao;
import app.config.database.dao.BusinessDao_Impl;
import app.config.database.dao.ConfigDao;
import app.config.database.dao.ConfigDao_Impl;
import app.config.database.dao.ConfigHtmlFilesDao;
import app.config.database.dao.ConfigHtmlFilesDao_Impl;
import app.config.database.dao.CustomActionItemDao;
import app.config.database.dao.CustomActionItemDao_Impl;
import app.config.database.dao.DiscoverCardDao;
import app.config.database.dao.DiscoverCardDao_Impl;
import app.config.database.dao.DynamicScreenCategoryDao;
import app.config.database.dao.DynamicScreenCategoryDao_Impl;
import app.config.database.dao.DynamicScreenItemDao;
import app.config.database.dao.DynamicScreenItemDao_Impl;
import app.config.database.dao.FavoriteDao;
import app.config.database.dao.FavoriteDao_Impl;
import app.config.database.dao.GenericCallLogDao;
import app.config.database.dao.GenericCallLogDao_Impl;
import app.config.database.dao.MetadataInfoDao;
import app.config.database.dao.MetadataInfoDao_Impl;
import app.config.database.dao.MiniAppDao;
import app.config.database.dao.MiniAppDao_Impl;
import app.config.database.dao.MiniAppLocalInfoDao;
import app.config.database.dao.MiniAppLocalInfoDao_Impl;
import app.config.database.dao.RecentContactDao;
import app.config.database.dao.RecentContactDao_Impl;
import app.config.database.dao.TransactionReminderDao;
import app.config.database.dao.TransactionReminderDao_Impl;
import app.config.database.dao.TranslationDao;
import app.config.database.dao.TranslationDao_Impl;
import app.config.database.dao.UserNetworkDao;
import app.config.database.dao.UserNetworkDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The same schema is spelled out three times in this class: in the CREATE statements, in the
 * expected TableInfo objects in onValidateSchema, and in the table list in
 * createInvalidationTracker. A column change has to be made in all three places, and the identity
 * hash has to change with it. If the CREATE text and the validation disagree, every fresh install
 * fails validation.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set once by its getter while that getter holds the lock on
     * this instance. volatile makes the unlocked first read in a getter see a fully built DAO
     * published by another thread, and double-checked locking depends on that. Nothing in this
     * class sets a field back to null, so each DAO lives as long as this database object.
     */
    public volatile AppPreferenceDao appPreferenceDao;
    public volatile DynamicScreenItemDao dynamicScreenItemDao;
    public volatile TranslationDao translationDao;
    public volatile UserNetworkDao userNetworkDao;
    // Returned by getAppPropertyDao, the last getter below.
    public volatile AppPropertyDao appPropertyDao;
    /**
     * Like the other DAO fields, this one is public, so code outside the getter could read it
     * while it is still null. Going through getMetadataInfoDao is the way to get a DAO that is
     * guaranteed to be built.
     */
    public volatile MetadataInfoDao metadataInfoDao;
    public volatile GenericCallLogDao genericCallLogDao;
    public volatile ConfigDao configDao;
    public volatile ConfigHtmlFilesDao configHtmlFilesDao;
    public volatile BankDao bankDao;
    public volatile BusinessDao businessDao;
    public volatile DynamicScreenCategoryDao dynamicScreenCategoryDao;
    public volatile ActionItemDao actionItemDao;
    public volatile DiscoverCardDao discoverCardDao;
    public volatile ActivationCustomerInfoDao activationCustomerInfoDao;
    public volatile TransactionReminderDao transactionReminderDao;
    public volatile FavoriteDao favoriteDao;
    public volatile RecentContactDao recentContactDao;
    public volatile BundleDao bundleDao;
    public volatile MiniAppLocalInfoDao miniAppLocalInfoDao;
    public volatile MiniAppDao miniAppDao;
    public volatile CustomActionItemDao customActionItemDao;

    /**
     * Builds the tracker Room uses to tell observers which tables a write touched. The tracker
     * receives the 24 table names that createAllTables makes. A table left off this list cannot be
     * observed, even though its rows can still be written.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty with capacity 0. No table here is an FTS shadow table and no CREATE
        // VIEW appears in this schema, so the tracker needs no extra name mapping. If a view or an
        // FTS table is added, these maps need entries for it.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The names are matched against the tables created below, including DaldeNix, so renaming
        // a table means renaming it here too. The order follows the CREATE statements, with
        // UserNetworks and MiniAppLocalInfo moved before DaldeNix.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppPreferences","AppProperties","Translations","MetadataInfo","GenericCallLog","ConfigVersions","ConfigHtmlFiles","Banks","Businesses","BusinessCategories","DynamicScreenItems","DynamicScreenCategories","ActionItems","DiscoverCards","ActivationCustomerInfo","TransactionReminders","Favorites","RecentContacts","Bundles","UserNetworks","MiniAppLocalInfo","DaldeNix","CustomActionItems","RequestMoney");
    }

    /**
     * Only builds the open helper; the database file is not opened here. Room opens it later, the
     * first time it asks the helper for a readable or writable database, and the delegate methods
     * below run at that point. That call may happen on whichever thread first touches the
     * database.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The argument 5 is the schema version. A file stored at a lower version is brought up to
        // date by the migrations in the configuration. If no migration path exists and destructive
        // fallback is allowed, dropAllTables runs and then createAllTables rebuilds everything
        // empty.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            // Runs on a brand-new file and again after a destructive rebuild. Every statement uses
            // IF NOT EXISTS, so running it against a file that already holds some of these tables
            // leaves those tables and their rows as they are. No table declares a foreign key, so
            // the statements can run in any order.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AppPreferences, AppProperties and MetadataInfo share one shape: a non-null TEXT
                // key as the primary key and a nullable TEXT value. Inserting a second row with an
                // existing key is a primary-key conflict, and how it ends depends on the conflict
                // strategy of the DAO that inserts it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AppPreferences` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AppProperties` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // Same shape as the key-value tables, but the second column is named languages
                // rather than value. Code that treats Translations like AppPreferences has to use
                // that column name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Translations` (`key` TEXT NOT NULL, `languages` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MetadataInfo` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // The uuid is the only key and the only column marked NOT NULL, so a log row can
                // be saved with any of its other 20 fields missing. That includes
                // responseTimestamp and genericCallStatus, for example before a response exists.
                // The two timestamps and the status are INTEGER, and the rest are TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GenericCallLog` (`uuid` TEXT NOT NULL, `sessionId` TEXT, `msisdn` TEXT, `applicationEnvironment` TEXT, `configAppId` TEXT, `apkVersion` TEXT, `deviceId` TEXT, `deviceModel` TEXT, `genericOperation` TEXT, `genericRequestProperties` TEXT, `genericRequestTimestamp` INTEGER, `genericResponseProperties` TEXT, `responseTimestamp` INTEGER, `genericCallStatus` INTEGER, `connectionStatus` TEXT, `connectionType` TEXT, `cardCarrier` TEXT, `networkCarrier` TEXT, `requestId` TEXT, `callLogType` TEXT, `networkStatusInfo` TEXT, PRIMARY KEY(`uuid`))");
                // Every column, id included, is NOT NULL. id is a plain INTEGER primary key with
                // no AUTOINCREMENT, so the caller chooses it. Writing a row with an id that
                // already exists conflicts rather than adding a second row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConfigVersions` (`id` INTEGER NOT NULL, `dynamicScreens` INTEGER NOT NULL, `appConfig` INTEGER NOT NULL, `properties` INTEGER NOT NULL, `termsConditions` INTEGER NOT NULL, `faq` INTEGER NOT NULL, `privacyPolicy` INTEGER NOT NULL, `bundles` INTEGER NOT NULL, `services` INTEGER NOT NULL, `banks` INTEGER NOT NULL, `businessCategories` INTEGER NOT NULL, `businesses` INTEGER NOT NULL, `actionItems` INTEGER NOT NULL, `discoverCards` INTEGER NOT NULL, `userNetworks` INTEGER NOT NULL, `appProperties` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The four content columns are nullable TEXT under a caller-chosen INTEGER id. A
                // row can therefore hold some documents and leave others empty.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConfigHtmlFiles` (`id` INTEGER NOT NULL, `privacyPolicy` TEXT, `termsAndConditions` TEXT, `faqs` TEXT, `fees` TEXT, PRIMARY KEY(`id`))");
                // shortcode is the primary key, so there can be only one Banks row per shortcode.
                // By contrast, Businesses below keeps shortcode as a non-key column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Banks` (`shortcode` TEXT NOT NULL, `name` TEXT, `urlIcon` TEXT, PRIMARY KEY(`shortcode`))");
                // With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite hands out ids that only grow, so
                // the id of a deleted row is not reused. shortcode is NOT NULL but not unique, so
                // two businesses may share a shortcode. categoryId is TEXT, matching the TEXT id
                // of BusinessCategories.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Businesses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcode` TEXT NOT NULL, `name` TEXT, `urlIcon` TEXT, `categoryId` TEXT, `amount` TEXT)");
                // The id is TEXT. parentCategory is a plain nullable TEXT column with no foreign
                // key, so nothing in the database stops it from naming a category that has no row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BusinessCategories` (`id` TEXT NOT NULL, `shortcode` TEXT, `name` TEXT, `urlIcon` TEXT, `parentCategory` TEXT, PRIMARY KEY(`id`))");
                // isFeatured and categoryId are INTEGER NOT NULL, so every item needs both values.
                // categoryId points at DynamicScreenCategories only by convention: no foreign key
                // enforces it, and deleting a category leaves its items in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DynamicScreenItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sectionType` TEXT, `isFeatured` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `icon` TEXT, `nameKey` TEXT, `eventId` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DynamicScreenCategories` (`id` INTEGER NOT NULL, `nameKey` TEXT, `icon` TEXT, PRIMARY KEY(`id`))");
                // The id is assigned by AUTOINCREMENT, and priority is required. CustomActionItems
                // further down has exactly the same five columns but is a separate table, so rows
                // in one never appear in the other.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ActionItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `priority` INTEGER NOT NULL, `nameKey` TEXT, `icon` TEXT, `data` TEXT)");
                // endDate is stored as TEXT, so any comparison with the current time happens in
                // code and not as a SQL date comparison on a numeric column. priority is NOT NULL,
                // as it is in ActionItems.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DiscoverCards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `priority` INTEGER NOT NULL, `nameKey` TEXT, `urlImage` TEXT, `descriptionKey` TEXT, `data` TEXT, `endDate` TEXT)");
                // All four columns are NOT NULL and msisdn is the key. Inserting a row with any of
                // them null fails with a constraint error instead of storing a partial record.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivationCustomerInfo` (`msisdn` TEXT NOT NULL, `customerStatus` TEXT NOT NULL, `firstName` TEXT NOT NULL, `dateOfBirth` TEXT NOT NULL, PRIMARY KEY(`msisdn`))");
                // The id is TEXT. timestamp is a required INTEGER and object is nullable TEXT, so
                // a reminder can exist with its timestamp but without a stored payload.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionReminders` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `object` TEXT, PRIMARY KEY(`id`))");
                // Only uuid, the key, is required. Every other column, including msisdn and
                // shortCode, may be null. This is unlike RecentContacts, which uses the same field
                // names but makes several of them required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`uuid` TEXT NOT NULL, `label` TEXT, `msisdn` TEXT, `photoContactId` INTEGER, `itemType` TEXT, `shortCode` TEXT, `billReference` TEXT, `iconUrl` TEXT, `businessType` TEXT, `status` INTEGER, `source` INTEGER, PRIMARY KEY(`uuid`))");
                // The primary key is the three columns msisdn, shortCode and billReference, not
                // uuid. A row with the same three values as an existing one conflicts even when
                // its uuid is different, while two rows with different keys may share a uuid. None
                // of the three key columns may be null, so an entry with no bill reference still
                // has to store a non-null value there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentContacts` (`uuid` TEXT NOT NULL, `label` TEXT, `msisdn` TEXT NOT NULL, `photoContactId` INTEGER, `itemType` TEXT, `shortCode` TEXT NOT NULL, `billReference` TEXT NOT NULL, `iconUrl` TEXT, `businessType` TEXT, `lastTimeUsed` INTEGER NOT NULL, PRIMARY KEY(`msisdn`, `shortCode`, `billReference`))");
                // Only id and upsellPromo are NOT NULL. priority here is a nullable INTEGER,
                // unlike the NOT NULL priority in ActionItems and DiscoverCards, so a bundle can
                // be stored with no priority.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Bundles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `priority` INTEGER, `recipientType` TEXT, `provider` TEXT, `bundleTypeName` TEXT, `currency` TEXT, `planType` TEXT, `frequencyType` TEXT, `amount` TEXT, `content` TEXT, `transactionData` TEXT, `name` TEXT, `providerData` TEXT, `upsellPromo` INTEGER NOT NULL)");
                // There is one row per transactionType, which is the key. networks is a required
                // TEXT column, so a row cannot exist without some networks value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UserNetworks` (`transactionType` TEXT NOT NULL, `networks` TEXT NOT NULL, PRIMARY KEY(`transactionType`))");
                // One row per miniAppId, and the permissions column is required. The id also names
                // a row in DaldeNix, but no foreign key ties the two tables together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MiniAppLocalInfo` (`miniAppId` TEXT NOT NULL, `miniAppPermissions` TEXT NOT NULL, PRIMARY KEY(`miniAppId`))");
                // All 15 columns are NOT NULL with miniAppId as the key. An insert must supply
                // every field, including the INTEGER columns
                // miniAppTermsAndConditionsWereAccepted, miniAppLastAccessTimestamp and
                // miniAppHighlighted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DaldeNix` (`miniAppId` TEXT NOT NULL, `miniAppServiceId` TEXT NOT NULL, `miniAppName` TEXT NOT NULL, `miniAppDescription` TEXT NOT NULL, `miniAppRootPath` TEXT NOT NULL, `miniAppLandingPage` TEXT NOT NULL, `miniAppUrlIcon` TEXT NOT NULL, `miniAppUrlImage` TEXT NOT NULL, `miniAppTermsAndConditionsWereAccepted` INTEGER NOT NULL, `miniAppStatus` TEXT NOT NULL, `miniAppVersion` TEXT NOT NULL, `miniAppUniqueCode` TEXT NOT NULL, `miniAppWhitelist` TEXT NOT NULL, `miniAppLastAccessTimestamp` INTEGER NOT NULL, `miniAppHighlighted` INTEGER NOT NULL, PRIMARY KEY(`miniAppId`))");
                // Same five columns and AUTOINCREMENT id as ActionItems. The validation below
                // checks the two tables separately, so changing one does not require changing the
                // other.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomActionItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `priority` INTEGER NOT NULL, `nameKey` TEXT, `icon` TEXT, `data` TEXT)");
                // The key column requestMoneyId is declared seventh, after amount and the other
                // fields. Its key position comes from the PRIMARY KEY clause and not from where
                // the column sits. Every column except description is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RequestMoney` (`amount` TEXT NOT NULL, `currency` TEXT NOT NULL, `description` TEXT, `expiredDate` TEXT NOT NULL, `receiver` TEXT NOT NULL, `requestDate` TEXT NOT NULL, `requestMoneyId` TEXT NOT NULL, `sender` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`requestMoneyId`))");
                // room_master_table holds a single row under a fixed id. On later opens
                // RoomOpenHelper reads the stored hash from this row and compares it with the
                // identity hash passed to its constructor below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the one row instead of failing on the fixed id.
                // That matters because dropAllTables leaves room_master_table in place, and
                // createAllTables then runs against it again. This literal must equal the first
                // hash argument given to RoomOpenHelper; if the two differ, Room refuses to open
                // the file on the next launch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2074823ef070ed731e203bfd2e92846')");
            }

            // Used for a destructive rebuild: it drops the same 24 tables, and afterwards
            // createAllTables recreates them empty. room_master_table is not dropped, and every
            // statement uses IF EXISTS, so tables already missing are skipped without error.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `AppPreferences`");
                _db.execSQL("DROP TABLE IF EXISTS `AppProperties`");
                _db.execSQL("DROP TABLE IF EXISTS `Translations`");
                _db.execSQL("DROP TABLE IF EXISTS `MetadataInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `GenericCallLog`");
                _db.execSQL("DROP TABLE IF EXISTS `ConfigVersions`");
                _db.execSQL("DROP TABLE IF EXISTS `ConfigHtmlFiles`");
                _db.execSQL("DROP TABLE IF EXISTS `Banks`");
                _db.execSQL("DROP TABLE IF EXISTS `Businesses`");
                _db.execSQL("DROP TABLE IF EXISTS `BusinessCategories`");
                _db.execSQL("DROP TABLE IF EXISTS `DynamicScreenItems`");
                _db.execSQL("DROP TABLE IF EXISTS `DynamicScreenCategories`");
                _db.execSQL("DROP TABLE IF EXISTS `ActionItems`");
                _db.execSQL("DROP TABLE IF EXISTS `DiscoverCards`");
                _db.execSQL("DROP TABLE IF EXISTS `ActivationCustomerInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `TransactionReminders`");
                _db.execSQL("DROP TABLE IF EXISTS `Favorites`");
                _db.execSQL("DROP TABLE IF EXISTS `RecentContacts`");
                _db.execSQL("DROP TABLE IF EXISTS `Bundles`");
                _db.execSQL("DROP TABLE IF EXISTS `UserNetworks`");
                _db.execSQL("DROP TABLE IF EXISTS `MiniAppLocalInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `DaldeNix`");
                _db.execSQL("DROP TABLE IF EXISTS `CustomActionItems`");
                _db.execSQL("DROP TABLE IF EXISTS `RequestMoney`");
                // Callbacks are told only after all the drops, so they see the file with every app
                // table gone. mCallbacks is null when the database was built with no callbacks,
                // and in that case the loop is skipped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs once for a new file, after createAllTables. It only forwards to registered
            // callbacks, so any rows that should exist from the start must be inserted by one of
            // those callbacks.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open of the file, after creation or migration. The order matters:
            // store the connection, then start invalidation tracking, then run the callbacks.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored first, so code that reaches the database through this
                // object from the tracker setup or from a callback finds it already open.
                mDatabase = _db;
                // Tracking is set up on each open and before the callbacks, so a write made by an
                // onOpen callback happens while tracking is already in place for the 24 tables.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration statement. It drops the FTS content-sync triggers Room
            // keeps, if the file holds any, so a migration that rebuilds tables is not blocked by
            // stale triggers.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the layout Room expects for each table and compares it with what
            // TableInfo.read finds in the open file. The first table that differs ends the check
            // with a failed result, and the tables after it are not checked, so only one mismatch
            // is reported at a time. Only a file in which all 24 tables match reaches the success
            // result at the end.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The map capacity equals the column count, which is 2 here. The Column arguments
                // are: column name, declared type, not-null flag, position in the primary key (0
                // when not part of it, 1 for the first key column) and default value, where null
                // means no DEFAULT clause is expected.
                final HashMap<String, TableInfo.Column> _columnsAppPreferences = new HashMap<String, TableInfo.Column>(2);
                _columnsAppPreferences.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsAppPreferences.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                // There are no foreign keys and no indices in this schema, so both sets are empty.
                // An index added to the CREATE text without a matching entry here would make the
                // comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppPreferences = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppPreferences = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppPreferences = new TableInfo("AppPreferences", _columnsAppPreferences, _foreignKeysAppPreferences, _indicesAppPreferences);
                // TableInfo.read asks SQLite to describe the table as it actually exists in the
                // file. If the table is missing, the result has no columns, and the comparison
                // below fails with an empty Found section.
                final TableInfo _existingAppPreferences = TableInfo.read(_db, "AppPreferences");
                if (! _infoAppPreferences.equals(_existingAppPreferences)) {
                    // The message names the table and the entity class, then shows both layouts,
                    // so a failure log shows the exact column that differs. The same pattern
                    // repeats for each table that follows.
                    return new RoomOpenHelper.ValidationResult(false, "AppPreferences(com.ixvoza.mpesa.core.storage.room.models.AppPreference).\n"
                            + " Expected:\n" + _infoAppPreferences + "\n"
                            + " Found:\n" + _existingAppPreferences);
                }
                // AppProperties is checked with the same two-column layout as AppPreferences. A
                // mismatch in one of these tables does not affect the other, and the message names
                // the entity class for AppProperties.
                final HashMap<String, TableInfo.Column> _columnsAppProperties = new HashMap<String, TableInfo.Column>(2);
                _columnsAppProperties.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsAppProperties.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppProperties = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppProperties = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppProperties = new TableInfo("AppProperties", _columnsAppProperties, _foreignKeysAppProperties, _indicesAppProperties);
                final TableInfo _existingAppProperties = TableInfo.read(_db, "AppProperties");
                if (! _infoAppProperties.equals(_existingAppProperties)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppProperties(com.ixvoza.mpesa.network.logic.entities.AppProperty).\n"
                            + " Expected:\n" + _infoAppProperties + "\n"
                            + " Found:\n" + _existingAppProperties);
                }
                // The variable names here are singular while the table is Translations. The check
                // expects languages rather than value as its second column, matching the CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsTranslation = new HashMap<String, TableInfo.Column>(2);
                _columnsTranslation.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsTranslation.put("languages", new TableInfo.Column("languages", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTranslation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTranslation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTranslation = new TableInfo("Translations", _columnsTranslation, _foreignKeysTranslation, _indicesTranslation);
                final TableInfo _existingTranslation = TableInfo.read(_db, "Translations");
                if (! _infoTranslation.equals(_existingTranslation)) {
                    return new RoomOpenHelper.ValidationResult(false, "Translations(com.ixvoza.mpesa.network.logic.entities.TranslationItem).\n"
                            + " Expected:\n" + _infoTranslation + "\n"
                            + " Found:\n" + _existingTranslation);
                }
                // Same key-value layout as AppPreferences. Because the key is not null and sits at
                // key position 1, a file whose key column allows null fails here.
                final HashMap<String, TableInfo.Column> _columnsMetadataInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsMetadataInfo.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsMetadataInfo.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMetadataInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMetadataInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMetadataInfo = new TableInfo("MetadataInfo", _columnsMetadataInfo, _foreignKeysMetadataInfo, _indicesMetadataInfo);
                final TableInfo _existingMetadataInfo = TableInfo.read(_db, "MetadataInfo");
                if (! _infoMetadataInfo.equals(_existingMetadataInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "MetadataInfo(com.ixvoza.mpesa.core.storage.room.models.MetadataInfo).\n"
                            + " Expected:\n" + _infoMetadataInfo + "\n"
                            + " Found:\n" + _existingMetadataInfo);
                }
                // The capacity is 21, the number of columns. Only uuid has the not-null flag set
                // and only uuid has a key position. Changing any other column to NOT NULL would
                // need the flag here, the CREATE text and a migration for existing files to change
                // together.
                final HashMap<String, TableInfo.Column> _columnsGenericCallLog = new HashMap<String, TableInfo.Column>(21);
                _columnsGenericCallLog.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsGenericCallLog.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("msisdn", new TableInfo.Column("msisdn", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("applicationEnvironment", new TableInfo.Column("applicationEnvironment", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("configAppId", new TableInfo.Column("configAppId", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("apkVersion", new TableInfo.Column("apkVersion", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("genericOperation", new TableInfo.Column("genericOperation", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("genericRequestProperties", new TableInfo.Column("genericRequestProperties", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("genericRequestTimestamp", new TableInfo.Column("genericRequestTimestamp", "INTEGER", false, 0, null, 1));
                _columnsGenericCallLog.put("genericResponseProperties", new TableInfo.Column("genericResponseProperties", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("responseTimestamp", new TableInfo.Column("responseTimestamp", "INTEGER", false, 0, null, 1));
                _columnsGenericCallLog.put("genericCallStatus", new TableInfo.Column("genericCallStatus", "INTEGER", false, 0, null, 1));
                _columnsGenericCallLog.put("connectionStatus", new TableInfo.Column("connectionStatus", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("connectionType", new TableInfo.Column("connectionType", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("cardCarrier", new TableInfo.Column("cardCarrier", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("networkCarrier", new TableInfo.Column("networkCarrier", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("callLogType", new TableInfo.Column("callLogType", "TEXT", false, 0, null, 1));
                _columnsGenericCallLog.put("networkStatusInfo", new TableInfo.Column("networkStatusInfo", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGenericCallLog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGenericCallLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGenericCallLog = new TableInfo("GenericCallLog", _columnsGenericCallLog, _foreignKeysGenericCallLog, _indicesGenericCallLog);
                final TableInfo _existingGenericCallLog = TableInfo.read(_db, "GenericCallLog");
                if (! _infoGenericCallLog.equals(_existingGenericCallLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "GenericCallLog(com.ixvoza.mpesa.network.analytics.GenericCallLog).\n"
                            + " Expected:\n" + _infoGenericCallLog + "\n"
                            + " Found:\n" + _existingGenericCallLog);
                }
                // All 16 columns carry the not-null flag true, matching the NOT NULL clauses in
                // CREATE. id is the only key column, at position 1.
                final HashMap<String, TableInfo.Column> _columnsConfigVersions = new HashMap<String, TableInfo.Column>(16);
                _columnsConfigVersions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsConfigVersions.put("dynamicScreens", new TableInfo.Column("dynamicScreens", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("appConfig", new TableInfo.Column("appConfig", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("properties", new TableInfo.Column("properties", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("termsConditions", new TableInfo.Column("termsConditions", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("faq", new TableInfo.Column("faq", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("privacyPolicy", new TableInfo.Column("privacyPolicy", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("bundles", new TableInfo.Column("bundles", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("services", new TableInfo.Column("services", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("banks", new TableInfo.Column("banks", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("businessCategories", new TableInfo.Column("businessCategories", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("businesses", new TableInfo.Column("businesses", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("actionItems", new TableInfo.Column("actionItems", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("discoverCards", new TableInfo.Column("discoverCards", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("userNetworks", new TableInfo.Column("userNetworks", "INTEGER", true, 0, null, 1));
                _columnsConfigVersions.put("appProperties", new TableInfo.Column("appProperties", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfigVersions = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConfigVersions = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConfigVersions = new TableInfo("ConfigVersions", _columnsConfigVersions, _foreignKeysConfigVersions, _indicesConfigVersions);
                final TableInfo _existingConfigVersions = TableInfo.read(_db, "ConfigVersions");
                if (! _infoConfigVersions.equals(_existingConfigVersions)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConfigVersions(com.ixvoza.mpesa.core.storage.room.models.ConfigVersions).\n"
                            + " Expected:\n" + _infoConfigVersions + "\n"
                            + " Found:\n" + _existingConfigVersions);
                }
                // id is the key and the four document columns are nullable TEXT. A file where one
                // of those columns had been declared NOT NULL would be rejected here.
                final HashMap<String, TableInfo.Column> _columnsConfigHtmlFiles = new HashMap<String, TableInfo.Column>(5);
                _columnsConfigHtmlFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsConfigHtmlFiles.put("privacyPolicy", new TableInfo.Column("privacyPolicy", "TEXT", false, 0, null, 1));
                _columnsConfigHtmlFiles.put("termsAndConditions", new TableInfo.Column("termsAndConditions", "TEXT", false, 0, null, 1));
                _columnsConfigHtmlFiles.put("faqs", new TableInfo.Column("faqs", "TEXT", false, 0, null, 1));
                _columnsConfigHtmlFiles.put("fees", new TableInfo.Column("fees", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfigHtmlFiles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConfigHtmlFiles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConfigHtmlFiles = new TableInfo("ConfigHtmlFiles", _columnsConfigHtmlFiles, _foreignKeysConfigHtmlFiles, _indicesConfigHtmlFiles);
                final TableInfo _existingConfigHtmlFiles = TableInfo.read(_db, "ConfigHtmlFiles");
                if (! _infoConfigHtmlFiles.equals(_existingConfigHtmlFiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConfigHtmlFiles(com.ixvoza.mpesa.core.storage.room.models.ConfigHtmlFiles).\n"
                            + " Expected:\n" + _infoConfigHtmlFiles + "\n"
                            + " Found:\n" + _existingConfigHtmlFiles);
                }
                // shortcode is checked as a TEXT key at position 1. name and urlIcon are checked
                // as nullable.
                final HashMap<String, TableInfo.Column> _columnsBanks = new HashMap<String, TableInfo.Column>(3);
                _columnsBanks.put("shortcode", new TableInfo.Column("shortcode", "TEXT", true, 1, null, 1));
                _columnsBanks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsBanks.put("urlIcon", new TableInfo.Column("urlIcon", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBanks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBanks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBanks = new TableInfo("Banks", _columnsBanks, _foreignKeysBanks, _indicesBanks);
                final TableInfo _existingBanks = TableInfo.read(_db, "Banks");
                if (! _infoBanks.equals(_existingBanks)) {
                    return new RoomOpenHelper.ValidationResult(false, "Banks(com.ixvoza.mpesa.core.storage.room.models.Bank).\n"
                            + " Expected:\n" + _infoBanks + "\n"
                            + " Found:\n" + _existingBanks);
                }
                // Column records no AUTOINCREMENT, so this check cannot tell AUTOINCREMENT apart
                // from a plain INTEGER primary key. It does catch shortcode losing its NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsBusinesses = new HashMap<String, TableInfo.Column>(6);
                _columnsBusinesses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBusinesses.put("shortcode", new TableInfo.Column("shortcode", "TEXT", true, 0, null, 1));
                _columnsBusinesses.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsBusinesses.put("urlIcon", new TableInfo.Column("urlIcon", "TEXT", false, 0, null, 1));
                _columnsBusinesses.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, 1));
                _columnsBusinesses.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBusinesses = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBusinesses = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBusinesses = new TableInfo("Businesses", _columnsBusinesses, _foreignKeysBusinesses, _indicesBusinesses);
                final TableInfo _existingBusinesses = TableInfo.read(_db, "Businesses");
                if (! _infoBusinesses.equals(_existingBusinesses)) {
                    return new RoomOpenHelper.ValidationResult(false, "Businesses(com.ixvoza.mpesa.core.storage.room.models.Business).\n"
                            + " Expected:\n" + _infoBusinesses + "\n"
                            + " Found:\n" + _existingBusinesses);
                }
                // The key id is checked as TEXT. A file that stored it as INTEGER would fail the
                // type comparison even though the key position still matches.
                final HashMap<String, TableInfo.Column> _columnsBusinessCategories = new HashMap<String, TableInfo.Column>(5);
                _columnsBusinessCategories.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsBusinessCategories.put("shortcode", new TableInfo.Column("shortcode", "TEXT", false, 0, null, 1));
                _columnsBusinessCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsBusinessCategories.put("urlIcon", new TableInfo.Column("urlIcon", "TEXT", false, 0, null, 1));
                _columnsBusinessCategories.put("parentCategory", new TableInfo.Column("parentCategory", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessCategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBusinessCategories = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBusinessCategories = new TableInfo("BusinessCategories", _columnsBusinessCategories, _foreignKeysBusinessCategories, _indicesBusinessCategories);
                final TableInfo _existingBusinessCategories = TableInfo.read(_db, "BusinessCategories");
                if (! _infoBusinessCategories.equals(_existingBusinessCategories)) {
                    return new RoomOpenHelper.ValidationResult(false, "BusinessCategories(com.ixvoza.mpesa.core.storage.room.models.BusinessCategory).\n"
                            + " Expected:\n" + _infoBusinessCategories + "\n"
                            + " Found:\n" + _existingBusinessCategories);
                }
                // isFeatured and categoryId are both checked as not-null INTEGER. The four TEXT
                // columns are checked as nullable.
                final HashMap<String, TableInfo.Column> _columnsDynamicScreenItems = new HashMap<String, TableInfo.Column>(7);
                _columnsDynamicScreenItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDynamicScreenItems.put("sectionType", new TableInfo.Column("sectionType", "TEXT", false, 0, null, 1));
                _columnsDynamicScreenItems.put("isFeatured", new TableInfo.Column("isFeatured", "INTEGER", true, 0, null, 1));
                _columnsDynamicScreenItems.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
                _columnsDynamicScreenItems.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                _columnsDynamicScreenItems.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, 1));
                _columnsDynamicScreenItems.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicScreenItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDynamicScreenItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDynamicScreenItems = new TableInfo("DynamicScreenItems", _columnsDynamicScreenItems, _foreignKeysDynamicScreenItems, _indicesDynamicScreenItems);
                final TableInfo _existingDynamicScreenItems = TableInfo.read(_db, "DynamicScreenItems");
                if (! _infoDynamicScreenItems.equals(_existingDynamicScreenItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "DynamicScreenItems(com.ixvoza.mpesa.network.logic.entities.DynamicScreenItem).\n"
                            + " Expected:\n" + _infoDynamicScreenItems + "\n"
                            + " Found:\n" + _existingDynamicScreenItems);
                }
                // Three columns, with id as an INTEGER key. The error message names the entity
                // class for these categories, which is not the class behind DynamicScreenItems.
                final HashMap<String, TableInfo.Column> _columnsDynamicScreenCategories = new HashMap<String, TableInfo.Column>(3);
                _columnsDynamicScreenCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDynamicScreenCategories.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, 1));
                _columnsDynamicScreenCategories.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicScreenCategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDynamicScreenCategories = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDynamicScreenCategories = new TableInfo("DynamicScreenCategories", _columnsDynamicScreenCategories, _foreignKeysDynamicScreenCategories, _indicesDynamicScreenCategories);
                final TableInfo _existingDynamicScreenCategories = TableInfo.read(_db, "DynamicScreenCategories");
                if (! _infoDynamicScreenCategories.equals(_existingDynamicScreenCategories)) {
                    return new RoomOpenHelper.ValidationResult(false, "DynamicScreenCategories(com.ixvoza.mpesa.network.logic.entities.DynamicScreenCategoryItem).\n"
                            + " Expected:\n" + _infoDynamicScreenCategories + "\n"
                            + " Found:\n" + _existingDynamicScreenCategories);
                }
                // The ActionItems layout is checked here, and the identical CustomActionItems
                // layout is checked near the end against a different entity class. A mismatch
                // message tells them apart by table name.
                final HashMap<String, TableInfo.Column> _columnsActionItems = new HashMap<String, TableInfo.Column>(5);
                _columnsActionItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsActionItems.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsActionItems.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, 1));
                _columnsActionItems.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                _columnsActionItems.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysActionItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesActionItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoActionItems = new TableInfo("ActionItems", _columnsActionItems, _foreignKeysActionItems, _indicesActionItems);
                final TableInfo _existingActionItems = TableInfo.read(_db, "ActionItems");
                if (! _infoActionItems.equals(_existingActionItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "ActionItems(com.ixvoza.mpesa.network.logic.entities.ActionListItem).\n"
                            + " Expected:\n" + _infoActionItems + "\n"
                            + " Found:\n" + _existingActionItems);
                }
                // Seven columns. priority is not null and the five TEXT fields are nullable,
                // endDate included.
                final HashMap<String, TableInfo.Column> _columnsDiscoverCards = new HashMap<String, TableInfo.Column>(7);
                _columnsDiscoverCards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDiscoverCards.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsDiscoverCards.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, 1));
                _columnsDiscoverCards.put("urlImage", new TableInfo.Column("urlImage", "TEXT", false, 0, null, 1));
                _columnsDiscoverCards.put("descriptionKey", new TableInfo.Column("descriptionKey", "TEXT", false, 0, null, 1));
                _columnsDiscoverCards.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                _columnsDiscoverCards.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverCards = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDiscoverCards = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDiscoverCards = new TableInfo("DiscoverCards", _columnsDiscoverCards, _foreignKeysDiscoverCards, _indicesDiscoverCards);
                final TableInfo _existingDiscoverCards = TableInfo.read(_db, "DiscoverCards");
                if (! _infoDiscoverCards.equals(_existingDiscoverCards)) {
                    return new RoomOpenHelper.ValidationResult(false, "DiscoverCards(com.ixvoza.mpesa.network.logic.entities.DiscoverCard).\n"
                            + " Expected:\n" + _infoDiscoverCards + "\n"
                            + " Found:\n" + _existingDiscoverCards);
                }
                // All four columns carry the not-null flag, and msisdn is key position 1, as in
                // the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsActivationCustomerInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsActivationCustomerInfo.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, 1));
                _columnsActivationCustomerInfo.put("customerStatus", new TableInfo.Column("customerStatus", "TEXT", true, 0, null, 1));
                _columnsActivationCustomerInfo.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
                _columnsActivationCustomerInfo.put("dateOfBirth", new TableInfo.Column("dateOfBirth", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysActivationCustomerInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesActivationCustomerInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoActivationCustomerInfo = new TableInfo("ActivationCustomerInfo", _columnsActivationCustomerInfo, _foreignKeysActivationCustomerInfo, _indicesActivationCustomerInfo);
                final TableInfo _existingActivationCustomerInfo = TableInfo.read(_db, "ActivationCustomerInfo");
                if (! _infoActivationCustomerInfo.equals(_existingActivationCustomerInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "ActivationCustomerInfo(com.ixvoza.mpesa.core.storage.room.models.ActivationCustomerInfo).\n"
                            + " Expected:\n" + _infoActivationCustomerInfo + "\n"
                            + " Found:\n" + _existingActivationCustomerInfo);
                }
                // The TEXT id is the key, timestamp is a required INTEGER and object is nullable
                // TEXT.
                final HashMap<String, TableInfo.Column> _columnsTransactionReminders = new HashMap<String, TableInfo.Column>(3);
                _columnsTransactionReminders.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsTransactionReminders.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsTransactionReminders.put("object", new TableInfo.Column("object", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionReminders = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionReminders = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionReminders = new TableInfo("TransactionReminders", _columnsTransactionReminders, _foreignKeysTransactionReminders, _indicesTransactionReminders);
                final TableInfo _existingTransactionReminders = TableInfo.read(_db, "TransactionReminders");
                if (! _infoTransactionReminders.equals(_existingTransactionReminders)) {
                    return new RoomOpenHelper.ValidationResult(false, "TransactionReminders(com.ixvoza.mpesa.core.storage.room.models.TransactionReminderAlarm).\n"
                            + " Expected:\n" + _infoTransactionReminders + "\n"
                            + " Found:\n" + _existingTransactionReminders);
                }
                // The capacity is 11. uuid is the only key and the only not-null column. status
                // and source are nullable INTEGER.
                final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(11);
                _columnsFavorites.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsFavorites.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("msisdn", new TableInfo.Column("msisdn", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("photoContactId", new TableInfo.Column("photoContactId", "INTEGER", false, 0, null, 1));
                _columnsFavorites.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("shortCode", new TableInfo.Column("shortCode", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("billReference", new TableInfo.Column("billReference", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("businessType", new TableInfo.Column("businessType", "TEXT", false, 0, null, 1));
                _columnsFavorites.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
                _columnsFavorites.put("source", new TableInfo.Column("source", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavorites = new TableInfo("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                final TableInfo _existingFavorites = TableInfo.read(_db, "Favorites");
                if (! _infoFavorites.equals(_existingFavorites)) {
                    return new RoomOpenHelper.ValidationResult(false, "Favorites(com.ixvoza.mpesa.core.storage.room.models.FavoriteContact).\n"
                            + " Expected:\n" + _infoFavorites + "\n"
                            + " Found:\n" + _existingFavorites);
                }
                // The key positions follow the PRIMARY KEY clause: msisdn 1, shortCode 2,
                // billReference 3, and uuid 0 because it is not in the key. Listing the three in a
                // different order in the CREATE text would change these positions and fail the
                // check.
                final HashMap<String, TableInfo.Column> _columnsRecentContacts = new HashMap<String, TableInfo.Column>(10);
                _columnsRecentContacts.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
                _columnsRecentContacts.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsRecentContacts.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, 1));
                _columnsRecentContacts.put("photoContactId", new TableInfo.Column("photoContactId", "INTEGER", false, 0, null, 1));
                _columnsRecentContacts.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0, null, 1));
                _columnsRecentContacts.put("shortCode", new TableInfo.Column("shortCode", "TEXT", true, 2, null, 1));
                _columnsRecentContacts.put("billReference", new TableInfo.Column("billReference", "TEXT", true, 3, null, 1));
                _columnsRecentContacts.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
                _columnsRecentContacts.put("businessType", new TableInfo.Column("businessType", "TEXT", false, 0, null, 1));
                _columnsRecentContacts.put("lastTimeUsed", new TableInfo.Column("lastTimeUsed", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentContacts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentContacts = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentContacts = new TableInfo("RecentContacts", _columnsRecentContacts, _foreignKeysRecentContacts, _indicesRecentContacts);
                final TableInfo _existingRecentContacts = TableInfo.read(_db, "RecentContacts");
                if (! _infoRecentContacts.equals(_existingRecentContacts)) {
                    return new RoomOpenHelper.ValidationResult(false, "RecentContacts(com.ixvoza.mpesa.core.storage.room.models.RecentContact).\n"
                            + " Expected:\n" + _infoRecentContacts + "\n"
                            + " Found:\n" + _existingRecentContacts);
                }
                // The capacity is 15. priority is checked as nullable and upsellPromo as not-null.
                // Both are INTEGER, so flipping the nullability of either changes the expected
                // layout.
                final HashMap<String, TableInfo.Column> _columnsBundles = new HashMap<String, TableInfo.Column>(15);
                _columnsBundles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBundles.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsBundles.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, 1));
                _columnsBundles.put("recipientType", new TableInfo.Column("recipientType", "TEXT", false, 0, null, 1));
                _columnsBundles.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
                _columnsBundles.put("bundleTypeName", new TableInfo.Column("bundleTypeName", "TEXT", false, 0, null, 1));
                _columnsBundles.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
                _columnsBundles.put("planType", new TableInfo.Column("planType", "TEXT", false, 0, null, 1));
                _columnsBundles.put("frequencyType", new TableInfo.Column("frequencyType", "TEXT", false, 0, null, 1));
                _columnsBundles.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
                _columnsBundles.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsBundles.put("transactionData", new TableInfo.Column("transactionData", "TEXT", false, 0, null, 1));
                _columnsBundles.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsBundles.put("providerData", new TableInfo.Column("providerData", "TEXT", false, 0, null, 1));
                _columnsBundles.put("upsellPromo", new TableInfo.Column("upsellPromo", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBundles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBundles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBundles = new TableInfo("Bundles", _columnsBundles, _foreignKeysBundles, _indicesBundles);
                final TableInfo _existingBundles = TableInfo.read(_db, "Bundles");
                if (! _infoBundles.equals(_existingBundles)) {
                    return new RoomOpenHelper.ValidationResult(false, "Bundles(com.ixvoza.mpesa.network.logic.entities.BundleItem).\n"
                            + " Expected:\n" + _infoBundles + "\n"
                            + " Found:\n" + _existingBundles);
                }
                // Both columns are required, and transactionType is the TEXT key.
                final HashMap<String, TableInfo.Column> _columnsUserNetworks = new HashMap<String, TableInfo.Column>(2);
                _columnsUserNetworks.put("transactionType", new TableInfo.Column("transactionType", "TEXT", true, 1, null, 1));
                _columnsUserNetworks.put("networks", new TableInfo.Column("networks", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserNetworks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserNetworks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserNetworks = new TableInfo("UserNetworks", _columnsUserNetworks, _foreignKeysUserNetworks, _indicesUserNetworks);
                final TableInfo _existingUserNetworks = TableInfo.read(_db, "UserNetworks");
                if (! _infoUserNetworks.equals(_existingUserNetworks)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserNetworks(com.ixvoza.mpesa.network.logic.entities.UserNetworks).\n"
                            + " Expected:\n" + _infoUserNetworks + "\n"
                            + " Found:\n" + _existingUserNetworks);
                }
                // Both columns are required, and miniAppId is key position 1.
                final HashMap<String, TableInfo.Column> _columnsMiniAppLocalInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsMiniAppLocalInfo.put("miniAppId", new TableInfo.Column("miniAppId", "TEXT", true, 1, null, 1));
                _columnsMiniAppLocalInfo.put("miniAppPermissions", new TableInfo.Column("miniAppPermissions", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMiniAppLocalInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMiniAppLocalInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMiniAppLocalInfo = new TableInfo("MiniAppLocalInfo", _columnsMiniAppLocalInfo, _foreignKeysMiniAppLocalInfo, _indicesMiniAppLocalInfo);
                final TableInfo _existingMiniAppLocalInfo = TableInfo.read(_db, "MiniAppLocalInfo");
                if (! _infoMiniAppLocalInfo.equals(_existingMiniAppLocalInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "MiniAppLocalInfo(com.ixvoza.mpesa.network.logic.entities.MiniAppLocalInfo).\n"
                            + " Expected:\n" + _infoMiniAppLocalInfo + "\n"
                            + " Found:\n" + _existingMiniAppLocalInfo);
                }
                // All 15 columns are checked as not-null. The message names the table DaldeNix
                // together with the entity class that maps to it.
                final HashMap<String, TableInfo.Column> _columnsDaldeNix = new HashMap<String, TableInfo.Column>(15);
                _columnsDaldeNix.put("miniAppId", new TableInfo.Column("miniAppId", "TEXT", true, 1, null, 1));
                _columnsDaldeNix.put("miniAppServiceId", new TableInfo.Column("miniAppServiceId", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppName", new TableInfo.Column("miniAppName", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppDescription", new TableInfo.Column("miniAppDescription", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppRootPath", new TableInfo.Column("miniAppRootPath", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppLandingPage", new TableInfo.Column("miniAppLandingPage", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppUrlIcon", new TableInfo.Column("miniAppUrlIcon", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppUrlImage", new TableInfo.Column("miniAppUrlImage", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppTermsAndConditionsWereAccepted", new TableInfo.Column("miniAppTermsAndConditionsWereAccepted", "INTEGER", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppStatus", new TableInfo.Column("miniAppStatus", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppVersion", new TableInfo.Column("miniAppVersion", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppUniqueCode", new TableInfo.Column("miniAppUniqueCode", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppWhitelist", new TableInfo.Column("miniAppWhitelist", "TEXT", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppLastAccessTimestamp", new TableInfo.Column("miniAppLastAccessTimestamp", "INTEGER", true, 0, null, 1));
                _columnsDaldeNix.put("miniAppHighlighted", new TableInfo.Column("miniAppHighlighted", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDaldeNix = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDaldeNix = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDaldeNix = new TableInfo("DaldeNix", _columnsDaldeNix, _foreignKeysDaldeNix, _indicesDaldeNix);
                final TableInfo _existingDaldeNix = TableInfo.read(_db, "DaldeNix");
                if (! _infoDaldeNix.equals(_existingDaldeNix)) {
                    return new RoomOpenHelper.ValidationResult(false, "DaldeNix(com.ixvoza.mpesa.network.json.entities.JSONMiniApp).\n"
                            + " Expected:\n" + _infoDaldeNix + "\n"
                            + " Found:\n" + _existingDaldeNix);
                }
                // Identical columns to ActionItems, checked against this table's own entity class.
                final HashMap<String, TableInfo.Column> _columnsCustomActionItems = new HashMap<String, TableInfo.Column>(5);
                _columnsCustomActionItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCustomActionItems.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsCustomActionItems.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, 1));
                _columnsCustomActionItems.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                _columnsCustomActionItems.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCustomActionItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCustomActionItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCustomActionItems = new TableInfo("CustomActionItems", _columnsCustomActionItems, _foreignKeysCustomActionItems, _indicesCustomActionItems);
                final TableInfo _existingCustomActionItems = TableInfo.read(_db, "CustomActionItems");
                if (! _infoCustomActionItems.equals(_existingCustomActionItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "CustomActionItems(com.ixvoza.mpesa.core.storage.room.models.CustomActionListItem).\n"
                            + " Expected:\n" + _infoCustomActionItems + "\n"
                            + " Found:\n" + _existingCustomActionItems);
                }
                // requestMoneyId is put into the map seventh but checked at key position 1. All
                // other columns except description are checked as not-null.
                final HashMap<String, TableInfo.Column> _columnsRequestMoney = new HashMap<String, TableInfo.Column>(9);
                _columnsRequestMoney.put("amount", new TableInfo.Column("amount", "TEXT", true, 0, null, 1));
                _columnsRequestMoney.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsRequestMoney.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsRequestMoney.put("expiredDate", new TableInfo.Column("expiredDate", "TEXT", true, 0, null, 1));
                _columnsRequestMoney.put("receiver", new TableInfo.Column("receiver", "TEXT", true, 0, null, 1));
                _columnsRequestMoney.put("requestDate", new TableInfo.Column("requestDate", "TEXT", true, 0, null, 1));
                _columnsRequestMoney.put("requestMoneyId", new TableInfo.Column("requestMoneyId", "TEXT", true, 1, null, 1));
                _columnsRequestMoney.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, 1));
                _columnsRequestMoney.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRequestMoney = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRequestMoney = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRequestMoney = new TableInfo("RequestMoney", _columnsRequestMoney, _foreignKeysRequestMoney, _indicesRequestMoney);
                final TableInfo _existingRequestMoney = TableInfo.read(_db, "RequestMoney");
                if (! _infoRequestMoney.equals(_existingRequestMoney)) {
                    return new RoomOpenHelper.ValidationResult(false, "RequestMoney(com.ixvoza.mpesa.network.logic.entities.RequestMoney).\n"
                            + " Expected:\n" + _infoRequestMoney + "\n"
                            + " Found:\n" + _existingRequestMoney);
                }
                // This is reached only when all 24 tables match. A null message means there is
                // nothing to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b2074823ef070ed731e203bfd2e92846", "72fb0bbf591cc0a8ef7043ca9bc9e4ef");

        // The helper is configured with the context and file name that Room passed in, and with
        // the RoomOpenHelper built above as its callback. That callback is what routes create,
        // upgrade and open events into the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Which SQLite open helper is used depends on the factory carried by the configuration.
        // This method does not choose it.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lazily creates the DAO with double-checked locking. The fast path returns the cached object
     * without a lock. Only while the field is null does a caller take the lock on this instance,
     * and the second null test inside the lock stops two racing threads from both building one.
     * For example, threads A and B both read null; A locks and builds the object, then B locks,
     * sees it is set and returns A's object.
     */
    @Override
    public MiniAppDao getMiniAppDao() {
        if (miniAppDao != null) {
            return miniAppDao;
        } else {
            synchronized(this) {
                if(miniAppDao == null) {
                    miniAppDao = new MiniAppDao_Impl(this);
                }
                return miniAppDao;
            }
        }
    }

    /**
     * Same lazy pattern: the first call builds the DAO and passes it this database, and later
     * calls return that object without locking. The lock is the monitor of this instance, which
     * all 22 getters share.
     */
    @Override
    public BusinessDao getBusinessDao() {
        if (businessDao != null) {
            return businessDao;
        } else {
            synchronized(this) {
                if(businessDao == null) {
                    businessDao = new BusinessDao_Impl(this);
                }
                return businessDao;
            }
        }
    }

    /**
     * The return sits inside the synchronized block, so a caller that had to wait returns the
     * value set under the lock and never a null read from before it.
     */
    @Override
    public TransactionReminderDao getTransactionReminderDao() {
        if (transactionReminderDao != null) {
            return transactionReminderDao;
        } else {
            synchronized(this) {
                if(transactionReminderDao == null) {
                    transactionReminderDao = new TransactionReminderDao_Impl(this);
                }
                return transactionReminderDao;
            }
        }
    }

    /**
     * While this DAO is first being built, other getters that also find their field null wait on
     * the same monitor. Once every field is set, no getter takes the lock again.
     */
    @Override
    public ActivationCustomerInfoDao getActivationCustomerInfoDao() {
        if (activationCustomerInfoDao != null) {
            return activationCustomerInfoDao;
        } else {
            synchronized(this) {
                if(activationCustomerInfoDao == null) {
                    activationCustomerInfoDao = new ActivationCustomerInfoDao_Impl(this);
                }
                return activationCustomerInfoDao;
            }
        }
    }

    /**
     * The DAO constructor receives this database object. Whatever work the DAO does goes through
     * this instance, which has to have been built by Room before the call.
     */
    @Override
    public UserNetworkDao getUserNetworkDao() {
        if (userNetworkDao != null) {
            return userNetworkDao;
        } else {
            synchronized(this) {
                if(userNetworkDao == null) {
                    userNetworkDao = new UserNetworkDao_Impl(this);
                }
                return userNetworkDao;
            }
        }
    }

    /**
     * The unsynchronized null check relies on the field being volatile. Without volatile, a thread
     * could see a reference to a DAO whose construction is not yet visible to it.
     */
    @Override
    public CustomActionItemDao getCustomActionItemDao() {
        if (customActionItemDao != null) {
            return customActionItemDao;
        } else {
            synchronized(this) {
                if(customActionItemDao == null) {
                    customActionItemDao = new CustomActionItemDao_Impl(this);
                }
                return customActionItemDao;
            }
        }
    }

    /**
     * This follows the same check-lock-check sequence as the other getters. Repeated calls always
     * return the same object, so callers may keep it or fetch it again as they like.
     */
    @Override
    public AppPreferenceDao getAppPreferenceDao() {
        if (appPreferenceDao != null) {
            return appPreferenceDao;
        } else {
            synchronized(this) {
                if(appPreferenceDao == null) {
                    appPreferenceDao = new AppPreferenceDao_Impl(this);
                }
                return appPreferenceDao;
            }
        }
    }

    /**
     * If two threads call this at the same time before the DAO exists, only one constructor call
     * happens. The second thread waits on the monitor and then takes the existing object.
     */
    @Override
    public ActionItemDao getActionItemDao() {
        if (actionItemDao != null) {
            return actionItemDao;
        } else {
            synchronized(this) {
                if(actionItemDao == null) {
                    actionItemDao = new ActionItemDao_Impl(this);
                }
                return actionItemDao;
            }
        }
    }

    /**
     * After the first successful call the field stays set for the life of this database object,
     * because nothing in this class clears it.
     */
    @Override
    public BankDao getBankDao() {
        if (bankDao != null) {
            return bankDao;
        } else {
            synchronized(this) {
                if(bankDao == null) {
                    bankDao = new BankDao_Impl(this);
                }
                return bankDao;
            }
        }
    }

    /**
     * The first call is the only one that pays for locking and construction. After that the method
     * is a single volatile read.
     */
    @Override
    public DynamicScreenItemDao getDynamicScreenItemDao() {
        if (dynamicScreenItemDao != null) {
            return dynamicScreenItemDao;
        } else {
            synchronized(this) {
                if(dynamicScreenItemDao == null) {
                    dynamicScreenItemDao = new DynamicScreenItemDao_Impl(this);
                }
                return dynamicScreenItemDao;
            }
        }
    }

    /**
     * If the DAO constructor throws, the field stays null and the exception reaches the caller.
     * The next call will try to build the DAO again.
     */
    @Override
    public TranslationDao getTranslationDao() {
        if (translationDao != null) {
            return translationDao;
        } else {
            synchronized(this) {
                if(translationDao == null) {
                    translationDao = new TranslationDao_Impl(this);
                }
                return translationDao;
            }
        }
    }

    /**
     * Same lazy creation pattern. The lock is only ever held for one DAO construction at a time,
     * so waiting on it is bounded by that constructor's cost.
     */
    @Override
    public DiscoverCardDao getDiscoverCardDao() {
        if (discoverCardDao != null) {
            return discoverCardDao;
        } else {
            synchronized(this) {
                if(discoverCardDao == null) {
                    discoverCardDao = new DiscoverCardDao_Impl(this);
                }
                return discoverCardDao;
            }
        }
    }

    /**
     * A thread that finds the field set never enters the synchronized block. Only callers that
     * arrive before the first construction finishes wait on it.
     */
    @Override
    public BundleDao getBundleDao() {
        if (bundleDao != null) {
            return bundleDao;
        } else {
            synchronized(this) {
                if(bundleDao == null) {
                    bundleDao = new BundleDao_Impl(this);
                }
                return bundleDao;
            }
        }
    }

    /**
     * The outer check is not enough on its own, because two threads can both see null. The inner
     * check, made while holding the lock, is what keeps a single instance.
     */
    @Override
    public ConfigDao getConfigDao() {
        if (configDao != null) {
            return configDao;
        } else {
            synchronized(this) {
                if(configDao == null) {
                    configDao = new ConfigDao_Impl(this);
                }
                return configDao;
            }
        }
    }

    /**
     * The DAO is built on first use rather than when the database object is created. Code that
     * never calls this getter never causes this DAO to be constructed.
     */
    @Override
    public GenericCallLogDao getGenericCallLogDao() {
        if (genericCallLogDao != null) {
            return genericCallLogDao;
        } else {
            synchronized(this) {
                if(genericCallLogDao == null) {
                    genericCallLogDao = new GenericCallLogDao_Impl(this);
                }
                return genericCallLogDao;
            }
        }
    }

    /**
     * Keeps the same sequence as its neighbours. Moving the construction outside the synchronized
     * block would allow two DAO objects to exist for a short time, with callers holding different
     * ones.
     */
    @Override
    public FavoriteDao getFavoriteDao() {
        if (favoriteDao != null) {
            return favoriteDao;
        } else {
            synchronized(this) {
                if(favoriteDao == null) {
                    favoriteDao = new FavoriteDao_Impl(this);
                }
                return favoriteDao;
            }
        }
    }

    /**
     * Waiters here block on the same monitor as every other getter. For example, a thread building
     * the TranslationDao briefly holds up a first call to this method.
     */
    @Override
    public DynamicScreenCategoryDao getDynamicScreenCategoryDao() {
        if (dynamicScreenCategoryDao != null) {
            return dynamicScreenCategoryDao;
        } else {
            synchronized(this) {
                if(dynamicScreenCategoryDao == null) {
                    dynamicScreenCategoryDao = new DynamicScreenCategoryDao_Impl(this);
                }
                return dynamicScreenCategoryDao;
            }
        }
    }

    /**
     * Repeated calls return the identical object. Callers may compare references or cache the
     * object themselves without getting a different instance.
     */
    @Override
    public MetadataInfoDao getMetadataInfoDao() {
        if (metadataInfoDao != null) {
            return metadataInfoDao;
        } else {
            synchronized(this) {
                if(metadataInfoDao == null) {
                    metadataInfoDao = new MetadataInfoDao_Impl(this);
                }
                return metadataInfoDao;
            }
        }
    }

    /**
     * The null test inside the lock reads the volatile field again. That read sees a value written
     * by any thread that built the DAO while this caller was waiting.
     */
    @Override
    public ConfigHtmlFilesDao getConfigHtmlFilesDao() {
        if (configHtmlFilesDao != null) {
            return configHtmlFilesDao;
        } else {
            synchronized(this) {
                if(configHtmlFilesDao == null) {
                    configHtmlFilesDao = new ConfigHtmlFilesDao_Impl(this);
                }
                return configHtmlFilesDao;
            }
        }
    }

    /**
     * The DAO object is built once and shared by every thread that calls this getter. Whether
     * sharing it is enough for callers depends on the DAO implementation it constructs.
     */
    @Override
    public MiniAppLocalInfoDao getMiniAppLocalInfoDao() {
        if (miniAppLocalInfoDao != null) {
            return miniAppLocalInfoDao;
        } else {
            synchronized(this) {
                if(miniAppLocalInfoDao == null) {
                    miniAppLocalInfoDao = new MiniAppLocalInfoDao_Impl(this);
                }
                return miniAppLocalInfoDao;
            }
        }
    }

    /**
     * The first call constructs the DAO, passing this database, and stores it in the volatile
     * field. Later calls skip the lock entirely.
     */
    @Override
    public RecentContactDao getRecentContactDao() {
        if (recentContactDao != null) {
            return recentContactDao;
        } else {
            synchronized(this) {
                if(recentContactDao == null) {
                    recentContactDao = new RecentContactDao_Impl(this);
                }
                return recentContactDao;
            }
        }
    }

    /**
     * This is the last of the 22 getters and uses the same double-checked construction. Its one
     * difference is the comment above the field it returns.
     */
    @Override
    public AppPropertyDao getAppPropertyDao() {
        if (appPropertyDao != null) {
            return appPropertyDao;
        } else {
            synchronized(this) {
                if(appPropertyDao == null) {
                    appPropertyDao = new AppPropertyDao_Impl(this);
                }
                return appPropertyDao;
            }
        }
    }
}

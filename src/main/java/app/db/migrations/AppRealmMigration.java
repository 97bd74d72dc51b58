/*
 * Upgrades the app's Realm database schema one version at a time by testing, for each target
 * version from 2 to 26, whether the file on disk is older than that version and the requested
 * schema reaches it. The blocks run in ascending order inside one migrate call, so each sees the
 * schema left by the blocks before it. For example, an upgrade from 9 to 12 runs the version 10,
 * 11 and 12 blocks in that order and skips every other block. Some versions edit the DynamicRealm
 * schema inline, and the rest, from version 3 on, hand the same realm and version pair to separate
 * RealmMigration classes. The inline steps change only the schema, not stored objects.
 */
package app.db.migrations;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class AppRealmMigration implements RealmMigration {

    /**
     * Realm calls this with the version found on disk and the version the configuration asks for.
     * Each block runs only when oldVersion < N <= newVersion, so equal versions or a downgrade
     * match no block at all.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        long startTime;

        // Local alias that keeps the primary-key declarations short; Realm keeps values of a field
        // added with this attribute unique and indexes it.
        final FieldAttribute PRIMARY_KEY = FieldAttribute.PRIMARY_KEY;

        // migrate to version 2
        if (oldVersion < 2 && newVersion >= 2) {
            startTime = System.currentTimeMillis();

            // The version 2 key/value class is keyed by mProperty, so two rows can't share a
            // property name.
            RealmObjectSchema objectSchema = realm.getSchema().create("MetadataRealm");
            objectSchema.addField("mProperty", String.class, PRIMARY_KEY);
            objectSchema.addField("mValue", String.class);
         
            long endTime = System.currentTimeMillis();
        }
        //migration to version 3
        if (oldVersion < 3 && newVersion >= 3){

            // BankRealmMigration ignores the version arguments and creates its classes every time
            // it is called, so this range test is what keeps it from running on a database already
            // at version 3 or later.
            BankRealmMigration mTempObjectBankRealmMigration =  new BankRealmMigration();
            mTempObjectBankRealmMigration.migrate(realm,  oldVersion,  newVersion);

        }

        //migrate to version 4
        if (oldVersion < 4 && newVersion >= 4) {
            long startTimeV4 = System.currentTimeMillis();

            // mOperatorLastLoginTimestamp uses the boxed Long, which Realm treats as nullable; a
            // primitive long would make the field required.
            RealmObjectSchema objectSchema = realm.getSchema().create("OrgOperatorsRealm");
            objectSchema.addField("mOperatorId", String.class, PRIMARY_KEY);
            objectSchema.addField("mOperatorRole", String.class);
            objectSchema.addField("mOperatorName", String.class);
            objectSchema.addField("mOperatorImageUrl", String.class);
            objectSchema.addField("mOperatorLastLoginTimestamp", Long.class);

         long  endTimeV4 = System.currentTimeMillis();
        }

        //migrate to version 5
        if (oldVersion < 5 && newVersion >= 5) {
            startTime = System.currentTimeMillis();

            // Version 5 extends the existing RecentContactRealm class rather than creating it, so
            // the database must already contain that class when this step runs.
            RealmObjectSchema objectSchema = realm.getSchema().get("RecentContactRealm");
            objectSchema.addField("mIconUrl", String.class);
         
            long  endTime = System.currentTimeMillis();
        }

        //migrate to version 6
        if (oldVersion < 6 && newVersion >= 6) {
            startTime = System.currentTimeMillis();

            RealmSchema schema = realm.getSchema();

            // ActionValueRealm has to be created before the list field below, because
            // addRealmListField takes its schema object as the element type.
            RealmObjectSchema actionValueObjectSchema = schema.create("ActionValueRealm");
            actionValueObjectSchema.addField("mId", String.class, PRIMARY_KEY);
            actionValueObjectSchema.addField("mKey", String.class);
            actionValueObjectSchema.addField("mValue", String.class);

            RealmObjectSchema actionObjectSchema = schema.get("ActionRealm");
            // Links each ActionRealm to an ordered list of ActionValueRealm objects; existing
            // ActionRealm rows start with an empty list.
            actionObjectSchema.addRealmListField("mValues", actionValueObjectSchema);
         
            long endTime = System.currentTimeMillis();
        }

        //migrate to version 7
        if (oldVersion < 7 && newVersion >= 7) {
            startTime = System.currentTimeMillis();

            RealmObjectSchema objectSchema = realm.getSchema().get("ItemRealm");
            // Adds a nullable String column to the existing ItemRealm class, and existing rows
            // read null for it.
            objectSchema.addField("mGroup", String.class);

            long endTime = System.currentTimeMillis();
        }

        //migrate to version 8
        if (oldVersion < 8 && newVersion >= 8) {
            startTime = System.currentTimeMillis();

            RealmObjectSchema objectSchema = realm.getSchema().create("TransactionReminderAlarmRealm");
            objectSchema.addField("id", String.class, PRIMARY_KEY);
            // The timestamp field is declared with primitive long, so Realm makes it required and
            // an unset value is stored as 0.
            objectSchema.addField("timestamp", long.class);
            objectSchema.addField("object", String.class);
         
            long endTime = System.currentTimeMillis();
        }

        //migrate to version 9
        if (oldVersion < 9 && newVersion >= 9) {
            startTime = System.currentTimeMillis();

            // This class is extended again in version 14, so that later step relies on this one
            // having run first.
            RealmObjectSchema objectSchema = realm.getSchema().create("FavoriteContactRealm");
            objectSchema.addField("mUuid", String.class, PRIMARY_KEY);
            objectSchema.addField("mLabel", String.class);
            objectSchema.addField("mMsisdn", String.class);
            objectSchema.addField("mPhotoContactId", Long.class);
            objectSchema.addField("mItemType", String.class);
            objectSchema.addField("mShortCode", String.class);
            objectSchema.addField("mBillReference", String.class);
            objectSchema.addField("mIconUrl", String.class);
            // mStatus and mSource are boxed Integer, so either can hold null.
            objectSchema.addField("mStatus", Integer.class);
            objectSchema.addField("mSource", Integer.class);
         
            long endTime = System.currentTimeMillis();
        }


        //migrate to version 10
        if (oldVersion < 10 && newVersion >= 10) {
            startTime = System.currentTimeMillis();

            RealmSchema schema = realm.getSchema();
            // The class is fetched under its new name, so the rename has to come first; if
            // schema.get returns null, the two field renames are skipped.
            schema.rename("ScreenWithRecentContactsRealm", "RecentContactsOfTypeRealm");

            RealmObjectSchema recentContactsOfTypeRealmSchema = schema.get("RecentContactsOfTypeRealm");

            if (recentContactsOfTypeRealmSchema != null) {
                // Renamed fields keep their stored values: mScreenId becomes mItemType and
                // mRecentContactRealms becomes mRecentContactsRealm.
                recentContactsOfTypeRealmSchema.renameField("mScreenId", "mItemType");
                recentContactsOfTypeRealmSchema.renameField("mRecentContactRealms", "mRecentContactsRealm");
            }

            long endTime = System.currentTimeMillis();
        }

        //migrate to version 11
        if (oldVersion < 11 && newVersion >= 11) {
            startTime = System.currentTimeMillis();

            RealmSchema schema = realm.getSchema();

            RealmObjectSchema objectSchema = schema.get("RecentContactRealm");

            if (objectSchema != null) {
                // The values in mPosition carry over unchanged into mLastTimeUsed, and the field
                // is then made nullable so a row can hold no last-used time.
                objectSchema.renameField("mPosition", "mLastTimeUsed");
                objectSchema.setNullable("mLastTimeUsed", true);
            }

            long endTime = System.currentTimeMillis();
        }

        //migrate to version 12
        if (oldVersion < 12 && newVersion >= 12) {
            startTime = System.currentTimeMillis();

            // Version 12 keys OTTUserInfoRealm by msisdn, so there is at most one row per number.
            RealmObjectSchema objectSchema = realm.getSchema().create("OTTUserInfoRealm");
            objectSchema.addField("msisdn", String.class, PRIMARY_KEY);
            objectSchema.addField("status", String.class);
            objectSchema.addField("dateOfBirth", String.class);

            long endTime = System.currentTimeMillis();
        }

        //migrate to version 13
        if (oldVersion < 13 && newVersion >= 13) {
            // Like version 3, BundleRealmMigration creates its classes unconditionally; only this
            // range test prevents a second create on a database already at 13.
            BundleRealmMigration mTempBundleRealmMigration =  new BundleRealmMigration();
            mTempBundleRealmMigration.migrate(realm,  oldVersion,  newVersion);
        }

        //migrate to version 14
        if (oldVersion < 14 && newVersion >= 14) {
            startTime = System.currentTimeMillis();

            RealmSchema schema = realm.getSchema();
            RealmObjectSchema favoriteContactRealm = schema.get("FavoriteContactRealm");
            // Version 14 adds mBusinessType to two classes that earlier steps produced, so it must
            // stay after the version 9 step.
            favoriteContactRealm.addField("mBusinessType", String.class);

            RealmObjectSchema recentContactRealm = schema.get("RecentContactRealm");
            recentContactRealm.addField("mBusinessType", String.class);
         
            long endTime = System.currentTimeMillis();
        }

        //migrate to version 15
        if (oldVersion < 15 && newVersion >= 15) {
            // Versions 15 through 24 and version 26 each delegate to a separate migration class
            // that receives the same realm and version pair, and they run in this order.
            DynamicScreenMigration mTempDynamicScreenMigration =  new DynamicScreenMigration();
            mTempDynamicScreenMigration.migrate(realm,  oldVersion,  newVersion);
        }

        //migrate to version 16
        if (oldVersion < 16 && newVersion >= 16) {
            MiniAppMigration mTempMiniAppMigration =  new MiniAppMigration();
            mTempMiniAppMigration.migrate(realm,  oldVersion,  newVersion);
        }

        //migrate to version 17
        if (oldVersion < 17 && newVersion >= 17) {
            ActionListMigration mTempActionListMigration =  new ActionListMigration();
            mTempActionListMigration.migrate(realm,  oldVersion,  newVersion);
        }

        //migrate to version 18
        if (oldVersion < 18 && newVersion >= 18) {
            MiniAppStatusMigration mMiniAppStatusMigration = new MiniAppStatusMigration();
            mMiniAppStatusMigration.migrate(realm,  oldVersion,  newVersion);
        }
        //migrate to version 19
        if (oldVersion < 19 && newVersion >= 19) {
            DiscoverCardMigration mDiscoverCardMigration = new DiscoverCardMigration();
            mDiscoverCardMigration.migrate(realm,  oldVersion,  newVersion);
        }

        //migrate to version 20
        if (oldVersion < 20 && newVersion >= 20) {
            MiniAppWhitelistMigration mMiniAppWhitelistMigration = new MiniAppWhitelistMigration();
            mMiniAppWhitelistMigration.migrate(realm,  oldVersion,  newVersion);
        }

        //migrate to version 21
        if (oldVersion < 21 && newVersion >= 21) {
            DiscoverCardEndDateMigration mMiniAppWhitelistMigration = new DiscoverCardEndDateMigration();
            mMiniAppWhitelistMigration.migrate(realm,  oldVersion,  newVersion);
        }

        // migrate to version 22
        if (oldVersion < 22 && newVersion >= 22) {
            UserNetworksMigration mUserNetworksMigration = new UserNetworksMigration();
            mUserNetworksMigration.migrate(realm,  oldVersion,  newVersion);
        }

        if (oldVersion < 23 && newVersion >= 23) {
            MiniAppInfoMigration mMiniAppInfoMigration = new MiniAppInfoMigration();
            mMiniAppInfoMigration.migrate(realm,  oldVersion,  newVersion);

        }
        if (oldVersion < 24 && newVersion >= 24) {
            TranslationLanguagesMigration mTranslationLanguagesMigration = new TranslationLanguagesMigration();
            mTranslationLanguagesMigration.migrate(realm,  oldVersion,  newVersion);

        }
        // No block is keyed to version 25, so an upgrade from 24 to 25 changes nothing here, while
        // any upgrade that crosses 26 runs AppPropertyMigration.
        if (oldVersion < 26 && newVersion >= 26) {
            AppPropertyMigration mAppPropertyMigration = new AppPropertyMigration();
            mAppPropertyMigration.migrate(realm,  oldVersion,  newVersion);
        }
    }
}

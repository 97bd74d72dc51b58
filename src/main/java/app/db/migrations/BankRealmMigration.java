/*
 * Creates the BankRealm, BusinessCategoryRealm and BusinessRealm classes, all with String fields
 * only, for AppRealmMigration's version 3 step. It ignores oldVersion and newVersion, so whether
 * it runs at all is decided by the caller's range check.
 */
package app.db.migrations;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

public class BankRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        long startTime = System.currentTimeMillis();

        // Setup BankRealm schema
        RealmObjectSchema bank = realm.getSchema().create("BankRealm");
        bank.addField("mShortcode", String.class);
        bank.addField("mName", String.class);
        bank.addField("mUrlIcon", String.class);

        // Setup BusinessCategoryRealm schema
        RealmObjectSchema businessCategory = realm.getSchema().create("BusinessCategoryRealm");
        businessCategory.addField("mId", String.class);
        businessCategory.addField("mName", String.class);
        businessCategory.addField("mUrlIcon", String.class);
        // Categories point to their parent, and businesses to their category, through id strings
        // rather than Realm object links.
        businessCategory.addField("mParentCategoryId", String.class);

        // Setup BusinessRealm schema
        RealmObjectSchema business = realm.getSchema().create("BusinessRealm");
        business.addField("mShortcode", String.class);
        business.addField("mName", String.class);
        business.addField("mUrlIcon", String.class);
        business.addField("mCategoryId", String.class);
        // mAmount is stored as a String, so no numeric parsing happens at this layer.
        business.addField("mAmount", String.class);

        long endTime = System.currentTimeMillis();
    }
}

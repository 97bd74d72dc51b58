/*
 * Adds the bundle classes for AppRealmMigration's version 13 step: SubBundleContentRealm, holding
 * type, sms, calls, data and description text, and BundleItemRealm, which describes a bundle and
 * links to one SubBundleContentRealm through its content field. Like the other delegated steps it
 * ignores the version arguments and applies its changes every time it is called.
 */
package app.db.migrations;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class BundleRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        long startTime = System.currentTimeMillis();
        RealmSchema schema = realm.getSchema();

        //defining SubBundleContentRealm class
        RealmObjectSchema subBundleContentRealmSchema = schema.create("SubBundleContentRealm");
        subBundleContentRealmSchema.addField("type", String.class);
        subBundleContentRealmSchema.addField("sms", String.class);
        subBundleContentRealmSchema.addField("calls", String.class);
        subBundleContentRealmSchema.addField("data", String.class);
        subBundleContentRealmSchema.addField("description", String.class);

        //defining BundleItemRealm class
        RealmObjectSchema bundleContentRealmSchema = schema.create("BundleItemRealm");
        bundleContentRealmSchema.addField("type", String.class);
        // priority and amount use the boxed Integer and Double types, so Realm lets them be null.
        bundleContentRealmSchema.addField("priority", Integer.class);
        bundleContentRealmSchema.addField("recipientType", String.class);
        bundleContentRealmSchema.addField("provider", String.class);
        bundleContentRealmSchema.addField("bundleTypeName", String.class);
        bundleContentRealmSchema.addField("currency", String.class);
        bundleContentRealmSchema.addField("planType", String.class);
        bundleContentRealmSchema.addField("frequencyType", String.class);
        bundleContentRealmSchema.addField("amount", Double.class);
        bundleContentRealmSchema.addRealmObjectField("content", schema.get("SubBundleContentRealm"));
        bundleContentRealmSchema.addField("transactionData", String.class);
        bundleContentRealmSchema.addField("name", String.class);
        bundleContentRealmSchema.addField("providerData", String.class);

        long endTime = System.currentTimeMillis();
    }
}

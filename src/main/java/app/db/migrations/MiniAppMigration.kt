/*
 * Realm migration step that creates MiniAppLocalInfoRealm and MiniAppRealm, each keyed by a String
 * miniAppId primary key, links each MiniAppRealm to a local info object, adds a categoryId to
 * DynamicScreenItemRealm when that class exists, and logs the elapsed time.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

/**
 * This migration is to add MiniApp related Models
 */
class MiniAppMigration : LoggingAware(), RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()
        // MiniAppLocalInfoRealm is created first because the miniAppLocalInfoRealm link field on
        // MiniAppRealm takes its schema from schema.get. A primary key means no two rows of either
        // type can share a miniAppId.
        val schema = realm.schema

        //migrate MiniAppLocalInfo
        schema.create("MiniAppLocalInfoRealm")
            .addField("miniAppId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("miniAppPermissions", String::class.java)

        //migrate MiniApp
        schema.create("MiniAppRealm")
            .addField("miniAppId", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("miniAppName", String::class.java)
            .addField("miniAppDescription", String::class.java)
            .addField("miniAppRootPath", String::class.java)
            .addField("miniAppLandingPage", String::class.java)
            .addField("miniAppUrlIcon", String::class.java)
            .addField("miniAppUrlImage", String::class.java)
            .addField("miniAppTermsAndConditionsWereAccepted", Boolean::class.java)
            .addField("miniAppLastAccessTimestamp", Long::class.java)
            .addRealmObjectField("miniAppLocalInfoRealm", schema.get("MiniAppLocalInfoRealm"))

        //add field to existing DynamicScreenItem
        schema.get("DynamicScreenItemRealm")
            ?.addField("categoryId", Int::class.java)

        logger.error("migrate Migration finished. It took=[${System.currentTimeMillis() - start}ms]")
    }
}

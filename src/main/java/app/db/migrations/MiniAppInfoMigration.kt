/*
 * Realm migration step that brings MiniApp storage to one shape whether or not the earlier MiniApp
 * steps ran: it adds firstName to OTTUserInfoRealm when that class exists, creates
 * MiniAppLocalInfoRealm only if absent, reuses or fully builds MiniAppRealm, and in both cases
 * adds miniAppUniqueCode.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

/**
 * This migration is to add MiniApp related Models
 */
class MiniAppInfoMigration : LoggingAware(), RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()
        val schema = realm.schema

        //add firstName to OTTUserInfoRealm
        schema.get("OTTUserInfoRealm")?.addField("firstName", String::class.java)

        // The contains check guards create, which would reject an existing class name, and the
        // local info type has to exist before MiniAppRealm links to it. Below, an existing
        // MiniAppRealm only gains miniAppUniqueCode; a missing one is first created with the
        // fields that MiniAppMigration, MiniAppStatusMigration and MiniAppWhitelistMigration add,
        // then gains miniAppUniqueCode too.
        if (!schema.contains("MiniAppLocalInfoRealm")) {
            //migrate MiniAppLocalInfo
            schema.create("MiniAppLocalInfoRealm")
                .addField("miniAppId", String::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("miniAppPermissions", String::class.java)
        }

        //migrate MiniApp
        (schema.get("MiniAppRealm")
            ?: schema.create("MiniAppRealm")
                .addField("miniAppId", String::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("miniAppName", String::class.java)
                .addField("miniAppDescription", String::class.java)
                .addField("miniAppRootPath", String::class.java)
                .addField("miniAppLandingPage", String::class.java)
                .addField("miniAppUrlIcon", String::class.java)
                .addField("miniAppUrlImage", String::class.java)
                .addRealmObjectField("miniAppLocalInfoRealm", schema.get("MiniAppLocalInfoRealm"))
                .addField("miniAppTermsAndConditionsWereAccepted", Boolean::class.java)
                .addField("miniAppLastAccessTimestamp", Long::class.java)
                .addField("miniAppStatus", String::class.java)
                .addField("miniAppVersion", String::class.java)
                .addField("miniAppServiceId", String::class.java)
                .addRealmListField("miniAppWhitelist", String::class.java))
            .addField("miniAppUniqueCode", String::class.java) // new field

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

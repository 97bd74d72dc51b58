/*
 * Realm migration step that creates the ActionListItemRealm and ConfigHtmlFilesRealm object types,
 * adds an actionItems version counter to the existing ConfigVersionsRealm type, and logs how long
 * it took.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.RealmMigration

class ActionListMigration : LoggingAware(), RealmMigration {
    /**
     * oldVersion and newVersion are not read, so the same changes are applied on every call;
     * schema.create rejects a class name that already exists, so this step can run only against a
     * schema that lacks both new types.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()

        val schema = realm.schema

        //migrate ActionListItemSchema
        schema.create("ActionListItemRealm")
            .addField("priority", Int::class.java)
            .addField("icon", String::class.java)
            .addField("nameKey", String::class.java)
            .addField("type", String::class.java)
            .addField("flow", String::class.java)
            .addField("eventId", String::class.java)
            .addField("uri", String::class.java)

        //updating ConfigVersions table
        schema.get("ConfigVersionsRealm")
            ?.addField("actionItems", Int::class.java)

        //migrate ConfigHtmlFiles
        schema.create("ConfigHtmlFilesRealm")
            .addField("privacyPolicy", String::class.java)
            .addField("termsAndConditions", String::class.java)
            .addField("faqs", String::class.java)
            .addField("fees", String::class.java)

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

/*
 * Realm migration step that creates the DiscoverCardRealm type with priority, display keys, image
 * URL and navigation fields, registers a discoverCards version counter on ConfigVersionsRealm, and
 * logs the time taken.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.RealmMigration

class DiscoverCardMigration : LoggingAware(), RealmMigration {
    /**
     * The ConfigVersionsRealm update uses a safe call, so if that class is missing only the
     * counter is skipped while DiscoverCardRealm is still created.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()

        val schema = realm.schema

        //migrate DiscoverCardItemSchema
        schema.create("DiscoverCardRealm")
            .addField("priority", Int::class.java)
            .addField("nameKey", String::class.java)
            .addField("urlImage", String::class.java)
            .addField("descriptionKey", String::class.java)
            .addField("type", String::class.java)
            .addField("flow", String::class.java)
            .addField("eventId", String::class.java)
            .addField("uri", String::class.java)

        //updating ConfigVersions table
        schema.get("ConfigVersionsRealm")
            ?.addField("discoverCards", Int::class.java)


        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

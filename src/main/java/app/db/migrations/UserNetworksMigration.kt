/*
 * Realm migration step that creates UserNetworksRealm, pairing a transactionType string with a
 * list of network strings, and adds a userNetworks version counter to ConfigVersionsRealm when
 * that class exists.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * This migration is to add UserNetworksRealm
 */
class UserNetworksMigration : LoggingAware(), RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()
        // As in the other steps here, oldVersion and newVersion are not consulted.
        val schema = realm.schema

        //Create UserNetworksRealm table
        schema.create("UserNetworksRealm")
            .addField("transactionType", String::class.java)
            .addRealmListField("networks", String::class.java)


        //updating ConfigVersions table
        schema.get("ConfigVersionsRealm")
            ?.addField("userNetworks", Int::class.java)

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

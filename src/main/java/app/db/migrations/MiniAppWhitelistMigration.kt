/*
 * Realm migration step that adds miniAppWhitelist, a list of strings, to MiniAppRealm and logs the
 * elapsed time; nothing changes when MiniAppRealm is missing.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.RealmMigration

class MiniAppWhitelistMigration : LoggingAware(), RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()

        realm.schema.get("MiniAppRealm")
            ?.addRealmListField("miniAppWhitelist", String::class.java)

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

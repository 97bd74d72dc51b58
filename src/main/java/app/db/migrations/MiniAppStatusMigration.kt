/*
 * Realm migration step that adds the nullable string fields miniAppStatus, miniAppVersion and
 * miniAppServiceId to MiniAppRealm; the safe-call chain skips all three when that class is absent.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.RealmMigration

class MiniAppStatusMigration : LoggingAware(), RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()

        realm.schema.get("MiniAppRealm")
            ?.addField("miniAppStatus", String::class.java)
            ?.addField("miniAppVersion", String::class.java)
            ?.addField("miniAppServiceId", String::class.java)

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

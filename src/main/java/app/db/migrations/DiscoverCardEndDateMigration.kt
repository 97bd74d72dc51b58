/*
 * Realm migration step that adds a nullable Date field endDate to DiscoverCardRealm, leaves the
 * schema untouched when that class is absent, and logs the elapsed time.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.RealmMigration
import java.util.Date

class DiscoverCardEndDateMigration : LoggingAware(), RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()

        realm.schema.get("DiscoverCardRealm")
                ?.addField("endDate", Date::class.java)

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

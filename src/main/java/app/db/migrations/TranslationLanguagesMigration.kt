package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * This migration is to add the st and fr languages to TranslationLanguagesItemRealm
 */
class TranslationLanguagesMigration : LoggingAware(), RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()
        // Both new columns are nullable strings, so existing translations read null for st and fr.
        // This is skipped if the class is absent.
        val schema = realm.schema

        //migrate TranslationLanguagesItem
        schema.get("TranslationLanguagesItemRealm")
            ?.addField("st", String::class.java)
            ?.addField("fr", String::class.java)

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

/*
 * Realm migration step that creates five object types: items and categories for dynamic screens, a
 * TranslationLanguagesItemRealm holding one string per language code, a TranslationItemRealm
 * linking a key to one such languages object, and ConfigVersionsRealm holding integer counters.
 * Later steps in this package add fields to DynamicScreenItemRealm, TranslationLanguagesItemRealm
 * and ConfigVersionsRealm through safe calls, so their changes take effect only after this step
 * has created those types.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * This migration is to add the DynamicScreen, Translation and ConfigVersions models
 */
class DynamicScreenMigration : LoggingAware(), RealmMigration {
    /**
     * TranslationLanguagesItemRealm must be created before TranslationItemRealm, because
     * addRealmObjectField takes the target schema from schema.get; key on TranslationItemRealm is
     * indexed for lookups by key. The ConfigVersionsRealm counters use the primitive Int type, so
     * they are non-null.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()
        val schema = realm.schema

        //migrate DynamicScreenItem
        schema.create("DynamicScreenItemRealm")
            .addField("sectionType", String::class.java)
            .addField("isFeatured", Boolean::class.java)
            .addField("icon", String::class.java)
            .addField("nameKey", String::class.java)
            .addField("eventId", String::class.java)

        //migrate DynamicScreenCategoryItem
        schema.create("DynamicScreenCategoryItemRealm")
            .addField("id", Int::class.java)
            .addField("nameKey", String::class.java)
            .addField("icon", String::class.java)

        //migrate TranslationLanguagesItem
        schema.create("TranslationLanguagesItemRealm")
            .addField("en", String::class.java)
            .addField("sw", String::class.java)
            .addField("pt", String::class.java)

        //migrate TranslationItem
        schema.create("TranslationItemRealm")
            .addField("key", String::class.java)
            .addIndex("key")
            .addRealmObjectField(
                "languages",
                schema.get("TranslationLanguagesItemRealm")
            )

        //migrate ConfigVersion
        schema.create("ConfigVersionsRealm")
            .addField("dynamicScreens", Int::class.java)
            .addField("appConfig", Int::class.java)
            .addField("properties", Int::class.java)
            .addField("termsConditions", Int::class.java)
            .addField("faq", Int::class.java)
            .addField("privacyPolicy", Int::class.java)
            .addField("bundles", Int::class.java)
            .addField("services", Int::class.java)
            .addField("banks", Int::class.java)
            .addField("businessCategories", Int::class.java)
            .addField("businesses", Int::class.java)

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")

    }
}

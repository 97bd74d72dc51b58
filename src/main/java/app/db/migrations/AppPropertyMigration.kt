/*
 * Realm migration step that removes every row from a set of older object classes, creates the
 * AppPropertyRealm key/value type and adds an appProperties counter to ConfigVersionsRealm, then
 * logs the elapsed time.
 */
package app.db.migrations

import app.logging.LoggingAware
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

class AppPropertyMigration : LoggingAware(), RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val start = System.currentTimeMillis()

        val schema = realm.schema

        //migrate AppProperties
        realm.delete("AccountStatementRealm")
        // DynamicRealm.delete removes all objects of the named class but leaves the class in the
        // schema, so each of these types still exists afterwards with zero rows.
        realm.delete("ActionPropertyRealm")
        realm.delete("ActionRealm")
        realm.delete("ActionValueRealm")
        realm.delete("ApkWhiteListRealm")
        realm.delete("BundlePropertyRealm")
        realm.delete("BundleRealm")
        realm.delete("ConfigRealm")
        realm.delete("GenericErrorMappingRealm")
        realm.delete("GenericPropertyRealm")
        realm.delete("GenericTranslationRealm")
        realm.delete("ItemRealm")
        realm.delete("ModulesRealm")
        realm.delete("OptionsRealm")
        realm.delete("ParamRealm")
        realm.delete("PropertyRealm")
        realm.delete("ScreenRealm")
        realm.delete("SettingsRealm")
        realm.delete("TabRealm")
        realm.delete("ThemePropertyRealm")
        realm.delete("ThemeRealm")
        realm.delete("TranslationRealm")

        // key is marked REQUIRED, so a stored key can never be null, while value stays nullable; a
        // row holds one property as a plain key and value pair.
        schema.create("AppPropertyRealm")
            ?.addField("key", String::class.java, FieldAttribute.REQUIRED)
            ?.addField("value", String::class.java)

        //updating ConfigVersions table
        schema.get("ConfigVersionsRealm")
            ?.addField("appProperties", Int::class.java)

        logger.info("migrate Migration finished. It took=[${System.currentTimeMillis() - start} ms]")
    }
}

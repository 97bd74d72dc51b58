/*
 * Returns the terms and conditions from the stored FAQ entity, or null without one.
 */
package app.storage.room

class TermsLoader(private val helper: ConfigDatabaseHelper) {
    suspend fun load(): String? =
        helper.database.faqDao().getFaqEntity()?.termsAndConditions
}

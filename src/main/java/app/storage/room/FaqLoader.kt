/*
 * Returns the FAQ text from the stored FAQ entity, or null without one.
 */
package app.storage.room

class FaqLoader(private val helper: ConfigDatabaseHelper) {
    suspend fun load(): String? =
        helper.database.faqDao().getFaqEntity()?.faq
}

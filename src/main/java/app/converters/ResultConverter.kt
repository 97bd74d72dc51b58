/*
 * Parses JSON text into translation language data with Gson, logging the text and returning null
 * if parsing throws.
 */
package app.converters

import app.config.entity.TranslationItem
import app.logging.LoggingAware
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ResultConverter : LoggingAware() {
    private val gson = Gson()

    private val type = object : TypeToken<TranslationItem.TranslationLanguages>() {}.type

    fun parseResult(value: String): TranslationItem.TranslationLanguages? {
        try {
            // Null also results when the JSON itself is null.
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            logger.error("Error parsing fromJson value=$value")
        }
        return null
    }
}

/*
 * Parses JSON text into discover card data with Gson, logging the text and returning null if
 * parsing throws.
 */
package app.converters

import app.config.entity.DiscoverCard
import app.logging.LoggingAware
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ResultItemConverter : LoggingAware() {
    private val gson = Gson()

    private val type = object : TypeToken<DiscoverCard.DiscoverCardData>() {}.type

    fun parseResultItem(value: String): DiscoverCard.DiscoverCardData? {
        try {
            // Null also results when the JSON itself is null.
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            logger.error("Error parsing fromJson value=$value")
        }
        return null
    }
}

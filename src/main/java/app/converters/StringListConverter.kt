/*
 * Converts a list of strings to JSON array text and back with Gson; failures are logged with the
 * value and become null.
 */
package app.converters

import app.logging.LoggingAware
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class StringListConverter : LoggingAware() {
    private val gson = Gson()

    /**
     * Built once from a TypeToken so the list's element type reaches Gson.
     */
    private val type: Type = object : TypeToken<List<String>?>() {}.type

    fun listToJson(extensionFilters: List<String>?): String? {
        try {
            return gson.toJson(extensionFilters, type)
        } catch (ex: Exception) {
            logger.error("Error converting toJson value=$extensionFilters")
        }
        return null
    }

    /**
     * Text that is not a JSON array, or is malformed, is logged and returns null.
     */
    fun listFromJson(value: String): List<String>? {
        try {
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            logger.error("Error parsing fromJson value=$value")
        }
        return null
    }
}

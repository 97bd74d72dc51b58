/*
 * Turns JSON text into a Gson JsonObject tree and back, logging the value and returning null when
 * Gson throws, such as on malformed or non-object input.
 */
package app.converters

import app.logging.LoggingAware
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class JsonObjectConverter : LoggingAware() {
    private val gson = Gson()

    private val type: Type = object : TypeToken<JsonObject?>() {}.type

    /**
     * A null value gives null, because Gson returns null for null input.
     */
    fun parseJsonObject(value: String?): JsonObject? {
        try {
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            logger.error("Error parsing fromJson value=$value")
        }
        return null
    }

    fun toJsonString(jsonObject: JsonObject?): String? {
        try {
            return gson.toJson(jsonObject, type)
        } catch (ex: Exception) {
            logger.error("Error converting toJson value=$jsonObject")
        }
        return null
    }
}

/*
 * Converts action item data to and from JSON text with Gson, logging the input and returning null
 * instead of throwing when conversion fails.
 */
package app.converters

import app.config.entity.ActionListItem
import app.logging.LoggingAware
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ItemJsonConverter : LoggingAware() {
    private val gson = Gson()

    /**
     * The anonymous TypeToken subclass keeps the full target type for Gson.
     */
    private val type = object : TypeToken<ActionListItem.ActionItemData>() {}.type

    fun toJson(item: ActionListItem.ActionItemData?): String? {
        try {
            return gson.toJson(item, type)
        } catch (ex: Exception) {
            logger.error("Error converting toJson item=$item")
        }
        return null
    }

    /**
     * A null result means either a parse failure or JSON that decodes to null.
     */
    fun fromJson(value: String): ActionListItem.ActionItemData? {
        try {
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            logger.error("Error parsing fromJson value=$value")
        }
        return null
    }
}

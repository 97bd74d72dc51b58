/*
 * Looks up bundle type and recipient type constants by name, and parses bundle content JSON with
 * Gson, logging and returning null on failure.
 */
package app.converters

import app.config.entity.BundleContent
import app.config.entity.BundleItem
import app.logging.LoggingAware
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SubBundleContentConverter : LoggingAware() {
    private val gson = Gson()

    private val type: Type = object : TypeToken<BundleContent?>() {}.type

    fun parseBundleType(name: String?): BundleItem.BundleType? {
        // Exact, case-sensitive name match; a null or unknown name gives null.
        return BundleItem.BundleType::class.java.enumConstants?.firstOrNull { it.name == name }
    }

    fun parseRecipientType(name: String?): BundleItem.RecipientType? {
        // Uses the same matching rule as parseBundleType.
        return BundleItem.RecipientType::class.java.enumConstants?.firstOrNull { it.name == name }
    }

    fun parseSubBundleContent(value: String?): BundleContent? {
        try {
            // Null text gives null without reaching the catch.
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            logger.error("Error parsing fromJson value=$value")
        }
        return null
    }
}

/*
 * Serialises a request-money customer to JSON text and parses it back with Gson; either direction
 * logs the value and yields null if Gson throws.
 */
package app.converters

import app.config.entity.RequestMoneyCustomer
import app.logging.LoggingAware
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RequestMoneyCustomerConverter : LoggingAware() {
    private val gson = Gson()

    /**
     * Captured once and reused for every call.
     */
    private val type = object : TypeToken<RequestMoneyCustomer>() {}.type

    fun toJson(nodeItem: RequestMoneyCustomer): String? {
        try {
            return gson.toJson(nodeItem, type)
        } catch (ex: Exception) {
            logger.error("Error converting toJson RequestMoneyCustomerConverter=$nodeItem")
        }
        return null
    }

    /**
     * Malformed text is logged and gives null, as does JSON that decodes to null.
     */
    fun fromJson(value: String): RequestMoneyCustomer? {
        try {
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            logger.error("Error converting fromJson RequestMoneyCustomerConverter=$value")
        }
        return null
    }
}

@file:JvmName("UtilsKt")

package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.util.Pair
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/** Adds (key, value) to the list unless value is null. */
fun addIfNotNull(list: MutableList<Pair<String, Any?>>, key: String, value: Any?) {
    if (value != null) list.add(Pair(key, value))
}

/**
 * The state of the network for a request: 0 when it can go, 4 with no connected network, and 1
 * when mobileDataOnly asks for mobile data and the active network is another kind.
 * GatewayRequestManager.errorFromCode turns these into ERROR_NO_NETWORK and ERROR_NOT_USING_DATA.
 */
fun getNetworkStatus(context: Context, mobileDataOnly: Boolean): Int {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val info = manager?.activeNetworkInfo
    if (info == null || !info.isConnected) return 4
    if (mobileDataOnly && info.type != ConnectivityManager.TYPE_MOBILE) return 1
    return 0
}

/** One shared Gson: it is thread-safe and has no per-call state. */
private val jsonHelperGson: Gson by lazy { Gson() }

/** The JSON text Gson writes for [value]; a null value gives "null". */
fun toJsonString(value: Any?): String = jsonHelperGson.toJson(value)

/**
 * Reads [json] as [type], for example `new TypeToken<List<Business>>() {}.getType()`, so
 * generic element types survive. Null or empty text gives null. Malformed JSON also gives null,
 * and the failure is logged under [tag] with [method] naming the caller; the text itself is not
 * logged, since it may carry user data.
 */
fun <T> fromJsonType(json: String?, type: Type, tag: String, method: String): T? {
    if (json.isNullOrEmpty()) return null
    return try {
        jsonHelperGson.fromJson<T>(json, type)
    } catch (e: JsonParseException) {
        Log.w(tag, "$method: cannot read JSON as $type", e)
        null
    }
}

/**
 * Joins the elements' text as "[a, b, c]" for logs. An element that reads as a PIN (exactly four
 * digits, the PIN length of the PIN pad) is written as "****". A null array gives "null".
 */
fun <T> Array<out T>?.joinNonPinValues(): String {
    if (this == null) return "null"
    return joinToString(", ", "[", "]") { element ->
        val text = element.toString()
        if (text.length == 4 && text.all { it in '0'..'9' }) "****" else text
    }
}

/** Joins the elements' text with [separator] between them; a null list gives "null". */
fun <T> List<T>?.joinToStringWithSeparator(separator: String): String =
    this?.joinToString(separator) ?: "null"

/** Equality that accepts nulls on either side: two nulls are equal, a null and a value are not. */
fun nullSafeEquals(first: Any?, second: Any?): Boolean = first == second

/**
 * The whole number in [text] (surrounding blanks ignored), or null when the text is null, empty
 * or not a number; a text that is not a number is logged under [tag] with [method] naming the
 * caller.
 */
fun parseInt(text: String?, tag: String, method: String): Int? {
    if (text.isNullOrBlank()) return null
    return try {
        text.trim().toInt()
    } catch (e: NumberFormatException) {
        Log.w(tag, "$method: '$text' is not a number")
        null
    }
}

/**
 * TRUE for "true" and FALSE for "false" (any case, surrounding blanks ignored); null for null or
 * any other text, so callers can tell "not set" from false.
 */
fun parseBoolean(text: String?): Boolean? = when (text?.trim()?.lowercase()) {
    "true" -> true
    "false" -> false
    else -> null
}

/** The list as a JSON array, each element as Gson writes it; a null list gives "null". */
fun toJsonWithList(list: List<*>?): String = jsonHelperGson.toJson(list)

/** The elements' text joined as "a, b, c" for logs; a null collection gives "null". */
fun Iterable<*>?.joinWithComma(): String = this?.joinToString(", ") ?: "null"

/** The entries as "{key=value, ...}" for logs; a null map gives "null". */
fun mapToLogString(map: Map<*, *>?): String =
    map?.entries?.joinToString(", ", "{", "}") { "${it.key}=${it.value}" } ?: "null"

/**
 * The amount or number in this text as a BigDecimal, ignoring surrounding spaces; null when the
 * text is blank or not a plain decimal number (grouping separators must be stripped first).
 */
fun String.toBigDecimalOrNull(): java.math.BigDecimal? {
    val text = trim()
    if (text.isEmpty()) return null
    return try {
        java.math.BigDecimal(text)
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Whether the SIM can carry SMS traffic: a SIM is inserted and unlocked (SIM_STATE_READY). The
 * SMS payloads of the requests are built only then.
 */
fun isSimUsable(context: Context): Boolean {
    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager?
    return manager?.simState == android.telephony.TelephonyManager.SIM_STATE_READY
}

/**
 * The amount as typed in the configured format made plain for BigDecimal: every grouping
 * separator removed, the decimal separator turned into '.', surrounding spaces trimmed. For
 * example "1.234,50" with "." and "," gives "1234.50". Null stays null; an empty separator is
 * not applied.
 */
fun stripAndReplace(amount: String?, groupingSeparator: String?, decimalSeparator: String?): String? {
    var text = amount ?: return null
    if (!groupingSeparator.isNullOrEmpty()) text = text.replace(groupingSeparator, "")
    if (!decimalSeparator.isNullOrEmpty() && decimalSeparator != ".") text = text.replace(decimalSeparator, ".")
    return text.trim()
}

/**
 * value, or fallback when value is null, or blank while allowBlank is false (a blank PIN falls
 * back to the last known good one, like NetworkPinStorage.getPinCode). trim trims the result.
 */
fun stringOrDefault(value: String?, fallback: String?, allowBlank: Boolean, trim: Boolean): String? {
    val chosen = if (value == null || (!allowBlank && value.isBlank())) fallback else value
    return if (trim) chosen?.trim() else chosen
}

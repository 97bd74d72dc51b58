@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Log
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import app.logging.Logger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.math.BigDecimal
import kotlin.math.roundToInt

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
fun parseInt(text: String?, tag: String, method: String): Int? =
    parseLong(text, tag, method)?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt()

/** The same as [parseInt] for a long number. */
fun parseLong(text: String?, tag: String, method: String): Long? {
    if (text.isNullOrBlank()) return null
    return try {
        text.trim().toLong()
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
fun String.toBigDecimalOrNull(): BigDecimal? {
    val text = trim()
    if (text.isEmpty()) return null
    return try {
        BigDecimal(text)
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Whether the SIM can carry SMS traffic: a SIM is inserted and unlocked (SIM_STATE_READY). The
 * SMS payloads of the requests are built only then.
 */
fun isSimUsable(context: Context): Boolean {
    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    return manager?.simState == TelephonyManager.SIM_STATE_READY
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

/**
 * A logger named after the receiver's class, made on first use, for use as a property delegate:
 * `private val logger by injectLogger()`. Inside a companion object the name is the outer class's.
 */
fun <T : Any> T.injectLogger(): Lazy<Logger> = lazy { Logger(loggerNameOf(javaClass)) }

/** As [injectLogger], for an owner passed explicitly: `injectLogger(this)`. */
@JvmName("injectLoggerFor")
fun injectLogger(owner: Any): Lazy<Logger> = owner.injectLogger()

/** The simple class name; anonymous classes, whose simple name is empty, give the binary name's tail. */
private fun loggerNameOf(type: Class<*>): String {
    val named = if (type.simpleName == "Companion") type.enclosingClass ?: type else type
    return named.simpleName.ifEmpty { named.name.substringAfterLast('.') }
}

/** A read-only list of the arguments, in order; `listOfVarargs(*array)` copies an array's items. */
fun <T> listOfVarargs(vararg elements: T): List<T> = listOf(*elements)

/** The arguments that are not null, in order. */
fun <T : Any> filterNotNullVarargs(vararg elements: T?): List<T> = listOfNotNull(*elements)

/** A new, growable list of the arguments, in order. */
fun <T> arrayListOfVarargs(vararg elements: T): ArrayList<T> = arrayListOf(*elements)

/** A list holding only [element]. */
fun <T> listOfSingle(element: T): List<T> = listOf(element)

/** The array's elements, in order, as a list. */
fun <T> Array<out T>.toListArray(): List<T> = toList()

/** The text, or "" for null. Java calls it as UtilsKt.nullToEmpty(text). */
fun String?.nullToEmpty(): String = this ?: ""

/** The number's decimal text, or "" for null, e.g. for the boxed HTTP and business codes. */
fun Int?.nullToEmpty(): String = this?.toString() ?: ""

/** Plain-call form of [String.nullToEmpty]: `nullToEmpty(text)`. */
@JvmName("nullToEmptyOf")
fun nullToEmpty(value: String?): String = value ?: ""

/** The text, or "" for null. */
fun String?.orEmpty2(): String = this ?: ""

/** The text, or [default] when it is null or blank, e.g. a contact name falling back to the MSISDN. */
fun String?.orDefaultString(default: String): String = if (isNullOrBlank()) default else this

/** Plain-call form of [String.orDefaultString]: `orDefaultString(name, fallback)`. */
@JvmName("orDefaultStringOf")
fun orDefaultString(value: String?, default: String): String = value.orDefaultString(default)

/** The text, or "" when it is null (the default of a missing lookup, such as an unknown network name). */
fun String?.orDefault(): String = this ?: ""

/**
 * Sets the LiveData's value to itself, so observers see changes made inside the held object (for
 * example items added to a list). Off the main thread the value is posted instead.
 */
fun <T> MutableLiveData<T>.notifyObserver() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        value = value
    } else {
        postValue(value)
    }
}

/** Stores an enum as its ordinal, so readers use getInt(key) (or [getEnum]) to get it back. */
fun Bundle.putEnum(key: String, value: Enum<*>) {
    putInt(key, value.ordinal)
}

/** Reads an enum stored by [putEnum]; a missing key or an ordinal out of range gives [default]. */
inline fun <reified T : Enum<T>> Bundle.getEnum(key: String, default: T): T =
    enumValues<T>().getOrNull(getInt(key, -1)) ?: default

/**
 * Makes text usable as a Firebase Analytics event, parameter or screen name: surrounding spaces
 * are dropped, every character other than an ASCII letter, digit or '_' becomes '_', and the
 * result is cut to Firebase's limit of 40 characters. "First Time Login Event" gives
 * "First_Time_Login_Event".
 */
fun String.applyNameRules(): String {
    val name = trim().map { if (it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it == '_') it else '_' }
    return name.joinToString("").take(40)
}

/** Rounds to the nearest whole pixel, halves upward, as Math.round does. */
fun roundFloat(value: Float): Int = value.roundToInt()

/** Makes the Handlers that run work on the main thread; Schedulers registers MainHandlerFactory. */
@Volatile
private var mainHandlerFactory: () -> Handler = { Handler(Looper.getMainLooper()) }

fun setMainHandlerFactory(factory: () -> Handler) {
    mainHandlerFactory = factory
}

/** A Handler on the main thread, from the factory given to [setMainHandlerFactory]. */
fun mainHandler(): Handler = mainHandlerFactory()

/**
 * Names a status from [getNetworkStatus] with the texts ResponseResult uses for the same states:
 * 0 gives "SUCCESS", 1 "ERROR_NOT_USING_DATA", 2 "ERROR_INVALID_SIM_OP", 3 "ERROR_NO_INTERNET",
 * 4 and 7 "ERROR_NO_NETWORK", anything else "ERROR_UNKNOWN".
 */
fun networkStatusName(networkStatus: Int): String = when (networkStatus) {
    0 -> "SUCCESS"
    1 -> "ERROR_NOT_USING_DATA"
    2 -> "ERROR_INVALID_SIM_OP"
    3 -> "ERROR_NO_INTERNET"
    4, 7 -> "ERROR_NO_NETWORK"
    else -> "ERROR_UNKNOWN"
}

/**
 * The kind of the active network: "WIFI", "MOBILE" followed by the radio technology (for example
 * "MOBILE LTE"), another type's name, or "NONE" when nothing is connected.
 */
fun getNetworkTypeLabel(context: Context): String {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val info = manager?.activeNetworkInfo
    if (info == null || !info.isConnected) return "NONE"
    return when (info.type) {
        ConnectivityManager.TYPE_WIFI -> "WIFI"
        ConnectivityManager.TYPE_MOBILE -> listOf("MOBILE", info.subtypeName.orEmpty()).filter { it.isNotBlank() }.joinToString(" ")
        else -> info.typeName.orEmpty()
    }
}

/**
 * The operator names of the SIM cards in the device, one per active subscription. Without the
 * phone-state permission, or before API 22 data is available, it falls back to the default SIM's
 * operator name; no SIM gives an empty list.
 */
fun getSimOperatorNames(context: Context): List<String> {
    val names = try {
        val subscriptions = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
        subscriptions?.activeSubscriptionInfoList.orEmpty().mapNotNull { it.carrierName?.toString() }
    } catch (e: SecurityException) {
        emptyList()
    }.filter { it.isNotBlank() }
    if (names.isNotEmpty()) return names
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    val simOperator = telephony?.simOperatorName.orEmpty()
    return if (simOperator.isBlank()) emptyList() else listOf(simOperator)
}

/**
 * The pair as text for a log line, "(first, second)"; a null pair gives "null". For example a
 * gateway result prints as "(httpCode=200 businessCode=null message=null, {...})".
 */
fun Pair<*, *>?.formatPair(): String = if (this == null) "null" else "($first, $second)"

/** Same text as [formatPair]; the gateway client logs its results with this name. */
fun formatAll(pair: Pair<*, *>?): String = pair.formatPair()

/**
 * The whole stream read as UTF-8 text. closeStream closes it afterwards (also when reading
 * fails); otherwise the caller closes it.
 */
@Throws(java.io.IOException::class)
fun readStreamToString(stream: java.io.InputStream, closeStream: Boolean): String {
    try {
        return stream.bufferedReader(Charsets.UTF_8).readText()
    } finally {
        if (closeStream) stream.close()
    }
}

/** Whether a SIM card is in the device, in any state but absent (it may still be locked). */
fun isSimInserted(context: Context): Boolean {
    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    val state = manager?.simState ?: return false
    return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN
}

/** Whether the default SIM is a real card, not one of the ITU test network (MCC 001). */
fun isNotTestSim(): Boolean {
    val telephony = app.config2.AppConfig.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    return telephony?.simOperator?.startsWith("001") != true
}

/** The network the device uses now, or null when none is active. */
fun getActiveNetworkInfo(context: Context): android.net.NetworkInfo? =
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo

/**
 * Makes the certificate paths relative to the assets, where they are read from: surrounding
 * spaces and a leading "/" are dropped, in place.
 */
fun prepareCertPaths(paths: Array<String?>) {
    for (i in paths.indices) {
        paths[i] = paths[i]?.trim()?.removePrefix("/")
    }
}

/** Whether the app holds permission (never for AndroidPermission.UNKNOWN). */
fun isPermissionGranted(permission: app.permission.AndroidPermission, context: Context): Boolean {
    if (permission == app.permission.AndroidPermission.UNKNOWN) return false
    return androidx.core.content.ContextCompat.checkSelfPermission(context, permission.permissionName) ==
        android.content.pm.PackageManager.PERMISSION_GRANTED
}

/**
 * Runs the suspending [block] to its end on the calling thread and returns its result, for
 * synchronous callers of suspending storage code (Room DAOs move their own work to Room's
 * executors). A failure is logged and gives null.
 */
fun <T> blockingGet(block: suspend kotlinx.coroutines.CoroutineScope.() -> T): T? = try {
    kotlinx.coroutines.runBlocking(block = block)
} catch (e: Exception) {
    Log.w("blockingGet", "blockingGet: the blocking call failed", e)
    null
}

/**
 * True when the active network's estimated downstream bandwidth is at least minKbps. No
 * network, or no estimate for it, counts as not fast.
 */
fun hasFastNetwork(context: Context, minKbps: Int): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.linkDownstreamBandwidthKbps >= minKbps
}

/**
 * Shows fragment in containerId in place of the one there, tagged with its class name.
 */
fun androidx.fragment.app.FragmentActivity.setFragmentWithDefaults(containerId: Int, fragment: androidx.fragment.app.Fragment) {
    supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, fragment.javaClass.simpleName)
        .commit()
}

/**
 * True when the app may post notifications and the channel channelId is not switched off (a
 * channel that does not exist yet counts as on, it is created with the default importance).
 */
fun areNotificationsEnabledForChannel(context: Context, channelId: String): Boolean {
    val manager = androidx.core.app.NotificationManagerCompat.from(context)
    if (!manager.areNotificationsEnabled()) return false
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) return true
    val channel = manager.getNotificationChannel(channelId) ?: return true
    return channel.importance != android.app.NotificationManager.IMPORTANCE_NONE
}

/**
 * The name of the device's biometric sign-in (face or fingerprint), as a string resource.
 */
fun Context.getBiometricTypeResId(): Int {
    val hasFace = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q &&
        packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_FACE)
    val hasFingerprint = packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT)
    return if (hasFace && !hasFingerprint) com.ixvoza.mpesa.R.string.biometrics_type_face
    else com.ixvoza.mpesa.R.string.biometrics_type_fingerprint
}

/** The title of the biometric prompt: the device's biometric sign-in by name. */
fun getAuthenticationType(context: Context): String = context.getString(context.getBiometricTypeResId())

/**
 * Stores the integrity hash of the sensitive preferences (every key then value, in DAO order) in
 * the sensitive database's metadata under "hsmtk", the key the Realm store used for the same hash.
 * A failed read or write is logged by blockingGet and leaves the stored hash as it was.
 */
fun storeIntegrityHash(context: android.content.Context, database: com.ixvoza.mpesa.core.storage.room.SensitiveAppDatabase) {
    blockingGet {
        val hash = com.calmetra.security.utils.EncryptionUtils.hash(context, app.storage.calcDbIntegrityContents(database))
        app.storage.storeMetadata(database, "hsmtk", hash)
    }
}

/** True when the text is neither null nor empty. */
fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/**
 * Evaluates [block] once, so that what it names (for example an object) is loaded and
 * initialised now rather than at its first use.
 */
inline fun ensureInitialized(block: () -> Any) {
    block()
}

/** The values joined as "[1, 2, 3]" for logs; a null array gives "null". */
fun IntArray?.joinInts(): String = this?.joinToString(", ", "[", "]") ?: "null"

/**
 * A loading dialog that cannot be cancelled by touch: an optional [title], the [message] and the
 * Lottie animation at [imagePath] (an asset path), playing in a loop while it shows. When
 * [cancelText] is given, a button with that text closes the dialog and calls [cancelListener].
 */
fun createProgressDialog(
    title: String? = null,
    message: String?,
    cancelText: String? = null,
    cancelListener: android.content.DialogInterface.OnClickListener? = null,
    imagePath: String,
    activity: android.app.Activity,
): android.app.Dialog {
    val content = android.widget.LinearLayout(activity).apply {
        orientation = android.widget.LinearLayout.VERTICAL
        gravity = android.view.Gravity.CENTER_HORIZONTAL
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
    val size = (96 * activity.resources.displayMetrics.density).toInt()
    content.addView(com.airbnb.lottie.LottieAnimationView(activity).apply {
        setAnimation(imagePath)
        repeatCount = com.airbnb.lottie.LottieDrawable.INFINITE
        playAnimation()
    }, android.widget.LinearLayout.LayoutParams(size, size))
    if (message != null) {
        content.addView(android.widget.TextView(activity).apply {
            text = message
            gravity = android.view.Gravity.CENTER
        })
    }
    val builder = android.app.AlertDialog.Builder(activity)
        .setTitle(title)
        .setView(content)
        .setCancelable(false)
    if (cancelText != null) {
        builder.setNegativeButton(cancelText, cancelListener)
    }
    return builder.create()
}

/**
 * Whether this is a debug or beta build, that is a debuggable one (android:debuggable); a
 * release build gives false.
 */
fun isDebugOrBeta(): Boolean =
    (app.config2.AppConfig.context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0

/**
 * Opens the app's page in the Play Store app, or in the browser when no store app can show it.
 */
fun android.content.Context.openPlayStore() {
    val flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW,
            android.net.Uri.parse("market://details?id=$packageName")).setFlags(flags))
    } catch (e: android.content.ActivityNotFoundException) {
        startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW,
            android.net.Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).setFlags(flags))
    }
}

/**
 * Closes the stream after a use that ended with [cause] (null when it ended normally); a failure
 * to close is added to [cause] instead of hiding it.
 */
fun java.io.Closeable?.closeFinally(cause: Throwable?) {
    when {
        this == null -> {}
        cause == null -> close()
        else -> try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

// ---------------------------------------------------------------------------------------------
// Helpers of the SDK request chain (SdkExecutorTask, ActionRequest, TransactionReporter,
// CallLogHelper)

/**
 * The action's input values as "{key=value, ...}" for the debug log; a value under a key naming a
 * PIN, or one that reads as a PIN (four digits), is written as "****". A null set gives "null".
 */
fun logValues(values: android.content.ContentValues?): String {
    if (values == null) return "null"
    val text = values.keySet().joinToString(", ", "{", "}") { key ->
        val value = values.getAsString(key)
        val isPin = key.contains("pin", ignoreCase = true) ||
            (value != null && value.length == 4 && value.all { it in '0'..'9' })
        if (isPin) "$key=****" else "$key=$value"
    }
    Log.d("SdkRequest", text)
    return text
}

/**
 * The amount as typed, in the configured number format (GROUPING_SEPARATOR, DECIMAL_SEPARATOR),
 * made plain for the gateway: "1.234,50" gives "1234.50". Null stays null.
 */
fun normalizeAmount(amount: String?): String? =
    stripAndReplace(amount, app.config2.AppConfig.groupingSeparator, app.config2.AppConfig.decimalSeparator)

/**
 * The PIN as the gateway requests carry it (newPIN, oldPin, the change-PIN credential). The body of
 * every gateway request is encrypted end to end with its own AES key (WitHttpsClient's secure
 * channel), so the digits go as they are inside it; when FeatureFlags.isRsaEncryptionEnabled the
 * caller encrypts them with the gateway's RSA key instead. A copy is returned, so the caller may
 * wipe its array; null gives an empty array.
 */
fun encryptPin(context: Context?, pin: CharArray?): CharArray = pin?.copyOf() ?: CharArray(0)

/** [fromJsonType] for a plain class, e.g. HashMap::class.java; null for null, empty or malformed text. */
fun fromJson(json: String?, type: Class<*>, tag: String, method: String): Any? =
    fromJsonType<Any>(json, type, tag, method)

/**
 * The JSON object text as a string map of [token]'s type (e.g. ActivationParamsToken); null for
 * null, empty or malformed text.
 */
fun fromJsonMap(
    json: String?,
    token: com.google.gson.reflect.TypeToken<*>,
    tag: String,
    method: String
): MutableMap<String, String>? = fromJsonType(json, token.type, tag, method)

/** The value fit for an HTTP header: line breaks removed, surrounding blanks trimmed; null gives "". */
fun toHeaderValue(value: String?): String = value?.replace("\r", "")?.replace("\n", "")?.trim() ?: ""

/**
 * Converts a language between the server's form and the app's: toLocal turns the customer's
 * language as the server sends it ("PT", "pt-MZ", "Portuguese") into the app's code ("pt");
 * otherwise the app's code becomes the server's (upper case, "PT"). Unknown text is kept, in the
 * target's case; null gives "".
 */
fun translateLocalizedKey(language: String?, toLocal: Boolean): String {
    val text = language?.trim().orEmpty()
    if (text.isEmpty()) return ""
    val byName = java.util.Locale.getAvailableLocales().firstOrNull {
        it.getDisplayLanguage(java.util.Locale.ENGLISH).equals(text, ignoreCase = true)
    }
    val code = byName?.language ?: java.util.Locale.forLanguageTag(text.replace('_', '-')).language
        .ifEmpty { text }
    return if (toLocal) code.lowercase(java.util.Locale.ROOT) else code.uppercase(java.util.Locale.ROOT)
}

/** The broadcast action of [sendConfigActionIntent]; its extras are named CONFIG_ACTION_EXTRA_*. */
const val CONFIG_ACTION_INTENT = "com.ixvoza.mpesa.CONFIG_ACTION"

/**
 * Hands a configuration action (with its done and failed actions) to the app's screens and
 * handlers: a broadcast within the app's own package carrying each action's type and value, its
 * params, the variables to resolve against and the form values. Nothing is sent without an action.
 */
fun sendConfigActionIntent(
    actionSet: com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet,
    variables: Map<String, String>?,
    formValues: Map<String, String>?,
    context: Context
) {
    val action = actionSet.action ?: return
    val intent = android.content.Intent(CONFIG_ACTION_INTENT).setPackage(context.packageName)
    fun putAction(prefix: String, a: com.calmetra.ConfigurationManagerLib.entities.ConfigAction?) {
        if (a == null) return
        intent.putExtra("${prefix}_TYPE", a.typeRaw ?: a.type?.name)
        intent.putExtra("${prefix}_VALUE", a.value)
        a.params?.let { intent.putExtra("${prefix}_PARAMS", HashMap(it)) }
    }
    putAction("CONFIG_ACTION_EXTRA_ACTION", action)
    putAction("CONFIG_ACTION_EXTRA_DONE", actionSet.actionDone)
    putAction("CONFIG_ACTION_EXTRA_FAILED", actionSet.actionFailed)
    variables?.let { intent.putExtra("CONFIG_ACTION_EXTRA_VARIABLES", HashMap(it)) }
    formValues?.let { intent.putExtra("CONFIG_ACTION_EXTRA_FORM_VALUES", HashMap(it)) }
    context.sendBroadcast(intent)
}

/**
 * Fills the fields every call log carries: a new uid, the request time (now), the session's
 * customer (MSISDN), the app version and configuration id, the device id and model. Values the
 * storage does not have yet stay null.
 */
fun setCallLogDefaultProperties(callLog: app.calllog.GenericCallLog, context: Context) {
    val storage = app.config2.AppCore.getInstance().storage
    callLog.uuid = java.util.UUID.randomUUID().toString()
    callLog.genericRequestTimestamp = System.currentTimeMillis()
    callLog.msisdn = storage?.getUserName()
    callLog.deviceId = storage?.getSetting("actkey")
    callLog.apkVersion = "2.7.3"
    callLog.configAppId = "CONSUMER-ANDROID"
    callLog.applicationEnvironment = context.packageName
    callLog.deviceModel = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
}

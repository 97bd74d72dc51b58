package app.util

import android.webkit.URLUtil
import app.config3.NetworkPinStorage
import app.manager.AppManager
import app.miniapp.BridgeResultKey
import app.miniapp.CredentialType
import org.json.JSONException
import org.json.JSONObject

/** The gateway that relative urls of mini apps (requests, images) are resolved against. */
private const val MINI_APP_GATEWAY = "https://gateway.wallet.example:443"

/** This text as a JSON object; an empty one when it is null or not a JSON object. */
fun String?.parseJsonOrEmpty(): JSONObject =
    try {
        if (isNullOrEmpty()) JSONObject() else JSONObject(this)
    } catch (e: JSONException) {
        JSONObject()
    }

/** A JSON object of the given results under their key names; null values are left out. */
fun buildJsonPayload(vararg values: Pair<BridgeResultKey, Any?>): JSONObject =
    JSONObject().apply {
        values.forEach { (key, value) -> if (value != null) put(key.paramName, value) }
    }

/** The script that hands payload to the page's callback function, e.g. "cb({"success":true})". */
fun wrapCallback(callback: String, payload: JSONObject): String = "$callback($payload)"

/** An image path of a mini app or business as a full url: relative paths are on the gateway. */
fun buildImageUrl(path: String): String =
    if (path.isEmpty() || URLUtil.isNetworkUrl(path)) path else "$MINI_APP_GATEWAY/${path.removePrefix("/")}"

/**
 * A short code with an optional bill reference after "#", e.g. "400200#ACC1", as the pair (code,
 * reference); the reference is empty when there is none.
 */
fun splitShortCodeWithDefaults(shortCode: String): Pair<String, String> {
    val parts = shortCode.split("#", limit = 2)
    return Pair(parts[0].trim(), parts.getOrElse(1) { "" }.trim())
}

@JvmName("splitShortCode")
fun String.splitShortCodeWithDefaults(): Pair<String, String> = splitShortCodeWithDefaults(this)

/**
 * Fills in the credentials the page asked for (params "msisdn" and "pin") under their own keys: the
 * customer's number and the PIN just entered, or the last PIN that worked when useCachedPin.
 */
fun JSONObject.replaceSensitiveParams(params: List<String>, useCachedPin: Boolean) {
    val storage = AppManager.getInstance().storageManager ?: return
    params.forEach { param ->
        when (param) {
            CredentialType.MSISDN.value -> put(param, storage.getUserName().orEmpty())
            CredentialType.PIN.value -> put(
                param,
                if (useCachedPin) storage.getSecureString("\$LAST_KNOWN_GOOD_PIN_CODE_PLAIN_TEXT") else NetworkPinStorage.getPinCode()
            )
        }
    }
}

/** The address of [page] of [miniApp], under the mini app's root. */
fun getMiniAppUrl(miniApp: app.miniapp.MiniApp, page: String): String =
    miniApp.miniAppRootPath.trimEnd('/') + "/" + page.trimStart('/')

/*
 * Exposes native calls to the mini app's JavaScript. Each method forwards its arguments unchanged
 * to the MiniAppActionsListener given at construction and returns whatever that listener returns.
 * Only methods annotated with @JavascriptInterface are callable from the page, so a new bridge
 * call needs that annotation plus a matching listener method. The bridge keeps no state and does
 * no validation. Methods that take a callBack string hand it to the listener, which owns any reply
 * to the page. WebView invokes these methods on a background thread, not the main thread, so
 * listeners that touch views must switch threads themselves.
 */
package app.miniapp

import android.webkit.JavascriptInterface
import org.json.JSONException

class JsBridge(private val miniAppActionsListener: MiniAppActionsListener) {

    /**
     * alert and confirm differ only in the listener method they reach. Both pass on the page's
     * message and callback as they are.
     */
    @JavascriptInterface
    fun alert(message: String, callBack: String) = miniAppActionsListener.showAlert(message, callBack)

    @JavascriptInterface
    fun close() = miniAppActionsListener.close()

    @JavascriptInterface
    fun confirm(message: String, callBack: String) = miniAppActionsListener.showConfirm(message, callBack)

    @JavascriptInterface
    fun debug(message: String) = miniAppActionsListener.logDebug(message)

    @JavascriptInterface
    fun error(message: String) = miniAppActionsListener.logError(message)

    @JavascriptInterface
    fun getBusinessList(callBack: String) = miniAppActionsListener.fetchBusinessList(callBack)

    @JavascriptInterface
    fun getCachedBalance(callBack: String) = miniAppActionsListener.getCachedBalance(callBack)

    @JavascriptInterface
    fun getContact(callBack: String) = miniAppActionsListener.getContact(callBack)

    @JavascriptInterface
    fun getMultipleContacts(callBack: String) = miniAppActionsListener.getMultipleContacts(callBack)

    @JavascriptInterface
    fun info(message: String) = miniAppActionsListener.logInfo(message)

    @JavascriptInterface
    fun isUsingDarkStatusBarText(callBack: String) = miniAppActionsListener.isUsingDarkStatusBarText(callBack)

    @JavascriptInterface
    fun isUsingLightStatusBarText(callBack: String) = miniAppActionsListener.isUsingLightStatusBarText(callBack)

    /**
     * eventData may be null. The declared JSONException comes from the listener, whose interface
     * declares it for logEvent alone.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun logEvent(name: String, eventData: String?) = miniAppActionsListener.logEvent(name, eventData)

    /**
     * replaceParams arrives as a Java String array and is passed on without conversion.
     * configOptions stays a raw string here and is not parsed.
     */
    @JavascriptInterface
    fun makeRequest(
        url: String, payload: String, replaceParams: Array<String>,
        callBack: String, configOptions: String
    ) = miniAppActionsListener.makeRequest(url, payload, replaceParams, callBack, configOptions)

    /**
     * JavaScript numbers arrive as Double. No rounding, sign or range check happens before the
     * listener gets the amount, so the payment methods must validate it themselves.
     */
    @JavascriptInterface
    fun payBusiness(amount: Double, businessId: String, billReference: String, callBack: String) =
        miniAppActionsListener.payBusiness(amount, businessId, billReference, callBack)

    @JavascriptInterface
    fun payMerchant(amount: Double, tillNumber: String, callBack: String) =
        miniAppActionsListener.payMerchant(amount, tillNumber, callBack)

    @JavascriptInterface
    fun payPerson(amount: Double, msisdn: String, callBack: String) =
        miniAppActionsListener.payPerson(amount, msisdn, callBack)

    /**
     * permissionType is an unparsed string, and either callback id may be null. All of them are
     * passed through without checks.
     */
    @JavascriptInterface
    fun requestPermission(permissionType: String, callbackId1: String?, callbackId2: String?, callBack: String) =
        miniAppActionsListener.requestPermission(permissionType, callbackId1, callbackId2, callBack)

    @JavascriptInterface
    fun setNavBarTitle(title: String?) = miniAppActionsListener.setNavBarTitle(title)

    @JavascriptInterface
    fun useDarkStatusBarText() = miniAppActionsListener.useDarkStatusBarText()

    @JavascriptInterface
    fun useLightStatusBarText() = miniAppActionsListener.useLightStatusBarText()

    @JavascriptInterface
    fun validatePin(callBack: String) = miniAppActionsListener.validatePin(callBack)

    @JavascriptInterface
    fun verbose(message: String) = miniAppActionsListener.logVerbose(message)

    @JavascriptInterface
    fun warning(message: String) = miniAppActionsListener.logWarning(message)
}

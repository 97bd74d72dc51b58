/*
 * Declares every action a mini app page can trigger through JsBridge, one method per bridge call
 * with identical parameters. Methods that take callBack receive the name the page supplied for its
 * reply. The log methods, close and the status bar setters take none. Adding a bridge call means
 * adding a method here and to every implementation.
 */
package app.miniapp

import org.json.JSONException

interface MiniAppActionsListener {
    fun showAlert(message: String, callBack: String)
    fun close()
    fun showConfirm(message: String, callBack: String)
    fun logDebug(message: String)
    fun logError(message: String)
    fun fetchBusinessList(callBack: String)
    fun getCachedBalance(callBack: String)
    fun getContact(callBack: String)
    fun getMultipleContacts(callBack: String)
    fun logInfo(message: String)
    fun isUsingDarkStatusBarText(callBack: String)
    fun isUsingLightStatusBarText(callBack: String)
    /**
     * This is the only method that declares JSONException, and JsBridge.logEvent declares it too.
     */
    @Throws(JSONException::class)
    fun logEvent(name: String, eventData: String?)
    fun makeRequest(url: String, payload: String, replaceParams: Array<String>, callBack: String, configOptions: String)
    fun payBusiness(amount: Double, businessId: String, billReference: String, callBack: String)
    fun payMerchant(amount: Double, tillNumber: String, callBack: String)
    fun payPerson(amount: Double, msisdn: String, callBack: String)
    fun requestPermission(permissionType: String, callbackId1: String?, callbackId2: String?, callBack: String)
    fun setNavBarTitle(title: String?)
    fun useDarkStatusBarText()
    fun useLightStatusBarText()
    fun validatePin(callBack: String)
    fun logVerbose(message: String)
    fun logWarning(message: String)
}

/*
 * Bridges a web-hosted mini app to the wallet app. The page calls the MiniAppActionsListener
 * methods with the name of a JavaScript callback, and every answer goes back as a ready-made
 * callback call string on jsResult for the screen to run. Work that needs the screen, such as
 * contact pickers, permissions, dialogs, PIN entry and payments, is published on LiveData streams,
 * and the screen reports back through the on* and handle* methods, which answer using the callback
 * stored earlier. Generic network requests may wait for a PIN, go out through
 * performActionRequest, and come back as a SessionEvent over EventBus, so the instance registers
 * at construction and unregister must be called when it is done. Each kind of callback lives in
 * one field, so a second request of the same kind before the first is answered replaces the first
 * one's callback.
 */
package app.miniapp

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contacts.FavoritesHelper
import app.config.entity.PaymentError
import app.core.ErrorCodeMapper
import app.analytics.Analytics
import app.analytics.event.BaseEvent
import app.analytics.events.AppEvent
import app.manager.AppManager
import app.miniapp.permission.BusinessItem
import app.miniapp.permission.BusinessList
import app.miniapp.permission.Loader
import app.miniapp.permission.MiniAppDialog
import app.miniapp.permission.MiniAppRequest
import app.miniapp.permission.PermissionRequest
import app.miniapp.permission.UiEvent
import app.movemoney.model.Resource
import app.movemoney.type.AppType
import app.movemoney.type.MoveMoneyType
import app.service.ServiceRequest
import app.sms.channel.event.SessionEvent
import app.ui.base.BaseViewModel
import app.core.ErrorCode
import app.livedata.SingleLiveEvent
import app.util.areNotificationsEnabledForChannel
import app.util.buildImageUrl
import app.util.buildJsonPayload
import app.util.getMiniAppUrl
import app.config.entity.ContactBean
import app.util.joinNonPinValues
import app.util.joinWithComma
import app.util.orEmpty2
import app.util.parseJsonOrEmpty
import app.util.performActionRequest
import app.util.replaceSensitiveParams
import app.util.splitShortCodeWithDefaults
import app.util.wrapCallback
import com.google.gson.Gson
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * miniApp supplies the name used in log lines, the root path and allowed domains for
 * isAllowedDomain, and the page address; context is used for permission checks and for error text
 * lookup in sendMappedError.
 */
class MiniAppViewModel(internal var miniApp:MiniApp, private val context: Context):BaseViewModel(),MiniAppActionsListener{

    /**
     * Set to true when the server reports a wrong PIN for a generic request; nothing in this class
     * sets it back to false.
     */
    internal var pinRequired = false

    /**
     * Tells handlePinResult which flow a PIN result belongs to: makeRequest sets REQUEST,
     * validatePin sets VALIDATE. Because it is lateinit, calling handlePinResult before either of
     * them throws.
     */
    internal lateinit var pinOperation:PinOperation

    /**
     * Set by requestPermission only when the permission type parses; it stays null until then.
     */
    private var permissionRequest:PermissionRequest? = null

    /**
     * True only when the page asked for the cached PIN and a stored PIN exists. It is passed to
     * replaceSensitiveParams and cleared after every SessionEvent.
     */
    private var useCachedPin = false

    /**
     * The makeRequest call that is waiting on PIN entry; handlePinResult sends it once the PIN is
     * valid, and a wrong-PIN response leaves it in place so that it can be sent again.
     */
    private lateinit var genericRequest:MakeRequestParams

    private lateinit var validatePinCallback:String
    /**
     * Shared by showAlert and showConfirm, so the answer goes to whichever dialog was opened last.
     */
    private lateinit var dialogCallback:String

    /**
     * Shared by getContact, getMultipleContacts and requestPermission; sendUiEventResult and
     * onPermissionChecked answer to it.
     */
    private lateinit var uiEventCallback:String

    /**
     * Because it is lazy, the name is read on first use, and the prefix keeps that name even if
     * miniApp is reassigned later.
     */
    val logPrefix by lazy { "MiniApp ${miniApp.name}" }

    val indexPage = "index.html"


    var closeSignal = MutableLiveData<Boolean>()

    var errorResult = MutableLiveData<Resource<String>>()

    var selectedContact = MutableLiveData<String>()

    /**
     * Carries every answer to the page as a complete callback invocation string.
     */
    var jsResult = MutableLiveData<String>()

    var statusBarStyle = MutableLiveData<StatusBarStyle>()

    var pinStatus = MutableLiveData<PinStatus>()

    var loaderState = MutableLiveData<Loader>()

    var dialogState = MutableLiveData<MiniAppDialog>()

    /** Taken once: a screen shown again must not repeat the page's request. */
    var requestState = SingleLiveEvent<MiniAppRequest>()

    /**
     * One Loader object is reused and posted to loaderState each time, so observers receive the
     * same instance with its fields changed.
     */
    private var loader = Loader()

    /**
     * Points at the same object as closeSignal when the class is built; the same holds for each of
     * the LiveData views that follow.
     */
    var closeEvents:LiveData<Boolean> = closeSignal

    var resultEvents: LiveData<Resource<String>> = errorResult

    var contactEvents:LiveData<String> = selectedContact

    var jsResultEvents:LiveData<String> = jsResult

    var statusBarStyleEvents:LiveData<StatusBarStyle> = statusBarStyle

    var pinStatusEvents:LiveData<PinStatus> = pinStatus

    var loaderEvents:LiveData<Loader> = loaderState

    var dialogEvents:LiveData<MiniAppDialog> = dialogState

    var requestEvents:LiveData<MiniAppRequest> = requestState

    internal var loadTiming = MiniAppLoadTiming()

    val uiEvent = MutableLiveData<UiEvent>()

    var uiEvents:LiveData<UiEvent> = uiEvent

    /**
     * Holds the error code passed to onValidatePinError.
     */
    internal var lastCallback = ""




    init{
        // Registration is needed for handleEvent to receive SessionEvent responses; it stays in
        // place until unregister is called.
        EventBus.getDefault().register(this)

    }

    /**
     * Reads the favorites of type "Business" and builds an item from each one: its label, an image
     * URL built from extraInfo (an empty string when that is null), and the first part of its
     * split short code. The list is then returned to the callback with success true.
     */
    override fun fetchBusinessList(callBack: String) {
        logger.debug("getBusiness mini app get app business")
        val businesses = FavoritesHelper.getFavoritesByType("Business")
        val businessItems = ArrayList<BusinessItem>()
        for (business in businesses) {
            businessItems.add(
                BusinessItem(
                    business.label,
                    buildImageUrl(business.extraInfo ?: ""),
                    splitShortCodeWithDefaults(business.shortCode.orEmpty2()).first
                )
            )
        }
        // The list is serialized with Gson and then parsed back, so that buildJsonPayload receives
        // a JSON value rather than the serialized text.
        val jsonString = Gson().toJson(BusinessList(businessItems))
        val businessList = jsonString.parseJsonOrEmpty()
        logger.debug("getBusinessList list=$businessList")
        val result = wrapCallback(
            callBack,
            buildJsonPayload(
                BridgeResultKey.SUCCESS to true.toString(),
                BridgeResultKey.RESULT to businessList
            )
        )
        // Setting value directly requires the main thread; the bridge methods below that do the
        // same share this requirement.
        jsResult.value = result
    }

    /** The permission request the page made last, for the permission screen. */
    internal val miniAppPermission: PermissionRequest get() = permissionRequest!!

    /** The address the mini app is (re)loaded from. */
    val currentWebUrl: String? get() = getMiniAppUrl(miniApp, indexPage)

    /** The contact picked for the page's getContact: its name and number. */
    fun onContactSelected(contact: ContactBean) {
        // Answers uiEventCallback, the callback saved by getContact.
        sendUiEventResult(contact.toBridgeJson())
    }

    /** The contacts picked for the page's getMultipleContacts. */
    fun onContactsSelected(contacts: List<ContactBean>) {
        val list = JSONArray()
        contacts.forEach { list.put(it.toBridgeJson()) }
        // Two picked contacts give {"contacts":[{"name":...,"msisdn":...},{...}]} as the result.
        sendUiEventResult(JSONObject().put("contacts", list))
    }

    /**
     * A null label or msisdn is sent as an empty string.
     */
    private fun ContactBean.toBridgeJson(): JSONObject =
        JSONObject().put("name", label.orEmpty()).put("msisdn", msisdn.orEmpty())

    /** The PIN pad accepted the PIN. */
    fun onPinSuccess() {
        logVerbose("onPinSuccess")
        pinStatus.value = PinStatus.VALID
    }

    /** The PIN pad refused the PIN with errorCode, which goes back to the page. */
    fun onValidatePinError(errorCode: String) {
        logVerbose("onValidatePinError $errorCode")
        // Kept in lastCallback so that the screen can pass it on after it observes
        // VALIDATE_PIN_ERROR.
        lastCallback = errorCode
        pinStatus.value = PinStatus.VALIDATE_PIN_ERROR
    }

    fun onMiniAppError() {
        logVerbose("onMiniAppError")
        // postValue lets this run off the main thread; the empty resource carries no data, only
        // the fact that an error happened.
        errorResult.postValue(Resource.EmptyResource())
    }

    fun onPinRequired(){
        logVerbose("onPinRequired")
        pinStatus.value = PinStatus.REQUIRED
    }

    fun onPinError(isDismissed: Boolean) {
        logVerbose("onPinError")
        // A dismissed pad and a refused PIN give different statuses; in both cases the loader is
        // hidden and posted again.
        pinStatus.value = if (isDismissed) PinStatus.DISMISSED else PinStatus.INVALID
        loader.hide()
        loaderState.value = loader
    }

    override fun isUsingDarkStatusBarText(callBack: String) {
        // Reports true only when statusBarStyle is DARK, so a style that was never set reports
        // false.
        jsResult.value = wrapCallback(callBack, buildJsonPayload(
            BridgeResultKey.SUCCESS to true,
            BridgeResultKey.RESULT to (statusBarStyle.value == StatusBarStyle.DARK)))
    }

    override fun isUsingLightStatusBarText(callBack: String) {
        jsResult.value = "$callBack({\"success\":\"1\",\"result\":\"this is a test message\"})"
    }

    override fun useDarkStatusBarText() {
        statusBarStyle.value = StatusBarStyle.DARK

    }

    override fun useLightStatusBarText() {
        statusBarStyle.value = StatusBarStyle.LIGHT

    }


    override fun close() {
        // Only posts true; the screen observing closeEvents does the closing.
        closeSignal.value = true
    }

    override fun getMultipleContacts(callBack: String) {
        // The screen shows the picker and answers through onContactsSelected, or through
        // sendUiEventResult with null when the picker is cancelled.
        uiEventCallback = callBack
        uiEvent.value = UiEvent.MultipleContactsPicker
    }

    override fun setNavBarTitle(title: String?) {
        title?.let {
            selectedContact.value = it
        }
    }

    override fun showAlert(message: String, callBack: String) {
        logDebug("alert message=$message")
        dialogCallback = callBack
        // handleDialogResult later answers dialogCallback with the user's choice.
        dialogState.value = MiniAppDialog(title = message)
    }

    override fun showConfirm(message: String, callBack: String) {
        logDebug("confirm message=$message")
        dialogCallback = callBack
        dialogState.value = MiniAppDialog(isConfirm = true, title = message)
    }

    fun sendTestMessage(callBack: String) {
        jsResult.value = "$callBack({\"success\":\"1\",\"result\":\"this is a test message\"})"
    }

    /**
     * Checks the URL, stores the request, applies loader and cached-PIN options from
     * configOptions, then either asks for a PIN or sends the request at once.
     */
    override fun makeRequest(url: String, payload: String, replaceParams: Array<String>, callBack: String, configOptions:String) {
        logDebug("makeRequest url=$url, payload=$payload, replaceParams=${replaceParams.joinNonPinValues()}, configOptions=$configOptions")
        // Only http and https URLs are checked against the allowed domains; relative paths skip
        // this check and later get the gateway base prefixed. A refused URL gets success false,
        // and no state is stored.
        if (URLUtil.isNetworkUrl(url) && !isAllowedDomain(url)) {
            jsResult.value = wrapCallback(callBack, buildJsonPayload(BridgeResultKey.SUCCESS to false))
            return
        }

        // Stored before the options are read so that handlePinResult can resume this request after
        // PIN entry.
        genericRequest = MakeRequestParams(url, payload, replaceParams.toMutableList(), callBack)
        pinOperation = PinOperation.REQUEST
        configOptions.let {
            val jsonConfigOptions = configOptions.parseJsonOrEmpty()
            // When the loader option carries a text entry, that text goes on the shared loader,
            // and a non-empty text is what makes performGenericRequest show the loader.
            if (jsonConfigOptions.has(MiniAppConfigOption.LOADER.configOption)) {
                jsonConfigOptions.getJSONObject(MiniAppConfigOption.LOADER.configOption).let { loaderOptions ->
                    logVerbose("handleLoader with loaderOptions=${loaderOptions}")
                    if (loaderOptions.has(LoaderOption.TEXT.loaderOption)) {
                        loader.text = loaderOptions.getString(LoaderOption.TEXT.loaderOption)
                    }
                    if (loaderOptions.has(LoaderOption.SHOW_ICON.loaderOption)) {
                        loaderOptions.getBoolean(LoaderOption.SHOW_ICON.loaderOption)
                    }
                }
            }
            if (jsonConfigOptions.has(MiniAppConfigOption.USE_CACHED_PIN.configOption)) {
                jsonConfigOptions.getBoolean(MiniAppConfigOption.USE_CACHED_PIN.configOption).let { useCachedPinOptions ->
                    logVerbose("handleUseCachedPin with useCachedPinOptions=$useCachedPinOptions")
                    val lastKnownGoodPin =
                        AppManager.getInstance().storageManager.getSecureString("\$LAST_KNOWN_GOOD_PIN_CODE")
                    // Both conditions are needed: if the page asks for the cached PIN but nothing
                    // is stored, useCachedPin stays false and the PIN pad is shown.
                    useCachedPin = useCachedPinOptions && !lastKnownGoodPin.isNullOrEmpty()
                }
            }


        }
        // A PIN is needed when one of the replace params names the PIN credential and no cached
        // PIN is used. For example, replaceParams containing the PIN name with no cached option
        // leads to onPinRequired, and the screen later calls handlePinResult.
        if(genericRequest.replaceParams.contains(CredentialType.PIN.value) && !useCachedPin) {
            onPinRequired()
        }
        else{
            performGenericRequest(genericRequest)
        }


    }

    /**
     * Each top-level key of the data JSON becomes a string parameter on the analytics event; a
     * null data sends the event with no parameters.
     */
    override fun logEvent(name: String, data: String?) {
        logDebug("logEvent $name")
        val event: BaseEvent = AppEvent(name)
        if ( data != null){
            val jsonObject = data.parseJsonOrEmpty()
            jsonObject?.apply {
                keys()?.forEach {
                    // toString turns nested objects and arrays into their JSON text, and numbers
                    // into their decimal form.
                    event.putParameter(it, get(it).toString())
                    logDebug("logEvent $name added parameter $it: ${get(it)}")
                }
            }
        }
        Analytics.logEvent(event)
    }

    override fun logDebug(message: String) {
        logger.debug("$logPrefix $message")
    }

    override fun logInfo(message: String) {
        logger.info( "$logPrefix $message")
    }

    override fun logVerbose(message: String) {
        logger.verbose("$logPrefix $message")
    }

    override fun logWarning(message: String) {
        logger.warning("$logPrefix $message")
    }

    override fun logError(message: String) {
        logger.error( "$logPrefix $message")
    }

    /**
     * Must be called when the view model is done, because the default EventBus keeps a reference
     * to it until then.
     */
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds the reply by hand from the first stored account only, for example
     * cb({"success":true,"result":{"unclearedBalance":...,"availableBalance":...,"currentBalance":...,"reservedBalance":...}}).
     * An empty account list gives cb({"success":false,"error":"Null account balances."}).
     */
    override fun getCachedBalance(callBack: String) {
        val result = StringBuilder()
        result.append(callBack).append("({")
        with(AppManager.getInstance().storageManager) {
            this.getAccountInfoList().ifEmpty { null }?.let {
                    result
                        .append("\"success\":true,")
                        .append("\"result\":")
                        .append("{")
                        .append("\"unclearedBalance\":")
                        .append(it[0].unclearedBalance)
                        .append(",\"availableBalance\":")
                        .append(it[0].availableBalance)
                        .append(",\"currentBalance\":")
                        .append(it[0].currentBalance)
                        .append(",\"reservedBalance\":")
                        .append(it[0].reservedBalance)
                        .append("}")
                } ?:
                result.append("\"success\":false,")
                    .append("\"error\":\"")
                    .append("Null account balances.")
                    .append("\"")

        }
        result.append("})")
        jsResult.value = result.toString()
    }


    override fun requestPermission(permissionType: String, title:String?, message:String?, callBack: String) {
        uiEventCallback = callBack
        try {
            // The type is uppercased and matched against the MiniAppPermission names; an unknown
            // name throws, and the catch below answers false.
            val appPermission = MiniAppPermission.valueOf(permissionType.uppercase(Locale.getDefault()))
            permissionRequest = PermissionRequest(appPermission, title, message)
            // Notifications count as granted when the fixed notification channel is enabled; in
            // that case the runtime permission check is skipped.
            if(appPermission == MiniAppPermission.NOTIFICATIONS && areNotificationsEnabledForChannel(context, "6E3DE62E-C991-4BEE-992C-07EC189B7333")){
                onPermissionChecked(true)
            }
            else if(ContextCompat.checkSelfPermission(context, appPermission.appPermission.permissionName) != PackageManager.PERMISSION_GRANTED) {
                // The screen asks the user and reports the outcome through onPermissionChecked.
                uiEvent.value = UiEvent.RequestPermission
            }
            else onPermissionChecked(true)
        }
        catch (e:Exception){
            onPermissionChecked(false)
        }

    }

    override fun payMerchant(amount: Double, tillNumber: String, callBack: String) {
        logDebug("payMerchant amount=$amount, tillNumber=$tillNumber")

        // The callback travels inside the request so that onPaymentResult can find it; the payment
        // screen handles the amount and the till number.
        requestState.value = MiniAppRequest.PayMerchantRequest(MoveMoneyType.PayMerchant, amount, AppType.MiniApp, tillNumber, callBack)
    }

    override fun payBusiness(
        amount: Double,
        businessId: String,
        billReference: String,
        callBack: String
    ) {
        logDebug("payBusiness amount=$amount, businessId=$businessId, billReference=$billReference")

        requestState.value = MiniAppRequest.PayBusinessRequest(MoveMoneyType.PayBusiness, amount, AppType.MiniApp, businessId, billReference, callBack)
    }

    override fun payPerson(amount: Double, msisdn: String, callBack: String) {
        logDebug("payPerson amount=$amount, msisdn=$msisdn")
        requestState.value = MiniAppRequest.PayPersonRequest(MoveMoneyType.PayPerson, amount, AppType.MiniApp, msisdn, callBack)
    }

    /** The payment the page asked for last ended: success, or the error code, to its callback. */
    fun onPaymentResult(success: Boolean, errorCode: String?) {
        // Without a current request there is no callback to answer, so nothing is sent.
        val callback = requestState.value?.callback ?: return
        logDebug("onPaymentResult success=$success, errorCode=$errorCode")
        if (success) {
            jsResult.value = wrapCallback(callback, buildJsonPayload(BridgeResultKey.SUCCESS to true))
        } else {
            // A failed payment goes through the same error mapping as a failed PIN validation.
            sendMappedError(callback, errorCode)
        }
    }

    override fun validatePin(callBack: String) {
        logDebug("validatePin")
        validatePinCallback = callBack
        pinOperation = PinOperation.VALIDATE
        // The answer comes through handlePinResult with the VALIDATE branch.
        onPinRequired()
    }

    fun onPermissionChecked(isSuccess:Boolean){
        logger.debug("onPermissionChecked granted=$isSuccess")
        // The permission fragment is dismissed before the answer goes to the callback saved by
        // requestPermission.
        uiEvent.value = UiEvent.DismissFragment
        val result = wrapCallback(uiEventCallback, buildJsonPayload(BridgeResultKey.SUCCESS to isSuccess))
        jsResult.value = result

    }

    fun isAllowedDomain(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host
        // Relative or malformed URLs have no host and are refused here.
        if (host.isNullOrEmpty()) {
            logDebug("isAllowedDomain returning false for: $url")
            return false
        }
        val path = uri.path.orEmpty2()

        val domainUri = Uri.parse(miniApp.miniAppRootPath)

        // The root path's host is allowed under both schemes with an empty path, so any path on
        // that host passes.
        val allowedUrls = arrayListOf("http://${domainUri.host}", "https://${domainUri.host}")
        allowedUrls.addAll(miniApp.allowedDomains)
        // allowed when the host equals the host of an allowed entry and the path starts with its path
        allowedUrls.forEach {
            // An entry without a scheme is parsed as https so that Uri can find its host; only the
            // host and the path are compared afterwards.
            val allowedUri = Uri.parse(if (it.contains("://")) it else "https://$it")
            val allowedHost = allowedUri.host
            if (!allowedHost.isNullOrEmpty() &&
                host.equals(allowedHost, ignoreCase = true) &&
                path.startsWith(allowedUri.path.orEmpty2())
            ) {
                return true
            }
        }

        logDebug("isAllowedDomain returning false for: $url")
        return false
    }

    private fun performGenericRequest(genericRequest:MakeRequestParams){
        // The loader is shown only when some makeRequest config gave it text.
        if(loader.text.isNotEmpty()){
            logDebug("performGenericRequest showing loader with text=${loader.text}")
            loader.isVisible = true
            loaderState.value = loader
        }
        val payload = genericRequest.payload
        logVerbose("performGenericRequest payload = $payload")
        val payloadJsonObject = payload.parseJsonOrEmpty()
        payloadJsonObject?.apply{
            logVerbose("performGenericRequest replaceParams = ${genericRequest.replaceParams.joinWithComma()}")
            // The object is serialized after this call, so the replaced values are what get sent.
            payloadJsonObject.replaceSensitiveParams(genericRequest.replaceParams, useCachedPin)
            logVerbose("performGenericRequest payload params replaced")
            val requestType = ServiceRequest.RequestType.MINI_APP_REQUEST_GENERIC
            val values = ContentValues()
            var url = genericRequest.url
            if(!URLUtil.isNetworkUrl(url)) {
                url = "https://gateway.wallet.example:443/api/sdk$url"
            }
            values.put("url", url)
            values.put("payload", payloadJsonObject.toString())
            // The callback goes with the request and comes back as SessionEvent.callback, so the
            // response reaches the right page callback without a field here.
            values.put("callback", genericRequest.callback)
            performActionRequest(requestType, values)
        }
    }


    /**
     * Delivered on the main thread; every SessionEvent posted to the default bus reaches each
     * registered instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SessionEvent){
        logVerbose("handleEvent MiniAppGenericRequestEvent success=${event.success} result=${event.message} error=${event.detail}")
        logDebug("MiniAppGenericRequestEvent success=${event.success} result=${event.message}")
        event.detail?.let {
            when(ErrorCodeMapper.fromServerCode(it.errorCode)){
                // A wrong PIN sends no answer to the page yet; the PIN pad is shown again, and a
                // valid PIN resends the stored genericRequest.
                ErrorCode.WRONG_PIN -> {
                    pinRequired = true
                    onPinRequired()
                    loader.isVisible = false
                }
                ErrorCode.ACCOUNT_LOCKED -> {
                    // LOCKED is posted before the result, so the screen learns about the lock
                    // before the page gets its error.
                    pinStatus.value = PinStatus.LOCKED
                    sendGenericResult(event)
                    loader.hide()
                }
                else -> {
                    sendGenericResult(event)
                    loader.hide()
                }
            }
        }?: run{
            sendGenericResult(event)
            loader.hide()

        }
        logVerbose("handleEvent MiniAppGenericRequestEvent handling loader")
        // Every response posts the loader state and clears useCachedPin, so a cached PIN is used
        // for a single send only.
        loaderState.value = loader
        useCachedPin = false

    }

    /**
     * Looks up a PaymentError for the server code. For non-retryable errors, WRONG_NUMBER and
     * INSUFFICIENT_FUNDS are replaced by the app's own code and message, and other codes keep
     * theirs. The code and message are then nested under the error key with success false.
     */
    private fun sendMappedError(jsCallback:String, response:String?){
        var error = PaymentError.fromCode(response.orEmpty2(), "", context)
        error?.apply {
            if (!this.retryable) {
                when (
                    ErrorCodeMapper.fromServerCode(errorCode)
                ) {
                    ErrorCode.WRONG_NUMBER -> {
                        this.errorCode = PaymentError.PaymentErrorCode.WRONG_NUMBER.errorCode
                        this.errorMessage =
                            PaymentError.PaymentErrorCode.WRONG_NUMBER.errorMessage
                    }

                    ErrorCode.INSUFFICIENT_FUNDS -> {
                        this.errorCode =
                            PaymentError.PaymentErrorCode.INSUFFICIENT_FUNDS.errorCode
                        this.errorMessage =
                            PaymentError.PaymentErrorCode.INSUFFICIENT_FUNDS.errorMessage
                    }

                    else -> {
                    }
                }
            }
        }
        val errorJsonPayload = buildJsonPayload(
            BridgeResultKey.ERROR_CODE to error.errorCode,
            BridgeResultKey.ERROR_MESSAGE to error.errorMessage
        )
        jsResult.value = wrapCallback(
            jsCallback,
            buildJsonPayload(
                BridgeResultKey.SUCCESS to false,
                BridgeResultKey.ERROR to errorJsonPayload
            )
        )
    }

    /**
     * Sends success, the message parsed as a JSON object, and the error details when the event has
     * any. A message that is not JSON object text makes the JSONObject constructor throw.
     */
    private fun sendGenericResult(event: SessionEvent){
        val errorJsonPayload = event.detail?.let { errorDetail ->
            buildJsonPayload(
                BridgeResultKey.ERROR_CODE to errorDetail.errorCode,
                BridgeResultKey.ERROR_MESSAGE to errorDetail.errorMessage
            )
        }
        val message = event.message?.let { JSONObject(it) }
        val callback = event.callback
        jsResult.value = wrapCallback(
            callback,
            buildJsonPayload(
                BridgeResultKey.SUCCESS to event.success,
                BridgeResultKey.RESULT to message,
                BridgeResultKey.ERROR to errorJsonPayload
            )
        )
    }

    /**
     * A null result means the user cancelled the picker, which is reported as success false with
     * the CANCELLED error code; any other result is returned with success true.
     */
    fun sendUiEventResult(result: JSONObject?) {
        val wrappedResult = if (result == null) {
            val errJson = buildJsonPayload(BridgeResultKey.ERROR_CODE to PaymentError.PaymentErrorCode.CANCELLED.errorCode)
            wrapCallback(uiEventCallback, buildJsonPayload(
                BridgeResultKey.SUCCESS to false,
                BridgeResultKey.ERROR to errJson
            ))
        } else {
            wrapCallback(uiEventCallback, buildJsonPayload(
                BridgeResultKey.SUCCESS to true,
                BridgeResultKey.RESULT to result
            ))
        }
        jsResult.value = wrappedResult
    }

    enum class StatusBarStyle{
        DARK,LIGHT
    }

    /**
     * REQUIRED asks for the PIN pad; VALID and INVALID come from the pad; DISMISSED means the user
     * closed it; LOCKED comes from a server response; VALIDATE_PIN_ERROR comes from
     * onValidatePinError.
     */
    enum class PinStatus{
        REQUIRED,VALID,INVALID,DISMISSED, LOCKED, VALIDATE_PIN_ERROR
    }

    enum class PinOperation{
        REQUEST, VALIDATE
    }

    /**
     * For VALIDATE, a valid PIN answers validatePinCallback with success true, and an invalid one
     * goes through sendMappedError. For REQUEST, a valid PIN sends the stored request, and an
     * invalid one answers that request's callback directly.
     */
    fun handlePinResult(isValid:Boolean, errorCode:String){
        logDebug("handlePinResult isValid=$isValid, errorCode=$errorCode")
        when(pinOperation){
            PinOperation.VALIDATE ->{
                if (isValid){
                    jsResult.value = wrapCallback(
                        validatePinCallback,
                        buildJsonPayload(BridgeResultKey.SUCCESS to isValid)
                    )
                } else {
                    sendMappedError(validatePinCallback, errorCode)
                }
            }
            PinOperation.REQUEST -> {
                if (isValid) {
                    performGenericRequest(genericRequest)
                } else {
                    // Unlike the VALIDATE branch, this error code is sent as given, with no
                    // mapping and no message.
                    val errorJsonPayload = buildJsonPayload(
                        BridgeResultKey.ERROR_CODE to errorCode
                    )
                    jsResult.value = wrapCallback(
                        genericRequest.callback,
                        buildJsonPayload(
                            BridgeResultKey.SUCCESS to false,
                            BridgeResultKey.ERROR to errorJsonPayload
                        )
                    )
                }
            }
        }
    }

    fun handleDialogResult(isPositive:Boolean){
        logVerbose("handleDialogResult isPositive=$isPositive")
        // An alert's OK and a confirm's answer both arrive as the same success flag.
        jsResult.value = wrapCallback(
            dialogCallback,
            buildJsonPayload(BridgeResultKey.SUCCESS to isPositive)
        )
    }

    override fun getContact(callBack: String) {
        uiEventCallback = callBack
        // The screen shows the picker and answers through onContactSelected, or through
        // sendUiEventResult with null when the picker is cancelled.
        uiEvent.value = UiEvent.ContactsPicker
    }
}

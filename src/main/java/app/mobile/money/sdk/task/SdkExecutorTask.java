/*
 * Builds one gateway request from the ContentValues given to execute, choosing the request model
 * by the RequestType of the configured action, and then sends it through a primary ServiceApi and,
 * if that does not take it, a fallback one. The first ContentValues holds the request fields and
 * the second holds pending values handed to the chosen client. After the switch, shared steps fill
 * the commandId, mark the request offline and add SIM OTP and activation headers. dispatch decides
 * by each service's code whether it may take the request, then tries the ActionHandlers in order.
 * execute always returns a pair of nulls, so every outcome reaches callers only through the
 * WitSdkListener it creates.
 */
package app.mobile.money.sdk.task;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import app.util.UtilsKt;
import app.mobile.money.sdk.ActivationParamsToken;
import app.config2.AppConfig;
import app.config2.AppCore;
import app.config2.PublicKeyLoader;
import app.mobile.money.sdk.TransactionParamsToken;
import app.msisdn2.MsisdnUtils;
import app.service.ConfigUtils;
import app.service.ServiceApi;
import app.service.ServiceRequest.RequestType;
import app.sdk.request.base.AbstractSdkClient;
import app.sdk.listener2.WitSdkListener;
import app.sdk.request.models.BaseRequest;
import app.sdk.request.models.BlockDeviceRequest;
import app.sdk.request.models.BlockMsisdnRequest;
import app.sdk.request.models.BundleTransactionRequest;
import app.sdk.request.models.DynamicScreenRequest;
import app.sdk.request.models.ExternalBundlesRequest;
import app.sdk.request.models.MiniAppServiceManagerRequest;
import app.request.payment.RequestChargesRequest;
import app.sdk.request.models.RequestOTCRequest;
import app.sdk.request.models.RequestOTPRequest;
import app.mobile.money.sdk.service.remote.client.request.SmsTokenRequest;
import app.mobile.money.sdk.service.remote.client.request.StatusRequest;
import app.sdk.request.models.SynchronousFallbackRequest;
import app.mobile.money.sdk.service.remote.client.request.UpsellOfferRequest;
import app.sdk.request.models.ValidateOTCRequest;
import app.sdk.request.models.ValidateOTPRequest;
import app.sdk.request.models.ValidateSimRequest;
import app.request.miniapp.MiniAppGenericRequest;
import app.request.payment.ActivateCustomerRequest;
import app.request.payment.AddCustomerBeneficiaryRequest;
import app.request.payment.AddFavoriteRequest;
import app.request.payment.AddOrganizationBeneficiaryRequest;
import app.request.payment.ChangeCustomerLanguageRequest;
import app.request.payment.ChangeCustomerPinRequest;
import app.request.payment.CustomerBalanceRequest;
import app.request.payment.CustomerBillPaymentRequest;
import app.request.payment.CustomerIndividualPaymentRequest;
import app.request.payment.CustomerInfoRequest;
import app.request.payment.CustomerKycRequest;
import app.request.payment.GetCustomerInfoRequest;
import app.request.payment.DeleteCustomerBeneficiaryRequest;
import app.request.payment.DeleteFavoriteRequest;
import app.request.payment.DeleteOrganizationBeneficiaryRequest;
import app.request.payment.GetAccountStatementsRequest;
import app.request.payment.GetFavouritesRequest;
import app.mobile.money.sdk.service.remote.client.request.payment.LoginHistoryRequest;
import app.request.payment.LookupCustomerBeneficiaryRequest;
import app.request.payment.LookupOrganizationBeneficiaryRequest;
import app.request.payment.SyviNoRequest;
import app.sdk.request.models.PayPersonRequest;
import app.request.payment.PerformTransactionRequest;
import app.request.payment.PerformKycRequest;
import app.request.payment.RequestMoneyListRequest;
import app.request.payment.RequestMoneyRequest;
import app.request.payment.ReverseTransactionRequest;
import app.request.payment.InteroperabilityKycRequest;
import app.request.payment.TransactionDetailsRequest;
import app.request.payment.SearchTransactionRequest;
import app.mobile.money.sdk.service.remote.client.request.payment.UpsellOptOutRequest;
import app.sdk.wit.request.ConfigActionTask;
import app.service.base.DateRange;
import app.service.base.ResponseResult;
import app.service.base.SessionState;
import app.settings2.AppSettings;
import app.storage.MutableMpesaRepository;
import app.mobile.money.sdk.util.FeatureFlags;
import app.config3.NetworkPinStorage;
import sms.session.RequestKind;
import app.util.collection.CollectionUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task registered under the name "SdkGatewayExecutorTask"; coreRef, contextRef, actionSet and
 * witListener used below come from ConfigActionTask.
 */
public class SdkExecutorTask extends ConfigActionTask {

    /**
     * Tried in list order by dispatch, stopping at the first handler that returns true. The
     * constructor adds only a RequestHandler, so any further handler must be appended to this list
     * to take part.
     */
    public List<ActionHandler<ServiceApi>> handlers;
    /**
     * Service tried first by execute, unless there is no data connection and a fallback exists.
     */
    public ServiceApi primaryHandler;
    /**
     * Second service, used when the primary one refuses or fails; when null, execute also skips
     * the network check and always tries the primary.
     */
    public ServiceApi fallbackHandler;

    /**
     * The async flag and context go to ConfigActionTask, which keeps the context that execute
     * later reads through contextRef.
     */
    public SdkExecutorTask(boolean async, ServiceApi primaryHandler, ServiceApi fallbackHandler, Context context) {
        super("SdkGatewayExecutorTask", async, context);
        this.primaryHandler = primaryHandler;
        this.fallbackHandler = fallbackHandler;
        this.handlers = new ArrayList<>();
        this.handlers.add(new RequestHandler());
    }

    /**
     * Left empty: failures are reported by the WitSdkListener that execute creates, not through
     * this callback.
     */
    @Override
    public void onFailure(Pair<? extends ResponseResult, String> responseResultStringPair) {

    }

    /**
     * Left empty for the same reason: success is delivered through the listener.
     */
    @Override
    public void onSuccess(Pair<? extends ResponseResult, String> responseResultStringPair) {

    }

    /**
     * Runs the whole build-and-send path for one action; the result pair is always (null, null)
     * and carries no outcome.
     */
    @Override
    public Pair<? extends ResponseResult, String> execute(ContentValues... values) {

        // If the core is no longer available, the task ends here without creating a listener, so
        // nothing is told about the request.
        AppCore instance = coreRef.get();
        if (instance == null) return new Pair<>(null, null);

        // An action value that maps to UNKNOWN ends the task the same silent way, before any
        // values are read.
        RequestType requestType = RequestType.from(actionSet.getAction().getValue());
        if (requestType == RequestType.UNKNOWN) return new Pair<>(null, null);

        // Both holders default to empty ContentValues so later getAsString calls find no key and
        // return null rather than failing on a null holder.
        ContentValues value = new ContentValues();
        ContentValues otp = new ContentValues();

        // A null or short argument array keeps the defaults; for example execute(null) leaves both
        // empty, and execute(a, null) uses a for fields with empty pending values.
        int length = values == null ? 0 : values.length;
        if (length > 0 && values[0] != null) value = values[0];
        if (length > 1 && values[1] != null) otp = values[1];


        Pair<ContentValues, ContentValues> vPair = new Pair<>(value, otp);
        value = vPair.first;
        otp = vPair.second;

        requestType.getMethodName();

        Context appContext = contextRef.get();
        // request stays null unless a switch case builds one, and buildFailed is set only by the
        // PIN encryption and payload merge steps further down.
        BaseRequest request = null;
        boolean buildFailed = false;

        SessionState sessionTracker = instance.sessionTracker;
        // The request is built only when the session tracker, the storage and the tracker's date
        // range all exist; otherwise request stays null and execute returns below without any
        // listener call.
        if (sessionTracker != null && instance.storage != null && sessionTracker.dateRange != null) {
            UtilsKt.logValues(value);

            // Cases are RequestType ordinals.
            switch (requestType.ordinal()) {

                // These ordinals build no request, so execute returns (null, null) right after the
                // switch without notifying a listener.
                case 1:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 38:
                case 40:
                    requestType.getMethodName();
                    break;

                // Only the id of the earlier request is carried; the rest of that request is not
                // read here.
                case 2: {
                    String fallbackRequestId = value.getAsString("fallbackRequestId");
                    request = new SynchronousFallbackRequest(fallbackRequestId);
                    break;
                }

                case 3:
                    request = new StatusRequest();
                    break;

                // The sender is the stored user name, while the target MSISDN comes from the
                // values as given, without normalization.
                case 4: {
                    String requestId = value.getAsString("requestId");
                    String userName = AppCore.getInstance().storage.getUserName();
                    String targetMsisdn = value.getAsString("targetMsisdn");
                    request = new InteroperabilityKycRequest(requestId, userName, targetMsisdn);
                    break;
                }

                case 5: {
                    String smsRequestId = value.getAsString("smsRequestId");
                    String token = value.getAsString("token");
                    String timestamp = value.getAsString("timestamp");
                    request = new SmsTokenRequest(smsRequestId, token, timestamp);
                    break;
                }

                // Amount and receiver are normalized; currency, identifiers and ids are passed
                // through unchanged, and absent keys arrive as null.
                case 6: {
                    String amount = UtilsKt.normalizeAmount(value.getAsString("amount"));
                    String receiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                    String currency = value.getAsString("currency");
                    String receiverIdentifierType = value.getAsString("receiverIdentifierType");
                    String receiverIdentifier = value.getAsString("receiverIdentifier");
                    String requestId = value.getAsString("requestId");
                    String commandId = value.getAsString("commandId");
                    request = new RequestChargesRequest(amount, receiver, currency, receiverIdentifierType, receiverIdentifier, requestId, commandId);
                    break;
                }

                // The destination type must equal one entry of RECIPIENT_TYPES exactly; any other
                // value, including a differently cased one or a missing key, is sent as "UNKNOWN".
                case 7: {
                    String amount = UtilsKt.normalizeAmount(value.getAsString("amount"));
                    String destinationTypeValue = value.getAsString("destinationType");
                    String destinationType = "UNKNOWN";
                    for (String type : TransactionDetailsRequest.RECIPIENT_TYPES) {
                        if (type.equals(destinationTypeValue)) {
                            destinationType = type;
                            break;
                        }
                    }
                    // performCns is true unless the key holds an explicit false, so a missing key
                    // means true; overdraftEnabled below works the other way and is false unless
                    // explicitly true.
                    boolean performCns = !Boolean.FALSE.equals(value.getAsBoolean("performCns"));
                    String requestId = value.getAsString("requestId");
                    String commandId = value.getAsString("commandId");
                    String currency = value.getAsString("currency");
                    String receiverNetwork = value.getAsString("receiverNetwork");
                    String billReferenceNumber = value.getAsString("billReferenceNumber");
                    boolean overdraftEnabled = Boolean.TRUE.equals(value.getAsBoolean("overdraftEnabled"));
                    String destinationValue = value.getAsString("destination");
                    // Only an "MSISDN" destination is normalized as a phone number; account
                    // numbers, short codes and other types are sent as given.
                    String destination = "MSISDN".equals(destinationType) ? MsisdnUtils.normalizeMsisdn(destinationValue) : destinationValue;
                    // operationType stays UNDEFINED_REQUEST whenever the lookup throws, for a
                    // missing or unrecognised value; the same fallback is repeated in the
                    // transaction case.
                    RequestKind operationType = RequestKind.UNDEFINED_REQUEST;
                    try {
                        operationType = RequestKind.fromValue(value.getAsInteger("operationType"));
                    } catch (Exception e) {
                        value.getAsInteger("operationType");
                    }
                    request = new TransactionDetailsRequest(amount, currency, destination, destinationType, receiverNetwork, billReferenceNumber, performCns, requestId, commandId,
                            appContext, operationType, overdraftEnabled);
                    break;
                }

                // The template object gathers the fields and the copy-constructed request is the
                // one sent; the deviceId goes only into the URL path, not into the body.
                case 8: {
                    String deviceId = value.getAsString("deviceId");
                    String reason = value.getAsString("reason");
                    String deviceMsisdn = value.getAsString("msisdn");
                    String lang = value.getAsString("language");
                    BlockDeviceRequest blockDeviceRequest = new BlockDeviceRequest();
                    blockDeviceRequest.language = lang;
                    blockDeviceRequest.msisdn = deviceMsisdn;
                    blockDeviceRequest.blockedReason = reason;
                    request = new BlockDeviceRequest(blockDeviceRequest);
                    // The %1s specifiers mean a minimum width of one, so they add no padding; a
                    // deviceId of abc yields the gateway base followed by /sdk/device/abc/block,
                    // and a null deviceId is formatted as the text null.
                    request.url = String.format("%1s/sdk/device/%2s/block", "https://gateway.example:443/api", deviceId);
                    break;
                }

                // The MSISDN is taken from the stored user name rather than from the values, and
                // the stored "actkey" setting becomes the path segment of the URL.
                case 9: {
                    AppSettings settings = AppCore.getInstance().storage;
                    String otpValidationOTP = value.getAsString("otp");
                    ValidateOTPRequest vOtpReq = new ValidateOTPRequest(appContext);
                    vOtpReq.msisdn = settings.getUserName();
                    vOtpReq.otp = otpValidationOTP;
                    request = new ValidateOTPRequest(vOtpReq, null);
                    request.url = String.format("%1s/sdk/device/%2s/validateOTP", "https://gateway.example:443/api", settings.getSetting("actkey"));
                    break;
                }

                // Needs no input values at all: both the MSISDN and the URL path segment come from
                // stored settings.
                case 10: {
                    AppSettings appSettings = AppCore.getInstance().storage;
                    RequestOTPRequest rOtpReq = new RequestOTPRequest(appContext);
                    rOtpReq.msisdn = appSettings.getUserName();
                    request = new RequestOTPRequest(rOtpReq, null);
                    request.url = String.format("%1s/sdk/device/%2s/requestOTP", "https://gateway.example:443/api", appSettings.getSetting("actkey"));
                    break;
                }

                // Here the MSISDN from the values goes into the URL path, while the stored
                // "actkey" setting travels in the body as deviceId.
                case 11: {
                    AppSettings settingsOTCRequest = AppCore.getInstance().storage;
                    String rOTCMsisdn = value.getAsString("msisdn");
                    String rOTCVersion = value.getAsString("appVersion");
                    Integer rConfigVersion = value.getAsInteger("configVersion");
                    String rOTCImei = value.getAsString("imei");
                    String rOTCBrand = value.getAsString("deviceBrandModel");
                    String rOTCImsi = value.getAsString("imsi");
                    String rOTCIccid = value.getAsString("iccid");
                    String tokenOTCRequest = settingsOTCRequest.getSetting("actkey");
                    // The language is read from NetworkPinStorage, not from the values, so a
                    // "language" key passed in is ignored for this request.
                    String language = NetworkPinStorage.getStoredValue(appContext);
                    RequestOTCRequest oTCRequest = new RequestOTCRequest(null);
                    oTCRequest.language = language;
                    oTCRequest.appVersion = rOTCVersion;
                    oTCRequest.configVersion = rConfigVersion;
                    oTCRequest.imei = rOTCImei;
                    oTCRequest.deviceBrandModel = rOTCBrand;
                    oTCRequest.imsi = rOTCImsi;
                    oTCRequest.iccid = rOTCIccid;
                    oTCRequest.deviceId = tokenOTCRequest;
                    request = new RequestOTCRequest(oTCRequest, null);
                    request.url = String.format("%1s/sdk/ott/%2s/requestOTC", "https://gateway.example:443/api", rOTCMsisdn);
                    break;
                }

                // The reverse of the OTC request above: the stored "actkey" forms the URL path and
                // the MSISDN is carried in the body.
                case 12: {
                    AppSettings settingsOTCValidation = AppCore.getInstance().storage;
                    String vOTCMsisdn = value.getAsString("msisdn");
                    String vOTCOTC = value.getAsString("otc");
                    String actToken = settingsOTCValidation.getSetting("actkey");
                    String vOTCImsi = value.getAsString("imsi");
                    String vOTCIccid = value.getAsString("iccid");
                    ValidateOTCRequest vOTCRequest = new ValidateOTCRequest(null);
                    vOTCRequest.otc = vOTCOTC;
                    vOTCRequest.msisdn = vOTCMsisdn;
                    vOTCRequest.imsi = vOTCImsi;
                    vOTCRequest.iccid = vOTCIccid;
                    request = new ValidateOTCRequest(vOTCRequest, null);
                    request.url = String.format("%1s/sdk/ott/%2s/validateOTC", "https://gateway.example:443/api", actToken);
                    break;
                }

                // The URL has no variable part; the queried MSISDN is taken from the values as
                // given, without normalization.
                case 13: {
                    String msisdn = value.getAsString("msisdn");
                    GetCustomerInfoRequest infoRequest = new GetCustomerInfoRequest((app.request.payment.GetCustomerInfoRequestMarker) null);
                    infoRequest.msisdn = msisdn;
                    request = new GetCustomerInfoRequest(infoRequest, null);
                    request.url = String.format("%1s/sdk/spOperator/queryCustomerInfo", "https://gateway.example:443/api");
                    break;
                }

                case 14: {
                    String msisdn = value.getAsString("msisdn");
                    CustomerKycRequest kycRequest = new CustomerKycRequest(null);
                    kycRequest.msisdn = msisdn;
                    request = new CustomerKycRequest(kycRequest, null);
                    request.url = String.format("%1s/sdk/spOperator/queryCustomerKYC", "https://gateway.example:443/api");
                    break;
                }

                // SIM validation sends IMSI, ICCID and MSISDN in the body and puts the stored
                // "actkey" into the URL path.
                case 15: {
                    String oTKey = AppCore.getInstance().storage.getSetting("actkey");
                    String sIMSI = value.getAsString("imsi");
                    String sICCID = value.getAsString("iccid");
                    String sMsisdn = value.getAsString("msisdn");
                    ValidateSimRequest vOTCRequestSim = new ValidateSimRequest(appContext);
                    vOTCRequestSim.iccid = sICCID;
                    vOTCRequestSim.imsi = sIMSI;
                    vOTCRequestSim.msisdn = sMsisdn;
                    request = new ValidateSimRequest(vOTCRequestSim, null);
                    request.url = String.format("%1s/sdk/ott/%2s/validateSIM", "https://gateway.example:443/api", oTKey);
                    break;
                }

                // The MSISDN to block forms the URL path, and the stored "actkey" is sent as the
                // deviceId.
                case 16: {
                    String aMsisdn = value.getAsString("msisdn");
                    String deviceID = AppCore.getInstance().storage.getSetting("actkey");
                    BlockMsisdnRequest mRequest = new BlockMsisdnRequest(null);
                    mRequest.deviceId = deviceID;
                    request = new BlockMsisdnRequest(mRequest, null);
                    request.url = String.format("%1s/sdk/ott/%2s/block", "https://gateway.example:443/api", aMsisdn);
                    break;
                }

                // Unlike most amount fields here, this amount is not normalized, while the
                // receiver is.
                case 17: {
                    String transactionAmount = value.getAsString("amount");
                    String bundleCurrency = value.getAsString("currency");
                    String bundleProvider = value.getAsString("provider");
                    String bundleReceiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                    // transactionData is parsed with Gson into a JsonObject; malformed JSON makes
                    // Gson throw, which leaves execute before any listener exists.
                    JsonObject transactionObject = new Gson().fromJson(value.getAsString("transactionData"), JsonObject.class);
                    BundleTransactionRequest bundleRequest = new BundleTransactionRequest(null);
                    bundleRequest.amount = transactionAmount;
                    bundleRequest.currency = bundleCurrency;
                    bundleRequest.receiver = bundleReceiver;
                    bundleRequest.provider = bundleProvider;
                    bundleRequest.transactionData = transactionObject;
                    request = new BundleTransactionRequest(bundleRequest, appContext);
                    request.url = String.format("%1s/sdk/bundles/transaction", "https://gateway.example:443/api");
                    break;
                }

                case 18: {
                    String externalReceiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                    String externalProvider = value.getAsString("provider");
                    // providerData is parsed the same way and is sent as a JSON object rather than
                    // as a string.
                    JsonObject externalTransactionObject = new Gson().fromJson(value.getAsString("providerData"), JsonObject.class);
                    ExternalBundlesRequest externalRequest = new ExternalBundlesRequest(null);
                    externalRequest.provider = externalProvider;
                    externalRequest.receiver = externalReceiver;
                    externalRequest.providerData = externalTransactionObject;
                    request = new ExternalBundlesRequest(externalRequest, null);
                    request.url = String.format("%1s/sdk/bundles/external", "https://gateway.example:443/api");
                    break;
                }

                // An explicit true on this flag turns the request into a customer activation
                // carried by a PerformTransactionRequest with no request id, amount or currency;
                // the case breaks inside this branch, so the normal transaction build below is
                // skipped.
                case 19: {
                    if (Boolean.TRUE.equals(value.getAsBoolean("isActivateCustomerRequestTransaction"))) {
                        AppSettings settings = AppCore.getInstance().storage;
                        String receiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                        String receiverIdentifierType = value.getAsString("receiverIdentifierType");
                        String receiverIdentifier = value.getAsString("receiverIdentifier");
                        String receiverNetwork = value.getAsString("receiverNetwork");
                        Map params = UtilsKt.fromJsonMap(value.getAsString("transactionParams"), new ActivationParamsToken(),
                                "GatewaySdkRequestBuilder", "createActivateCustomerViaRequestTransaction");
                        // When the params map holds a "NewPIN" entry, its plain value is replaced
                        // by the encrypted form before sending; a map without that key is sent
                        // unchanged.
                        if (CollectionUtils.size(params) > 0 && params.containsKey("NewPIN")) {
                            params.put("NewPIN",
                                    String.valueOf(UtilsKt.encryptPin(appContext, ((String) params.get("NewPIN")).toCharArray())));
                        }
                        RequestKind operationType = RequestKind.UNDEFINED_REQUEST;
                        try {
                            operationType = RequestKind.fromValue(value.getAsInteger("operationType"));
                        } catch (Exception e) {
                            value.getAsInteger("operationType");
                        }
                        String serviceAlias = value.getAsString("serviceAlias");
                        PerformTransactionRequest activateRequest = new PerformTransactionRequest(null, null, receiver, null, receiverIdentifierType,
                                receiverIdentifier, receiverNetwork, params, null, null, serviceAlias, appContext, operationType);
                        request = activateRequest;
                        // The request is assigned before setPin, which is fine because both names
                        // refer to the same object; the PIN set here is the stored
                        // "$ACTIVATION_PIN_OLD" value, encrypted.
                        activateRequest.setPin(UtilsKt.encryptPin(appContext, settings.getSecureChars("$ACTIVATION_PIN_OLD")));
                        break;
                    }
                    // Normal transaction path, used when the activation flag is absent or not
                    // true.
                    String amount = UtilsKt.normalizeAmount(value.getAsString("amount"));
                    String receiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                    String requestId = value.getAsString("requestId");
                    String currency = value.getAsString("currency");
                    String receiverIdentifierType = value.getAsString("receiverIdentifierType");
                    String receiverIdentifier = value.getAsString("receiverIdentifier");
                    Map params = UtilsKt.fromJsonMap(value.getAsString("transactionParams"), new TransactionParamsToken(),
                            "GatewaySdkRequestBuilder", "createPerformTransactionRequest");
                    String reasonType = value.getAsString("ReasonType");
                    String serviceAlias = value.getAsString("serviceAlias");
                    String commandId = value.getAsString("commandId");
                    String receiverNetwork = value.getAsString("receiverNetwork");
                    RequestKind operationType = RequestKind.UNDEFINED_REQUEST;
                    try {
                        operationType = RequestKind.fromValue(value.getAsInteger("operationType"));
                    } catch (Exception e) {
                        value.getAsInteger("operationType");
                    }
                    // simInserted has three states: null when the key is absent, and otherwise the
                    // stored boolean.
                    Boolean simInserted = value.containsKey("simInserted") ? value.getAsBoolean("simInserted") : null;
                    // The command id sent with the transaction is derived from commandId and
                    // serviceAlias through stringOrDefault, with different flags than the shared
                    // step after the switch.
                    String resolvedCommandId = UtilsKt.stringOrDefault(commandId, serviceAlias, false, true);
                    request = new PerformTransactionRequest(requestId, amount, receiver, currency, receiverIdentifierType, receiverIdentifier,
                            receiverNetwork, params, reasonType, simInserted, resolvedCommandId, appContext, operationType);
                    break;
                }

                case 20:
                    request = new CustomerBalanceRequest(appContext);
                    break;

                case 21: {
                    String receiverMsisdn = value.getAsString("receiverMsisdn");
                    request = new PerformKycRequest(receiverMsisdn, appContext);
                    break;
                }

                case 22:
                    request = new CustomerInfoRequest();
                    break;

                // resetRange changes the shared session date range before it is read, so the
                // period sent is always the freshly reset one, not a range set earlier.
                case 23: {
                    DateRange dateRange = AppCore.getInstance().sessionTracker.dateRange;
                    dateRange.resetRange();
                    Date start = dateRange.from;
                    // The pattern gives 14 digits with no separators: four-digit year, month, day,
                    // 24-hour hour, minutes and seconds, formatted in the device's default time
                    // zone.
                    String from = new SimpleDateFormat("yyyyMMddHHmmss").format(start);
                    Date end = dateRange.to;
                    String to = new SimpleDateFormat("yyyyMMddHHmmss").format(end);
                    String currency = value.getAsString("currency");
                    request = new GetAccountStatementsRequest(from, to, "M-PESA Account", currency);
                    break;
                }

                // The new PIN is the stored "$CHANGE_PIN_CONFIRM" value, encrypted and passed as
                // text; the current PIN, from "$CHANGE_PIN_OLD", is set separately through setPin.
                case 37: {
                    AppSettings settings = AppCore.getInstance().storage;
                    String newPin = String.valueOf(UtilsKt.encryptPin(appContext, settings.getSecureChars("$CHANGE_PIN_CONFIRM")));
                    ChangeCustomerPinRequest changePinRequest = new ChangeCustomerPinRequest(appContext, newPin);
                    request = changePinRequest;
                    changePinRequest.setPin(UtilsKt.encryptPin(appContext, settings.getSecureChars("$CHANGE_PIN_OLD")));
                    break;
                }

                // A non-empty configured alias becomes the commandId, which also means the shared
                // commandId step after the switch leaves it alone.
                case 39: {
                    String languageCode = value.getAsString("languageCode");
                    request = new ChangeCustomerLanguageRequest(appContext, languageCode);
                    String serviceAlias = AppConfig.getString("SDK_SERVICE_ALIAS_CHANGE_LANGUAGE");
                    if (!TextUtils.isEmpty(serviceAlias)) {
                        request.commandId = serviceAlias;
                    }
                    break;
                }

                case 41:
                    request = new LookupCustomerBeneficiaryRequest();
                    break;

                // The beneficiary and favourite cases below only copy keys into constructors; note
                // that keys are case-sensitive, so "BillReferenceNumber" here differs from the
                // "billReferenceNumber" read by the transaction details case.
                case 42:
                    request = new AddCustomerBeneficiaryRequest(value.getAsString("number"), value.getAsString("name"));
                    break;

                case 43:
                    request = new DeleteCustomerBeneficiaryRequest(value.getAsString("number"));
                    break;

                case 44:
                    request = new LookupOrganizationBeneficiaryRequest();
                    break;

                case 45: {
                    String billReferenceNumber = value.getAsString("BillReferenceNumber");
                    String name = value.getAsString("name");
                    String receiverShortCode = value.getAsString("receiverShortCode");
                    request = new AddOrganizationBeneficiaryRequest(billReferenceNumber, name, receiverShortCode);
                    break;
                }

                case 46:
                    request = new DeleteOrganizationBeneficiaryRequest(value.getAsString("number"));
                    break;

                case 47:
                    request = new GetFavouritesRequest(value.getAsString("destinationType"));
                    break;

                case 48: {
                    String destinationType = value.getAsString("destinationType");
                    String idNumber = value.getAsString("idNumber");
                    String name = value.getAsString("name");
                    String msisdn = value.getAsString("msisdn");
                    String receiverShortCode = value.getAsString("receiverShortCode");
                    String billReferenceNumber = value.getAsString("BillReferenceNumber");
                    request = new AddFavoriteRequest(destinationType, idNumber, name, msisdn, receiverShortCode, billReferenceNumber);
                    break;
                }

                case 49: {
                    String destinationType = value.getAsString("destinationType");
                    String idNumber = value.getAsString("idNumber");
                    request = new DeleteFavoriteRequest(destinationType, idNumber);
                    break;
                }

                // Activation PIN from the stored "$ACTIVATION_PIN_CONFIRM" value, encrypted with
                // RSA when the feature flag is on and with encryptPin otherwise.
                case 50: {
                    AppSettings settings = AppCore.getInstance().storage;
                    char[] pin = settings.getSecureChars("$ACTIVATION_PIN_CONFIRM");
                    String encryptedPin;
                    if (FeatureFlags.isRsaEncryptionEnabled()) {
                        PublicKeyLoader keyLoader = PublicKeyLoader.INSTANCE;
                        String encoded = null;
                        try {
                            // PKCS#1 v1.5 output is as long as the key modulus; with a 2048-bit
                            // key the 256 encrypted bytes become 344 Base64 characters, and
                            // NO_WRAP keeps them on one line.
                            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                            cipher.init(Cipher.ENCRYPT_MODE, keyLoader.getPublicKey(appContext));
                            byte[] bytes = new String(pin).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                            byte[] encrypted = cipher.doFinal(bytes);
                            keyLoader.getLogger().debug("encryptWithRSA bytes length=" + encrypted.length);
                            encoded = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                        } catch (Exception e) {
                            keyLoader.getLogger().error("encryptWithRSA error encrypting text error=" + e);
                        }
                        // The request is still built when encryption fails, so the listener can be
                        // created and then failed below before anything is dispatched.
                        buildFailed = encoded == null;
                        char[] encodedChars;
                        if (encoded != null) {
                            encodedChars = encoded.toCharArray();
                        } else {
                            encodedChars = new char[0];
                        }
                        encryptedPin = String.valueOf(encodedChars);
                    } else {
                        encryptedPin = String.valueOf(UtilsKt.encryptPin(appContext, pin));
                    }
                    String language = NetworkPinStorage.getStoredValue(appContext);
                    String dateOfBirth = value.getAsString("dateOfBirth");
                    ActivateCustomerRequest activateRequest = new ActivateCustomerRequest(encryptedPin, language, dateOfBirth);
                    // The current PIN, from "$ACTIVATION_PIN_OLD", is encrypted with encryptPin in
                    // both branches; only the new PIN uses RSA.
                    activateRequest.setPin(UtilsKt.encryptPin(appContext, settings.getSecureChars("$ACTIVATION_PIN_OLD")));
                    request = activateRequest;
                    break;
                }

                // valuesList is parsed into a map and fieldsToEncrypt into a list, both handed to
                // the request as parsed.
                case 51: {
                    String requestId = value.getAsString("requestId");
                    String eventId = value.getAsString("eventId");
                    String conversationId = value.getAsString("conversationId");
                    String valuesList = value.getAsString("valuesList");
                    String fieldsToEncrypt = value.getAsString("fieldsToEncrypt");
                    String currency = value.getAsString("currency");
                    Map valuesMap = (Map) UtilsKt.fromJson(valuesList, HashMap.class, "GatewaySdkRequestBuilder",
                            "createDynamicScreenRequest");
                    List fields = (List) UtilsKt.fromJson(fieldsToEncrypt, List.class, "GatewaySdkRequestBuilder",
                            "createDynamicScreenRequest");
                    request = new DynamicScreenRequest(requestId, eventId, conversationId, valuesMap, fields, currency, appContext);
                    break;
                }

                // includeWithdrawalFee stays null when the key is absent, so the request can tell
                // absent from false.
                case 52: {
                    String amount = UtilsKt.normalizeAmount(value.getAsString("amount"));
                    String receiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                    String requestId = value.getAsString("requestId");
                    String currency = value.getAsString("currency");
                    String receiverNetwork = value.getAsString("receiverNetwork");
                    Boolean includeWithdrawalFee = value.getAsBoolean("includeWithdrawalFee");
                    PayPersonRequest chargesRequest = new PayPersonRequest((PayPersonRequest.Marker) null);
                    chargesRequest.requestId = requestId;
                    chargesRequest.amount = amount;
                    chargesRequest.receiver = receiver;
                    chargesRequest.currency = currency;
                    chargesRequest.receiverNetwork = receiverNetwork;
                    chargesRequest.includeWithdrawalFee = includeWithdrawalFee;
                    request = new PayPersonRequest(chargesRequest, appContext, null);
                    break;
                }

                // This case sends the object it fills directly instead of copying it into a second
                // request.
                case 53: {
                    String amount = UtilsKt.normalizeAmount(value.getAsString("amount"));
                    String receiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                    String description = value.getAsString("description");
                    String senderName = value.getAsString("senderName");
                    String currency = value.getAsString("currency");
                    RequestMoneyRequest moneyRequest = new RequestMoneyRequest((app.request.payment.RequestMoneyRequestMarker) null);
                    moneyRequest.amount = amount;
                    moneyRequest.receiver = receiver;
                    moneyRequest.description = description;
                    moneyRequest.senderName = senderName;
                    moneyRequest.currency = currency;
                    // answered under the id the operation waits for, when it gave one
                    if (value.getAsString("requestId") != null) moneyRequest.requestId = value.getAsString("requestId");
                    request = moneyRequest;
                    break;
                }

                // The transaction id is sent both to the constructor and as the URL path segment.
                case 54: {
                    String transactionId = value.getAsString("transactionId");
                    request = new ReverseTransactionRequest(appContext, transactionId);
                    request.url = String.format("%1s/sdk/transaction/%s/reverse", "https://gateway.example:443/api", transactionId);
                    break;
                }

                case 55:
                    request = new RequestMoneyListRequest();
                    break;

                case 56: {
                    String transactionId = value.getAsString("transactionId");
                    request = new SearchTransactionRequest(appContext, transactionId);
                    request.url = String.format("%1s/sdk/transaction/%s", "https://gateway.example:443/api", transactionId);
                    break;
                }

                // Takes no values; only the stored user name is sent.
                case 57: {
                    String userName = AppCore.getInstance().storage.getUserName();
                    request = new SyviNoRequest(userName);
                    break;
                }

                // paymentId serves both as the session id in the body and as the URL path segment;
                // overdraftAmount is passed raw, while amount and availableBalance are normalized.
                case 58: {
                    String requestId = value.getAsString("requestId");
                    String availableBalance = UtilsKt.normalizeAmount(value.getAsString("availableBalance"));
                    String paymentId = value.getAsString("paymentId");
                    String overdraftAmount = value.getAsString("overdraftAmount");
                    String amount = UtilsKt.normalizeAmount(value.getAsString("amount"));
                    String receiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                    String currency = value.getAsString("currency");
                    String receiverNetwork = value.getAsString("receiverNetwork");
                    CustomerIndividualPaymentRequest paymentRequest = new CustomerIndividualPaymentRequest();
                    paymentRequest.requestId = requestId;
                    paymentRequest.amount = amount;
                    paymentRequest.receiver = receiver;
                    paymentRequest.currency = currency;
                    paymentRequest.network = receiverNetwork;
                    paymentRequest.overdraftAmount = overdraftAmount;
                    paymentRequest.availableBalance = availableBalance;
                    paymentRequest.sessionId = paymentId;
                    request = new CustomerIndividualPaymentRequest(paymentRequest, appContext);
                    request.url = String.format("%1s/sdk/customer/payment/individual/%s/confirm", "https://gateway.example:443/api", paymentId);
                    break;
                }

                // The receiver here is receiverIdentifier as given, not a normalized MSISDN, and
                // no request id is set.
                case 59: {
                    String availableBalance = UtilsKt.normalizeAmount(value.getAsString("availableBalance"));
                    String paymentId = value.getAsString("paymentId");
                    String overdraftAmount = value.getAsString("overdraftAmount");
                    String amount = UtilsKt.normalizeAmount(value.getAsString("amount"));
                    String receiverIdentifier = value.getAsString("receiverIdentifier");
                    String currency = value.getAsString("currency");
                    String billReferenceNumber = value.getAsString("BillReferenceNumber");
                    CustomerBillPaymentRequest billRequest = new CustomerBillPaymentRequest();
                    billRequest.amount = amount;
                    billRequest.receiver = receiverIdentifier;
                    billRequest.currency = currency;
                    billRequest.billReferenceNumber = billReferenceNumber;
                    billRequest.overdraftAmount = overdraftAmount;
                    billRequest.availableBalance = availableBalance;
                    billRequest.sessionId = paymentId;
                    request = new CustomerBillPaymentRequest(billRequest, appContext);
                    request.url = String.format("%1s/sdk/customer/payment/bill/%s/confirm", "https://gateway.example:443/api", paymentId);
                    break;
                }

                // The id comes from the stored "loginHistoryId" setting rather than from the
                // values.
                case 60: {
                    String loginHistoryId = AppCore.getInstance().storage.getSetting("loginHistoryId");
                    String loginHistoryUrl = String.format("%1s/sdk/loginHistory", "https://gateway.example:443/api");
                    request = new LoginHistoryRequest(loginHistoryId);
                    request.url = loginHistoryUrl;
                    break;
                }

                // The receiver is normalized before being sent with the short code.
                case 61: {
                    String receiver = MsisdnUtils.normalizeMsisdn(value.getAsString("receiver"));
                    String shortCode = value.getAsString("shortCode");
                    String url = String.format("%1s/sdk/bundles/middleware/getUpsellOffer", "https://gateway.example:443/api");
                    request = new UpsellOfferRequest(receiver, shortCode);
                    request.url = url;
                    break;
                }

                case 62: {
                    String msisdn = value.getAsString("msisdn");
                    String optOutUrl = String.format("%1s/sdk/bundles/middleware/optOutUpsellOffer", "https://gateway.example:443/api");
                    request = new UpsellOptOutRequest(msisdn);
                    request.url = optOutUrl;
                    break;
                }

                // An empty template is serialized first so payload keys can be merged into its
                // JSON; a key already present in the template keeps the template value, so a
                // template of {"a":1} and a payload of {"a":2,"b":3} give {"a":1,"b":3}.
                case 63: {
                    MiniAppGenericRequest miniAppGenericRequest = new MiniAppGenericRequest((app.request.miniapp.Builder) null);
                    String payload = value.getAsString("payload");

                    // Gson leaves out null fields by default, so payload keys matching unset
                    // template fields are added rather than kept out.
                    String json = new Gson().toJson(miniAppGenericRequest);
                    // Fields of the payload that the request does not already have are merged into it.
                    if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(payload)) {
                        try {
                            JSONObject jRequest = new JSONObject(json);
                            JSONObject jBody = new JSONObject(payload);

                            Iterator<String> it = jBody.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                if (!jRequest.has(key)) {
                                    jRequest.put(key, jBody.get(key));
                                }
                            }

                            json = jRequest.toString();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed template or payload marks the build as failed, leaving
                            // the unmerged template JSON as the body; the listener is failed below
                            // instead of sending.
                            buildFailed = true;
                        }

                    }

                    miniAppGenericRequest.body = json;
                    miniAppGenericRequest.callback = value.getAsString("callback");
                    request = new MiniAppGenericRequest(miniAppGenericRequest, null);
                    // The target URL is taken whole from the values, so a missing "url" key leaves
                    // it null.
                    request.url = value.getAsString("url");
                    break;
                }

                // The MSISDN goes into the path and the language into the query string, both
                // inserted as given, so a language of en yields ?language=en.
                case 64: {
                    String language = value.getAsString("language");
                    String msisdn = value.getAsString("msisdn");
                    MiniAppServiceManagerRequest managerRequest = new MiniAppServiceManagerRequest(null);
                    request = new MiniAppServiceManagerRequest(managerRequest, null);
                    request.url = String.format("%s/v1/manager/getByMsisdn/%s?language=%s", "https://gateway.example:443/api", msisdn, language);
                    break;
                }

                default:
                    break;
            }

            // Shared for every built request: a commandId left empty by its case is filled from
            // commandId and serviceAlias through stringOrDefault, and is set only when that gives
            // a non-empty result.
            if (request != null && value != null && TextUtils.isEmpty(request.commandId)) {

                String config_commandId = value.getAsString("commandId");
                String serviceAlias = value.getAsString("serviceAlias");
                String commandId = UtilsKt.stringOrDefault(config_commandId, serviceAlias, false, false);

                if (!TextUtils.isEmpty(commandId)) request.commandId = commandId;

            }

            // Only when the key is present is the request's offline field set from it; otherwise
            // that field keeps its default.
            if (request != null && value.containsKey("multiple_requests")) {
                request.offline = value.getAsBoolean("multiple_requests");
            }

            // A stored "kotp" setting, when non-empty, travels with every built request as the
            // X-SIM-OTP header.
            final String simOtp = instance.storage.getSetting("kotp");

            if (!TextUtils.isEmpty(simOtp) && request != null) {
                request.putExtra("X-SIM-OTP", simOtp);
            }

        }

        boolean fallbackSuccess = false;

        // Reached with no request when a case builds none or the session checks above failed; no
        // listener is created, so nothing is notified.
        if (request == null) return new Pair<>(null, null);

        AppSettings storage = instance.storage;
        if (storage != null) {

            // noSync is true only when sync is explicitly disabled; a null answer counts as sync
            // enabled.
            boolean noSync = Boolean.FALSE.equals(((MutableMpesaRepository) storage).isSyncEnabled());

            // The key, IMSI and ICCID headers are added only when the action is set to send the
            // activation token and sync is not disabled.
            if (ConfigUtils.isActivationTokenSent(actionSet.getAction()) && !noSync) {
                request.putExtra("X-KEY", UtilsKt.toHeaderValue(storage.getSetting("actkey")));
                request.putExtra("X-IMSI", UtilsKt.toHeaderValue(storage.getSetting("rimsi")));
                request.putExtra("X-ICCID", UtilsKt.toHeaderValue(storage.getSetting("riccid")));
            }

        }

        requestType.getMethodName();

        // The listener gets the request JSON, its id, the action and the original field values,
        // and is the only channel that carries the outcome back.
        WitSdkListener listener = instance.sessionTracker.callback.createListener(requestType, request.toJson(), request.getRequestId(), actionSet, contextRef.get(), value);
        listener.setSessionId(request.getEndpoint());
        listener.host = witListener;
        // A request whose PIN or payload could not be built is failed instead of sent.
        if (buildFailed) {
            // The listener is started before it is failed with "-3", the same order used for the
            // final failure path below.
            listener.start();
            listener.fail("-3");
            return new Pair<>(null, null);
        }
        // Passed to dispatch, where it decides whether a code 3 service may take the request.
        boolean notInSmsChannel = !requestType.isAvailableInSmsChannel();

        UtilsKt.joinNonPinValues(values);

        // Without a data connection the HTTPS path cannot be used: the SMS channel takes the request
        boolean noData = fallbackHandler != null && UtilsKt.getNetworkStatus(contextRef.get(), false) != 0;
        // When noData holds, the primary service is never tried; for example with a fallback set
        // and any non-zero network status, only the fallback dispatch runs. Without a fallback the
        // primary is always tried.
        boolean success = !noData && dispatch(primaryHandler, otp, request, listener, notInSmsChannel);
        if (!success) {
            ServiceApi fallback = fallbackHandler;
            if (fallback != null) {
                // The fallback shares the listener and pending values, and dispatch points
                // listener.transaction at the fallback even when it refuses.
                fallbackSuccess = dispatch(fallback, otp, request, listener, notInSmsChannel);
            }
        }

        requestType.getMethodName();

        // The listener is failed only when neither service accepted the request; an accepted one
        // reports through the listener itself.
        if (!success && !fallbackSuccess) {
            listener.start();
            listener.fail("-3");
        }

        return new Pair<>(null, null);
    }

    /**
     * Returns true only when some handler accepted the request for this service. The pending
     * values and listener.transaction are set before the mode check, so they stay set even when
     * the service refuses.
     */
    public final boolean dispatch(ServiceApi service, ContentValues pendingValues, BaseRequest request, WitSdkListener listener, boolean notInSmsChannel) {
        boolean success = false;
        if (service == null) {
            return false;
        }
        ((AbstractSdkClient) service).pendingValues = pendingValues;
        listener.transaction = service;
        // With code 3 and a request not available over SMS the handlers run; code 3 with an
        // SMS-capable request, or any code other than 1, 2 or 3, returns false at once.
        int mode = service.getCode();
        // Modes 1 and 2 always dispatch; mode 3 only for requests that are not available over SMS.
        if (mode != 1 && mode != 2) {
            if (mode != 3) {
                request.getType().getMethodName();
                return false;
            }
            if (!notInSmsChannel) {
                request.getType().getMethodName();
                return false;
            }
        }
        // Each handler gets the request, the listener and the service; an empty handler list
        // leaves success false.
        for (ActionHandler<ServiceApi> handler : handlers) {
            success = handler.handle(request, listener, service);
            if (success) {
                break;
            }
        }
        return success;
    }

}

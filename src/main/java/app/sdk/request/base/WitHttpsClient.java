/*
 * Sends SDK requests to a gateway over HTTPS, encrypting each request body and decrypting each
 * successful reply. A Diffie-Hellman exchange with the gateway produces an AES session key, and it
 * can only run once a device token has arrived through the sticky TokenEvent. sendRequest encrypts
 * each body under a fresh AES key, wraps that key under the session key and signs the ciphertext.
 * execute wraps sendRequest with a readiness wait, then either reports a failure to the listener
 * or posts a sticky DeferredRequest. executeSync adds parsing into a typed response, and every
 * state change is broadcast as an SdkStatus event.
 */
package app.sdk.request.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.calllog.GenericCallLog;
import app.config2.AppCore;
import app.config2.AppConfig;
import app.config3.WitErrorCodes;
import app.customer.response.payload.ResponseFactory;
import app.fcm.FcmService.TokenEvent;
import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.RequestSubmittedResponse;
import gateway.request.GatewayRequestManager;
import gateway.request.StringResponseCallback;
import app.home.content.GatewayKeyResponse;
import app.home.content.ResponseBase;
import app.home.content.ResponseStatus;
import app.language.event.SdkStatus;
import app.request.miniapp.MiniAppGenericRequest;
import app.sdk.listener2.WitSdkListener;
import app.sdk.request.models.BaseRequest;
import app.service.ConfigUtils;
import app.service.ServiceRequest;
import app.service.base.AbstractConfigHandler;
import app.service.base.ResponseResult;
import app.util.UtilsKt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import security.crypto.CryptoUtils;
import security.crypto.EncryptedPayload;
import app.util.collection.CollectionUtils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.ThreadMode;

public class WitHttpsClient extends AbstractSdkClient {

    /**
     * AES key made from the first 32 bytes of the Diffie-Hellman shared secret. It is cleared at
     * the start of every exchange and stays null until one succeeds, and sendRequest uses it to
     * wrap each per-request key.
     */
    public SecretKeySpec sessionKey;

    /**
     * Starts null and is built on first use by getGson, so read it through that method.
     */
    public Gson gson;

    public WitHttpsClient(Context context) {
        super(context);

        // Requests are handed to a RequestDispatcher bound to this client and its context.
        delegate = new RequestDispatcher(this, this.context);
    }

    @Override
    public void start(Context context, AbstractConfigHandler listener) {
        // Status 1 is set just below, so a second call while that status holds returns without
        // starting again.
        if (status == 1)
            return;

        setState(1);

        super.start(context, listener);
    }

    @Override
    public synchronized boolean exchangeKeys() {
        // When disabled, the state drops to 0 and no exchange is attempted.
        if (CollectionUtils.isDisabled())
        {
            setState(0);

            return false;
        }
        System.currentTimeMillis();

        // Cleared first, so any failure below leaves it null and the method returns false.
        sessionKey = null;

        // With no device token yet, the client subscribes to the event bus so that handleEvent
        // gets the sticky TokenEvent and starts a new worker, and this attempt returns false.
        if (TextUtils.isEmpty(payloadKey)) {
            if(!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);

            return false;
        }

        KeyPair keyPair = CryptoUtils.generateKeyPair(2048);

        if (keyPair == null)
        {
            handleFailure();

            return false;
        }

        DHPublicKey publicKey = (DHPublicKey) keyPair.getPublic();
        // The public value Y goes to the gateway as a decimal string, and the gateway's key comes
        // back in the same form to be parsed with new BigInteger.
        String clientPublicKey = publicKey.getY().toString();

        Pair<? extends ResponseResult, GatewayKeyResponse> responsePair = listener.fetchGatewayKey(clientPublicKey, payloadKey);

        UtilsKt.formatAll(responsePair);

        // handleEvent interrupts the worker when the token changes, so an interrupted exchange
        // stops here without setting a key.
        if (Thread.currentThread().isInterrupted())
            return false;

        // This fails if either half of the pair is null, the result is unsuccessful or the gateway
        // key is empty, and handleFailure then updates the state and fires the timeout task at
        // once.
        if (!(responsePair.first != null && responsePair.second != null && responsePair.first.isSuccessful()) || TextUtils.isEmpty(responsePair.second.gwPublicKey))
        {
            handleFailure();

            return false;
        }

        String gatewayKeyString = responsePair.second.gwPublicKey;

        PublicKey gatewayKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("DiffieHellman");
            // The gateway's Y is combined with the prime and generator from CryptoUtils, so both
            // sides work in the same group.
            gatewayKey = keyFactory.generatePublic(new DHPublicKeySpec(new BigInteger(gatewayKeyString), CryptoUtils.DH_PRIME, CryptoUtils.DH_GENERATOR));
        } catch (Exception e1) {
            // without a gateway key the agreement below fails and no session key is set
        }

        PrivateKey privateKey = keyPair.getPrivate();
        try {
            KeyAgreement keyAgreement = KeyAgreement.getInstance("DH");
            keyAgreement.init(privateKey);
            keyAgreement.doPhase(gatewayKey, true);
            // copyOf cuts the secret to 32 bytes, or pads it with zeros if it is shorter, giving a
            // 256-bit AES key; a 256-byte secret keeps only its first 32 bytes.
            byte[] rawSharedKey = Arrays.copyOf(keyAgreement.generateSecret(), 32);
            sessionKey = new SecretKeySpec(rawSharedKey, "AES");
        } catch (Exception e) {
            // the session key stays null
        }

        // The exchange is over, so the client stops listening for tokens.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

        System.currentTimeMillis();

        // True only when key agreement produced a session key.
        return sessionKey != null;
    }

    @Override
    public void setState(int status) {
        // Subscribers tell this client's updates apart by the WIT_HTTPS type in the event.
        this.status = status;
        SdkStatus sdkStatus = new SdkStatus(ServiceRequest.SdkType.WIT_HTTPS, status);
        EventBus.getDefault().post(sdkStatus);
    }

    public final SecureResponse sendRequest(String url, BaseRequest baseRequest, String action, int retry) {
        String payloadStr;

        // Mini-app requests carry a ready-made body that is sent as it is, and other requests are
        // serialized to JSON.
        if (baseRequest instanceof MiniAppGenericRequest) {
            payloadStr = ((MiniAppGenericRequest) baseRequest).body;
        } else {
            payloadStr = getGson().toJson(baseRequest);
        }

        // ready may be null, which execute sets after a failed wait, and anything but TRUE starts
        // a new key exchange before sending.
        if (!Boolean.TRUE.equals(ready))
        {
            ready = exchangeKeys();
        }

        ContentValues headersMap = null;
        EncryptedPayload encryptedPayload = null;
        SecretKey keyToServer = null;
        String payloadStringBytes = null;

        try {
            if(baseRequest.extraValues == null)
                baseRequest.extraValues = new ContentValues();

            // The headers are written into the request's own extraValues, so they stay on the
            // request and are overwritten when a retry calls this method again.
            headersMap = baseRequest.extraValues;

            headersMap.put("X-DEVICEID", AppCore.getInstance().storage.getSetting("actkey"));
            headersMap.put("DEVICE-TOKEN", payloadKey);
            headersMap.put("REQUEST-ID", baseRequest.getRequestId());

            // encryption section
            if (!TextUtils.isEmpty(payloadStr)) {
                // Each attempt uses a new AES key for the body, and that key is encrypted under
                // the session key so the gateway can recover it.
                keyToServer = CryptoUtils.generateAesKey();
                encryptedPayload = CryptoUtils.encrypt(payloadStr.getBytes(), keyToServer);
                EncryptedPayload sessionTicket = CryptoUtils.encrypt(keyToServer.getEncoded(), sessionKey);
                // The HMAC input is the ciphertext followed by the request id, with the
                // per-request key bytes as the HMAC key; ciphertext "abc" and id "42" sign
                // "abc42".
                final String signature = encryptedPayload.cipherText + baseRequest.getRequestId();
                String hmacDigest = null;
                try {
                    SecretKeySpec signingKey = new SecretKeySpec(keyToServer.getEncoded(), "HmacSHA256");
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(signingKey);
                    byte[] rawHmac = mac.doFinal(signature.getBytes("UTF-8"));
                    hmacDigest = CryptoUtils.encode(rawHmac);
                } catch (Exception e) {
                    // the signature header is sent empty
                }

                // The headers carry the body IV, the IV of the wrapped key, the wrapped key itself
                // and the HMAC.
                headersMap.put("H2", encryptedPayload.iv);
                headersMap.put("H4", sessionTicket.iv);
                headersMap.put("H1", sessionTicket.cipherText);
                headersMap.put("H3", hmacDigest);

                // With an empty payload none of these headers are set and the body sent is null.
                payloadStringBytes = encryptedPayload.cipherText;
            }
        } catch (Exception e) {
            // the request is not sent without an encrypted body
            return null;
        }

        GatewayRequestManager httpsSender = (GatewayRequestManager) listener;

        Pair<ResponseResult, String> response;

        // A non-zero network status becomes an error status, and nothing is sent.
        int connectivity = UtilsKt.getNetworkStatus(httpsSender.context, false);
        if (connectivity != 0) {
            ResponseStatus status = GatewayRequestManager.errorFromCode(connectivity);

            response = new Pair<>(status, null);
        } else {
            String contentType = "text/plain";

            StringResponseCallback responseCallback = new StringResponseCallback(httpsSender);

            Integer timeout = AppConfig.getTimeoutNetwork();
            httpsSender.httpClient.setTimeout(timeout);
            // The reply is read from the callback right after send returns, and the timeout goes
            // back to null so the override only applies to this call.
            httpsSender.httpClient.send(url, contentType, payloadStringBytes, headersMap, responseCallback, false);
            httpsSender.httpClient.setTimeout(null);

            String responseBody = responseCallback.responseText;
            ResponseBase responseBean = new ResponseBase();

            // An exception or an empty body takes its status from the exception, and the raw body,
            // possibly null, is kept.
            if (responseCallback.exception != null || TextUtils.isEmpty(responseBody))
                responseBean.status = GatewayRequestManager.errorFromException(responseCallback.exception);
            else {
                try {
                    responseBean = httpsSender.gson.create().fromJson(responseBody, ResponseBase.class);
                } catch (Exception e) {
                    // an unparsable body is treated as an empty response
                }

                if (responseBean == null)
                    responseBean = new ResponseBase();

                // A parsed reply without a status counts as a success.
                if (responseBean.status == null)
                    responseBean.status = GatewayRequestManager.successResult();
            }

            response = new Pair<>(responseBean.status, responseBody);
        }

        if (response.first == null)
            return null;

        // An invalid-session-key reply triggers a new exchange and a resend, with a fresh request
        // key each time; retry values 0, 1 and 2 allow this, so there are at most four attempts.
        if (WitErrorCodes.INVALID_SESSION_KEY.equals(((ResponseStatus) response.first).businessCode) && response.second != null && retry < 3 && exchangeKeys())
            return sendRequest(url, baseRequest, action, retry + 1);

        String payloadResponse = null;
        // A successful reply is decrypted with the same request key and the request's IV, and if
        // decryption returns null the raw body is passed on; failed replies pass through
        // unchanged.
        if (encryptedPayload != null && response.first.isSuccessful()) {
            byte[] decryptedBytes = CryptoUtils.decrypt(response.second, encryptedPayload.iv, keyToServer);
            if (decryptedBytes != null) {
                payloadResponse = new String(decryptedBytes);
            } else {
                payloadResponse = response.second;
            }
        }
        if (payloadResponse == null) {
            payloadResponse = response.second;
        }

        Pair<ResponseResult, String> resultPair = new Pair<>(response.first, payloadResponse);

        // The request key and encrypted payload are kept in the result so execute can attach them
        // to the deferred request.
        return new SecureResponse(resultPair,keyToServer,encryptedPayload);
    }

    public Pair<? extends ResponseResult, String> execute(String url, BaseRequest request, WitSdkListener witSdkListener, String action) {
        System.currentTimeMillis();

        // url is a format string whose first %s receives the gateway base address.
        String finalRequestUrl = String.format(url, "https://gateway.wallet.example:443/api");

        witSdkListener.start();
        // The listener gets a reference to this client as its transaction.
        witSdkListener.transaction = this;

        int connectivity = UtilsKt.getNetworkStatus(context, false);
        GenericCallLog callLog = witSdkListener.transactionRecord;
        if (callLog != null) {
            callLog.populateDeviceInfo(connectivity, context);
        }

        // If the client never becomes ready, ready is cleared so the next send exchanges keys
        // again, and the state is set to 0 or 5 depending on SIM usability; null is returned with
        // no failure report.
        if (!waitForReady()) {
            ready = null;

            boolean simAvailable = UtilsKt.isSimUsable(context);
            if (simAvailable)
                setState(0);
            else
                setState(5);

            return null;
        }

        SecureResponse sendResult = sendRequest(finalRequestUrl, request, action, 0);
        // A null result from sendRequest becomes a status with HTTP code -100 and the matching
        // message, which is reported to the listener.
        if (sendResult == null) {
            ResponseStatus status = new ResponseStatus();
            status.httpCode = -100;
            status.message = ResponseResult.codeToMessage(status.httpCode);
            Pair<ResponseResult, String> resultPair = new Pair<>(status, null);

            String errorCode = UtilsKt.nullToEmpty(((ResponseStatus) resultPair.first).httpCode);
            String errorMessage = UtilsKt.nullToEmpty(((ResponseStatus) resultPair.first).message);
            UtilsKt.formatAll(resultPair);

            System.currentTimeMillis();

            witSdkListener.reportFailure(errorCode, errorMessage);

            return resultPair;
        }

        Pair<? extends ResponseResult, String> resultPair = sendResult.response;

        RequestSubmittedResponse submitted = null;

        Pair<String, String> failurePair = null;

        if (resultPair != null && resultPair.first != null) {
            try {
                ResponseResult responseStatus = resultPair.first;
                String simpleJsonResponse = UtilsKt.nullToEmpty(resultPair.second);

                if (responseStatus.isSuccessful()) {
                    // A successful body must parse as RequestSubmittedResponse, and a null object
                    // or an explicit false gives failure "-7"; a missing requestSubmitted passes
                    // this check.
                    submitted = getGson().fromJson(simpleJsonResponse, RequestSubmittedResponse.class);
                    if (submitted == null || Boolean.FALSE.equals(submitted.requestSubmitted)) {
                        // unexpected acknowledge from gateway
                        failurePair = new Pair<>("-7", ConfigUtils.errorCodeToName("-7"));
                        UtilsKt.formatAll(resultPair);
                    }
                } else {
                    // fall back to the HTTP code when the business code is empty
                    String httpCode = UtilsKt.nullToEmpty(((ResponseStatus) responseStatus).businessCode);
                    if (TextUtils.isEmpty(httpCode)) {
                        httpCode = UtilsKt.nullToEmpty(((ResponseStatus) responseStatus).httpCode);
                    }

                    String errorMessage = UtilsKt.nullToEmpty(((ResponseStatus) responseStatus).message);
                    failurePair = new Pair<>(httpCode, errorMessage);
                    UtilsKt.formatAll(resultPair);
                }
            } catch (Exception e) {
                // Any exception while reading the response maps to "-1".
                failurePair = new Pair<>("-1", ConfigUtils.errorCodeToName("-1"));
                UtilsKt.formatAll(resultPair);
            }
        } else {
            failurePair = new Pair<>("-1", ConfigUtils.errorCodeToName("-1"));
            UtilsKt.formatAll(resultPair);
        }

        if (failurePair == null) {
            UtilsKt.formatAll(resultPair);

            System.currentTimeMillis();

            RequestEvents.DeferredRequest async = null;
            // The body is parsed again, and only an explicit TRUE posts the request, listener,
            // request key and encrypted payload as a sticky event, which reaches subscribers that
            // register later. A missing flag neither reports a failure nor posts.
            Boolean accepted = getGson().fromJson(UtilsKt.nullToEmpty(resultPair.second), RequestSubmittedResponse.class).requestSubmitted;
            if (Boolean.TRUE.equals(accepted)) {
                SecretKey keyToSend = sendResult.payloadKey;
                EncryptedPayload encryptedRequest = sendResult.encryptedPayload;

                async = new RequestEvents.DeferredRequest(request, witSdkListener, keyToSend, encryptedRequest);
                EventBus.getDefault().postSticky(async);
            }
        } else {
            UtilsKt.formatAll(resultPair);

            System.currentTimeMillis();

            witSdkListener.reportFailure(failurePair.first, failurePair.second);
        }

        // The decrypted pair is returned whether or not a failure was reported.
        return resultPair;
    }

    public final Gson getGson() {
        if (gson == null) {
            // The defaults of new Gson() except HTML escaping, which is off.
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }

        return gson;
    }

    public Pair<? extends ResponseResult, String> executeSync(BaseRequest request, WitSdkListener callBack) {
        ResponseFactory factory = new ResponseFactory();
        Pair<? extends ResponseResult, String> response;

        String gatewayUri = request.url;
        // The action is the method name of the request type.
        String action = request.getType().getMethodName();

        response = execute(gatewayUri, request, callBack, action);

        if(response != null) {
            // The body is parsed even when the status is unsuccessful, but only successful
            // responses lead to a callback here, since execute has already reported failures.
            BaseResponse parsed = factory.parse(request.getType(), response.second, "synchronousWitSdkRequest", getGson());

            // A success that parses gets the request id and type name stamped before
            // reportSuccess, and a success that fails to parse is reported with its business code
            // and message.
            if(response.first.isSuccessful() && parsed != null) {
                parsed.requestId = request.getRequestId();
                parsed.responseType = request.getType().getMethodName();
                callBack.reportSuccess(parsed);
            }else if (response.first.isSuccessful())
                callBack.reportFailure(String.valueOf(((ResponseStatus) response.first).businessCode), ((ResponseStatus) response.first).message);

        }else
            callBack.fail("-11");

        return response;
    }

    /**
     * The state becomes 0 if a SIM is usable and 5 if not. Any pending timeout task is removed and
     * posted again, so it runs at once instead of at its scheduled time.
     */
    public final void handleFailure() {
        boolean simAvailable = UtilsKt.isSimUsable(context);
        if (simAvailable)
            setState(0);
        else
            setState(5);

        // run the pending timeout task right away
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            handler.post(timeoutTask);
        }
    }

    @Override
    public ServiceRequest.SdkType getType() {
        return ServiceRequest.SdkType.WIT_HTTPS;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void handleEvent(TokenEvent event) {
        AppCore.getInstance();
        String payloadKey = this.payloadKey;

        // Only a first or changed token restarts initialisation, and a repeat of the same token is
        // ignored.
        if (payloadKey == null || !payloadKey.equals(event.token)) {
            this.payloadKey = event.token;

            if (worker == null)
                worker = new InitThread(false);
            else {
                // The running worker is interrupted and joined before it is replaced, so this
                // method does not leave two init threads running. If the join is interrupted, the
                // flag is restored and no new worker starts, though the token has already been
                // updated.
                worker.interrupt();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                worker = null;
                worker = new InitThread(false);
            }
            worker.start();
        }
    }

    @Override
    public int getCode() {
        // The status last set through setState.
        return status;
    }
}

package app.sdk.request.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Pair;

import org.greenrobot.eventbus.EventBus;

import app.config2.AppConfig;
import app.customer.response.payload.ResponseFactory;
import app.fcm.json.response.BaseResponse;
import app.language.event.SdkStatus;
import app.sdk.listener2.WitSdkListener;
import app.sdk.request.models.BaseRequest;
import app.service.ServiceRequest;
import app.util.UtilsKt;

import com.google.gson.Gson;

import sms.session.BaseMessage;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.request.KeyExchangeRequest;
import sms.session.response.ErrorResponse;
import sms.session.response.KeyExchangeResponse;
import sms.session.response.ResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The SMS channel of the SDK: a request that has an SMS form (its type is available in the SMS
 * channel and it built a SecurePayload) is encoded by the SMS session of the gateway number and
 * sent as a data SMS. The gateway answers with a data SMS carrying the same message id; the SMS
 * receiver hands it to onMessageReceived, which reports it to the request's listener. A request
 * with no answer within the SMS timeout fails with "-101" (NO_SMS_RESPONSE).
 *
 * The gateway's number and data port are not part of the app: they are read from the
 * configuration properties SMS_GATEWAY_NUMBER and SMS_GATEWAY_PORT, the answer timeout (ms) from
 * SMS_RESPONSE_TIMEOUT (the FCM timeout when that is not set).
 */
public class SmsSdkClient extends AbstractSdkClient {

    public static final String GATEWAY_NUMBER_PROPERTY = "SMS_GATEWAY_NUMBER";
    public static final String GATEWAY_PORT_PROPERTY = "SMS_GATEWAY_PORT";
    public static final String RESPONSE_TIMEOUT_PROPERTY = "SMS_RESPONSE_TIMEOUT";

    /** The requests sent and not yet answered, by the message id their SMS carries. */
    public final Map<Integer, PendingSms> pendingRequests = new HashMap<>();
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public final Gson gson = new Gson();

    public SmsSdkClient(Context context) {
        super(context);
        delegate = new RequestDispatcher(this, this.context);
    }

    @Override
    public ServiceRequest.SdkType getType() {
        return ServiceRequest.SdkType.WIT_SMS;
    }

    /**
     * The status. Without a data connection a channel not ready yet (0) checks again, since the
     * gateway number may have been configured since start-up.
     */
    @Override
    public int getCode() {
        if (status == 0 && UtilsKt.getNetworkStatus(context, false) != 0) {
            exchangeKeys();
        }
        return status;
    }

    @Override
    public void setState(int status) {
        this.status = status;
        EventBus.getDefault().post(new SdkStatus(ServiceRequest.SdkType.WIT_SMS, status));
    }

    /**
     * The SMS channel needs no exchange before the first message (the session sends that one in
     * plain text and negotiates later): it is ready when the SIM can send, the gateway number is
     * configured and the SMS sessions have their store. Status 2 when ready, 5 without a usable
     * SIM, 0 otherwise.
     */
    @Override
    public boolean exchangeKeys() {
        if (!UtilsKt.isSimUsable(context)) {
            setState(5);
            return false;
        }
        if (TextUtils.isEmpty(AppConfig.getString(GATEWAY_NUMBER_PROPERTY))
                || SmsSession.sessionStore == null) {
            setState(0);
            return false;
        }
        setState(2);
        return true;
    }

    /**
     * Encodes request in the gateway number's SMS session and sends it as a data SMS. Fails the
     * listener with "-110" (NOT_AVAILABLE_IN_SMS_CHANNEL) when the request has no SMS form or the
     * gateway is not configured, and with "-1" when the SMS cannot be handed to the system.
     */
    public void execute(BaseRequest request, WitSdkListener listener) {
        listener.start();
        listener.transaction = this;

        String number = AppConfig.getString(GATEWAY_NUMBER_PROPERTY);
        int port = AppConfig.getIntValue(GATEWAY_PORT_PROPERTY);
        SecurePayload payload = request.getType().isAvailableInSmsChannel() ? request.getPayload() : null;
        if (payload == null || TextUtils.isEmpty(number) || port <= 0 || SmsSession.sessionStore == null) {
            listener.fail("-110");
            return;
        }

        byte[] data;
        int messageId;
        SmsSession session = SmsSession.forMsisdn(number);
        synchronized (session) {
            data = request.encode(session);
            messageId = payload.getMessageId();
        }
        if (data.length == 0) {
            listener.fail("-110");
            return;
        }

        PendingSms pending = new PendingSms(request, listener, messageId);
        synchronized (pendingRequests) {
            pendingRequests.put(messageId, pending);
        }
        try {
            SmsManager.getDefault().sendDataMessage(number, null, (short) port, data, null, null);
        } catch (RuntimeException e) {
            removePending(messageId);
            listener.fail("-1");
            return;
        }
        int timeout = AppConfig.getIntValue(RESPONSE_TIMEOUT_PROPERTY);
        if (timeout <= 0) {
            timeout = AppConfig.getFcmTimeout();
        }
        timeoutHandler.postDelayed(pending, timeout);
    }

    /**
     * The SMS session of the gateway number, in which messages to the gateway are encoded; null
     * when the gateway number is not configured or the SMS sessions have no store.
     */
    public SmsSession getGatewaySession() {
        String number = AppConfig.getString(GATEWAY_NUMBER_PROPERTY);
        if (TextUtils.isEmpty(number) || SmsSession.sessionStore == null) {
            return null;
        }
        return SmsSession.forMsisdn(number);
    }

    /**
     * Sends data, a message already encoded in the gateway session, to the gateway as a data SMS.
     * Returns the sent result and the message id: Activity.RESULT_OK (-1) with messageId once the
     * SMS is handed to the system, SmsManager.RESULT_ERROR_GENERIC_FAILURE (1) with no id when the
     * gateway is not configured, data is empty or the system refuses the SMS.
     */
    public Pair<Integer, Object> sendBinaryMessage(byte[] data, Integer messageId) {
        String number = AppConfig.getString(GATEWAY_NUMBER_PROPERTY);
        int port = AppConfig.getIntValue(GATEWAY_PORT_PROPERTY);
        if (TextUtils.isEmpty(number) || port <= 0 || data == null || data.length == 0) {
            return new Pair<>(SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        }
        try {
            SmsManager.getDefault().sendDataMessage(number, null, (short) port, data, null, null);
        } catch (RuntimeException e) {
            return new Pair<>(SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        }
        return new Pair<>(Activity.RESULT_OK, messageId);
    }

    /**
     * A data SMS from sender: parsed in sender's session and reported to the request with its
     * message id. An answer that cannot be parsed, or whose result text does not parse as the
     * request's response, fails the request with "-102" (INVALID_SMS_RESPONSE).
     *
     * @return whether the SMS answered a pending request of this client
     */
    public boolean onMessageReceived(String sender, byte[] data) {
        if (SmsSession.sessionStore == null || data == null || data.length == 0) {
            return false;
        }
        String gateway = AppConfig.getString(GATEWAY_NUMBER_PROPERTY);
        if (TextUtils.isEmpty(gateway) || !PhoneNumberUtils.compare(sender, gateway)) {
            return false;
        }
        SmsSession session = SmsSession.forMsisdn(sender);
        BaseMessage message;
        try {
            synchronized (session) {
                message = session.parseMessage(data);
            }
        } catch (Exception e) {
            // an answer that does not decode fails the request of the message id in its header
            PendingSms pending = data.length < 3 ? null : removePending(((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
            if (pending == null) {
                return false;
            }
            pending.listener.fail("-102");
            return true;
        }
        if (message == null || message.messageId == null) {
            return false;
        }
        if (message instanceof KeyExchangeRequest && !message.response) {
            // the gateway negotiates the secure channel (ECDH): answer with our public key
            byte[] reply;
            synchronized (session) {
                KeyExchangeResponse response = session.respondToKeyExchange((KeyExchangeRequest) message);
                reply = session.encodeMessage(response);
            }
            return Activity.RESULT_OK == sendBinaryMessage(reply, message.messageId).first;
        }
        PendingSms pending = removePending(message.messageId);
        if (pending == null) {
            return false;
        }
        WitSdkListener listener = pending.listener;
        if (message instanceof ErrorResponse) {
            ErrorResponse error = (ErrorResponse) message;
            listener.reportFailure(String.valueOf(error.errorCode.code), error.errorCode.name());
        } else if (message instanceof ResultResponse) {
            ResultResponse result = (ResultResponse) message;
            if (result.resultCode != 0) {
                listener.reportFailure(String.valueOf(result.resultCode), result.message);
            } else {
                BaseResponse response = new ResponseFactory().parse(pending.request.getType(),
                        result.message, "smsSdkRequest", gson);
                if (response == null) {
                    listener.fail("-102");
                } else {
                    response.requestId = pending.request.getRequestId();
                    response.responseType = pending.request.getType().getFcmResponseType();
                    listener.reportSuccess(response);
                }
            }
        } else {
            listener.fail("-102");
        }
        return true;
    }

    public final PendingSms removePending(int messageId) {
        PendingSms pending;
        synchronized (pendingRequests) {
            pending = pendingRequests.remove(messageId);
        }
        if (pending != null) {
            timeoutHandler.removeCallbacks(pending);
        }
        return pending;
    }

    /** A sent request waiting for its answer; run, it times the request out. */
    public class PendingSms implements Runnable {
        public final BaseRequest request;
        public final WitSdkListener listener;
        public final int messageId;

        public PendingSms(BaseRequest request, WitSdkListener listener, int messageId) {
            this.request = request;
            this.listener = listener;
            this.messageId = messageId;
        }

        @Override
        public void run() {
            PendingSms pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(messageId);
            }
            if (pending == this) {
                listener.fail("-101");
            } else if (pending != null) {
                synchronized (pendingRequests) {
                    pendingRequests.put(messageId, pending);
                }
            }
        }
    }
}

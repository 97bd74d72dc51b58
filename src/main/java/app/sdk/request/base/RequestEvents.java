package app.sdk.request.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config2.AppConfig;
import app.sdk.listener2.WitSdkListener;
import app.sdk.request.models.BaseRequest;
import security.crypto.EncryptedPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.SecretKey;

/**
 * Keeps the SDK requests the gateway accepted until their result arrives by FCM
 * (AppCore.requestTracker). The HTTPS client posts a sticky DeferredRequest for each accepted
 * request; it is kept by requestId, a FallbackTriggerEvent lets the FCM processor replay a result
 * that came first or start its fallback polls, and a timeout of fcmTimeout ms (message what =
 * requestId.hashCode(), which the FCM processor removes when the result comes) fails the listener
 * with "-8" (NO_FCM_RESPONSE) and drops any partial packets (PayloadClearedEvent).
 */
public class RequestEvents implements Handler.Callback {

    /** How long a result may take, in ms; 0 reads AppConfig's FCM_TIMEOUT at each request. */
    public int fcmTimeout;
    public final Handler handler;
    public final Map<String, DeferredRequest> deferredRequests = new HashMap<>();
    public final ReadWriteLock deferredRequestsLock = new ReentrantReadWriteLock();

    public RequestEvents() {
        handler = new Handler(Looper.getMainLooper(), this);
        EventBus.getDefault().register(this);
    }

    public Handler getTimeoutHandler() {
        return handler;
    }

    public ReadWriteLock getLock() {
        return deferredRequestsLock;
    }

    /** The live map; read it under getLock(). */
    public Map<String, DeferredRequest> getDeferredRequests() {
        return deferredRequests;
    }

    public void putDeferred(String requestId, DeferredRequest request) {
        deferredRequestsLock.writeLock().lock();
        try {
            deferredRequests.put(requestId, request);
        } finally {
            deferredRequestsLock.writeLock().unlock();
        }
    }

    /** Removes and returns the request waiting under requestId, null when none waits. */
    public DeferredRequest removeDeferred(String requestId) {
        deferredRequestsLock.writeLock().lock();
        try {
            return deferredRequests.remove(requestId);
        } finally {
            deferredRequestsLock.writeLock().unlock();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void handleEvent(DeferredRequest event) {
        EventBus.getDefault().removeStickyEvent(event);
        String requestId = event.request.getRequestId();
        if (requestId == null) {
            return;
        }
        putDeferred(requestId, event);
        int timeout = fcmTimeout > 0 ? fcmTimeout : AppConfig.getFcmTimeout();
        Message message = handler.obtainMessage(requestId.hashCode(), requestId);
        handler.sendMessageDelayed(message, timeout);
        EventBus.getDefault().post(new FallbackTriggerEvent(requestId));
    }

    @Override
    public boolean handleMessage(Message message) {
        String requestId = String.valueOf(message.obj);
        DeferredRequest expired = removeDeferred(requestId);
        if (expired != null) {
            EventBus.getDefault().post(new PayloadClearedEvent(requestId));
            if (expired.listener != null) {
                expired.listener.fail("-8");
            }
        }
        return true;
    }

    /**
     * A request the gateway accepted, with the key and encrypted payload its FCM result is
     * decrypted with.
     */
    public static class DeferredRequest {
        public final BaseRequest request;
        public final WitSdkListener listener;
        public final SecretKey key;
        public final EncryptedPayload payload;

        public DeferredRequest(BaseRequest request, WitSdkListener listener, SecretKey key,
                EncryptedPayload payload) {
            this.request = request;
            this.listener = listener;
            this.key = key;
            this.payload = payload;
        }
    }

    /** A request was deferred: replay a result that came before it, or start the fallback polls. */
    public static class FallbackTriggerEvent {
        public final String requestId;

        public FallbackTriggerEvent(String requestId) {
            this.requestId = requestId;
        }
    }

    /** The request's partial result packets are no longer needed. */
    public static class PayloadClearedEvent {
        public final String requestId;

        public PayloadClearedEvent(String requestId) {
            this.requestId = requestId;
        }
    }
}

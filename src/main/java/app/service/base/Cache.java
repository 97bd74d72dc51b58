package app.service.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

import app.language.event.RequestEvent;
import app.service.ServiceRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Each map has its own lock, so no method needs both locks at once.
 */
public class Cache {

    // Guards the key handlers map
    public final ReadWriteLock handlersLock = new ReentrantReadWriteLock();
    // Guards the request handlers map
    public final ReadWriteLock requestsLock = new ReentrantReadWriteLock();

    public Integer timeout;

    // Key handlers by key
    public final Map<String, KeyHandler> handlers;
    // Request handlers by key
    public final Map<String, RequestHandler> requests;

    public Cache(final int timeout) {
        handlers = new HashMap<>();
        requests = new HashMap<>();

        this.timeout = timeout;
    }

    /**
     * The two maps are checked under separate locks, so an entry moving between them can be
     * missed.
     */
    public boolean contains(final String hashKey) {
        handlersLock.readLock().lock();
        boolean containsKey = false;
        try {
            containsKey = handlers.containsKey(hashKey);
        } finally {
            handlersLock.readLock().unlock();
        }

        // The request map is consulted only when the key map has no entry.
        if (!containsKey) {
            requestsLock.readLock().lock();
            try {
                containsKey = requests.containsKey(hashKey);
            } finally {
                requestsLock.readLock().unlock();
            }
            if (!containsKey) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the time in milliseconds a pending request may take before its timeout fires
     * (SLOW_CALL_THRESHOLD); timers already running keep theirs.
     */
    public void setThreshold(final int threshold) {
        this.timeout = threshold;
    }

    /**
     * Whether an SDK request of the method named methodName is pending: started (ActionRequest)
     * and not answered yet.
     */
    public boolean isRequestOngoing(final String methodName) {
        requestsLock.readLock().lock();
        try {
            return requests.containsKey(methodName);
        } finally {
            requestsLock.readLock().unlock();
        }
    }

    /** The same as {@link #isRequestOngoing}. */
    public boolean isOngoing(final String methodName) {
        return isRequestOngoing(methodName);
    }

    /**
     * <p>Posts a {@link RequestEvent} for its request on the main thread.</p>
     */
    public static class RequestHandler extends Handler {
        public String key;
        public ServiceRequest.RequestType callback;

        /**
         * Bound to the main looper, so handleMessage always runs on the UI thread.
         */
        public RequestHandler(final ServiceRequest.RequestType callback, final String key) {
            super(Looper.getMainLooper());
            this.callback = callback;
            this.key = key;
        }

        @Override
        public void handleMessage(final Message m) {
            // Every message posts the same event; the message content is never read.
            EventBus.getDefault().post(new RequestEvent(callback));
        }
    }

    /**
     * <p>Main-thread handler bound to a key; its messages are ignored.</p>
     */
    public static class KeyHandler extends Handler {
        public String key;

        public KeyHandler(final String key) {
            super(Looper.getMainLooper());
            this.key = key;
        }

        @Override
        public void handleMessage(final Message message) {
        }
    }
}

/*
 * Base class for the SDK transport clients. Each handle* call from ServiceApi goes unchanged to
 * the RequestDispatcher in delegate, which must be set before any request arrives. start records
 * startTime and runs the subclass's exchangeKeys on an InitThread. It also posts an
 * InitTimeoutTask on the main looper after TIMEOUT_SDK_INIT milliseconds. Unless it was built for
 * SMS, the worker sets ready and cancels that task. The task changes state through setState only
 * while ready is not true. waitForReady polls the flag, and release tears down the thread, the
 * timeout and the EventBus registration.
 */
package app.sdk.request.base;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import app.config2.AppConfig;
import app.config2.AppCore;
import app.service.ServiceApi;
import app.service.ServiceRequest;
import app.service.base.AbstractConfigHandler;
import app.service.base.ResponseResult;
import app.settings2.AppSettings;
import app.sdk.listener2.WitSdkListener;
import app.sdk.request.models.BaseRequest;
import app.util.UtilsKt;

import security.crypto.EncryptedPayload;
import app.util.collection.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import javax.crypto.SecretKey;

public abstract class AbstractSdkClient implements ServiceApi {

    /**
     * Target of every handle* forwarder below; a forward before it is assigned throws
     * NullPointerException.
     */
    public RequestDispatcher delegate;
    public Context context;
    /**
     * Null until the init worker writes it. It is volatile because waitForReady and the timeout
     * task read it from other threads. Checks use Boolean.TRUE.equals, so null counts as not
     * ready.
     */
    public volatile Boolean ready;
    public ContentValues pendingValues;
    public int status;
    /**
     * Set by start and used by waitForReady as the start of the init timeout window.
     */
    public long startTime;
    /**
     * Taken in start from the second element of the stored last status, cast to String.
     */
    public String payloadKey;
    public InitThread worker;
    /**
     * Posted on handler by start; release and InitThread.interrupt cancel it and set it to null.
     */
    public InitTimeoutTask timeoutTask;
    public Handler handler;
    /**
     * The config handler passed to start; after a successful key exchange the worker moves its
     * httpService to state 2.
     */
    public AbstractConfigHandler listener;
    /** The customer-profile requests (name, trust level) sent after login. */
    public final CustomerProfileRequests client = new CustomerProfileRequests();

    public AbstractSdkClient(final Context context) {
        this.context = context;
        // This calls the abstract setState before subclass field initializers have run, so
        // overrides must not depend on them.
        setState(0);
    }

    /**
     * Each handle* method in this class forwards unchanged to delegate, so routing is decided
     * there.
     */
    @Override
    public void handleUnknown(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleUnknown(request, listener);
    }

    @Override
    public void handleLogMethod(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleLogMethod(request, listener);
    }

    @Override
    public void handleFallback(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleFallback(request, listener);
    }

    @Override
    public void handleMsisdnAssociation(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleMsisdnAssociation(request, listener);
    }

    @Override
    public void handleInteroperabilityKyc(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleInteroperabilityKyc(request, listener);
    }

    @Override
    public void handleMsisdnInfo(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleMsisdnInfo(request, listener);
    }

    @Override
    public void handleRequestCharges(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleRequestCharges(request, listener);
    }

    @Override
    public void handleTransactionDetails(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleTransactionDetails(request, listener);
    }

    @Override
    public void handleBlockDevice(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleBlockDevice(request, listener);
    }

    @Override
    public void handleValidateOtp(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleValidateOtp(request, listener);
    }

    @Override
    public void handleRequestOtp(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleRequestOtp(request, listener);
    }

    @Override
    public void handleRequestOtc(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleRequestOtc(request, listener);
    }

    @Override
    public void handleValidateOtc(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleValidateOtc(request, listener);
    }

    @Override
    public void handleGetCustomerInfo(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleGetCustomerInfo(request, listener);
    }

    @Override
    public void handleGetCustomerKyc(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleGetCustomerKyc(request, listener);
    }

    @Override
    public void handleValidateSim(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleValidateSim(request, listener);
    }

    @Override
    public void handleBlockMsisdn(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleBlockMsisdn(request, listener);
    }

    /**
     * Runs on the InitThread; for non-SMS clients its result becomes ready.
     */
    public abstract boolean exchangeKeys();

    /**
     * Returns at once when ready is true. Otherwise it polls every 250 ms until TIMEOUT_SDK_INIT
     * milliseconds have passed since startTime, then returns the last value. Example: with a 10000
     * ms timeout and start 3000 ms ago, it polls about 28 times. If start never ran, startTime is
     * 0, the loop is skipped and the current flag is returned.
     */
    public boolean waitForReady() {
        if (Boolean.TRUE.equals(ready)) {
            return true;
        }
        Integer maxWait = AppConfig.getIntValue("TIMEOUT_SDK_INIT");
        while (System.currentTimeMillis() - startTime < maxWait.intValue()) {
            if (Boolean.TRUE.equals(ready)) {
                return true;
            }
            CollectionUtils.sleep(250L);
        }
        return Boolean.TRUE.equals(ready);
    }

    /**
     * The constructor calls this with 0, and the timeout task calls it with 4 or 0.
     */
    public abstract void setState(int newStatus);

    /**
     * Cancels the pending timeout, then interrupts a live worker, then unregisters from EventBus
     * only if registered. A second call therefore finds nothing left to undo.
     */
    public void release() {
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        timeoutTask = null;
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
        }
        worker = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Attempt to initialize the SDK.
     *
     * @param context The application context.
     * @param listener The listener.
     */
    public void start(final Context context, final AbstractConfigHandler listener) {
        // startTime is set before the storage check, so even a start that stops early opens a
        // waitForReady window.
        startTime = System.currentTimeMillis();
        this.context = context;
        this.listener = listener;
        AppSettings config = AppCore.getInstance().storage;
        // Without storage, start stops here: no worker, handler or timeout is created, and ready
        // stays unset.
        if (config == null) {
            return;
        }
        payloadKey = (String) config.getLastStatus().second;
        // The SMS flag is fixed per worker from getType; it decides whether run updates ready and
        // the timeout.
        worker = new InitThread(ServiceRequest.SdkType.WIT_SMS.equals(getType()));
        worker.start();
        // The handler is bound to the main looper, so the timeout task runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = new InitTimeoutTask();
        int timeout = AppConfig.getIntValue("TIMEOUT_SDK_INIT");
        handler.postDelayed(timeoutTask, timeout);
    }

    @Override
    public abstract int getCode();

    /**
     * Asks the slow-call detector about the given method name.
     *
     * @param permission The method name.
     * @return The detector's answer.
     */
    public boolean hasPermission(final String permission) {
        return AppCore.getInstance().slowCallDetector.contains(permission);
    }

    @Override
    public void handleBundlesTransaction(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleBundlesTransaction(request, listener);
    }

    @Override
    public void handleExternalBundles(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleExternalBundles(request, listener);
    }

    @Override
    public void handleRequestTransaction(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleRequestTransaction(request, listener);
    }

    @Override
    public void handleQueryCustomerBalance(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleQueryCustomerBalance(request, listener);
    }

    @Override
    public void handleQueryCustomerKyc(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleQueryCustomerKyc(request, listener);
    }

    @Override
    public void handleQueryCustomerInfo(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleQueryCustomerInfo(request, listener);
    }

    @Override
    public void handleQueryAccountStatements(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleQueryAccountStatements(request, listener);
    }

    @Override
    public void handleQueryFsiResult(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleQueryFsiResult(request, listener);
    }

    @Override
    public void handleQueryFsiBalance(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleQueryFsiBalance(request, listener);
    }

    @Override
    public void handleQueryFsiLoanLimit(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleQueryFsiLoanLimit(request, listener);
    }

    @Override
    public void handleQueryFsiLoanStatement(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleQueryFsiLoanStatement(request, listener);
    }

    @Override
    public void handleRequestActiveFsiProducts(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestActiveFsiProducts(request, listener);
    }

    @Override
    public void handleRequestAcceptFsiAgreement(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestAcceptFsiAgreement(request, listener);
    }

    @Override
    public void handleRequestFsiLoan(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleRequestFsiLoan(request, listener);
    }

    @Override
    public void handleRequestFsiBuyInsurance(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestFsiBuyInsurance(request, listener);
    }

    @Override
    public void handleRequestInitKey(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleRequestInitKey(request, listener);
    }

    @Override
    public void handleRequestSmsVerificationCode(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestSmsVerificationCode(request, listener);
    }

    @Override
    public void handleRequestLoginWithoutUi(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestLoginWithoutUi(request, listener);
    }

    @Override
    public void handleRequestLogin(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleRequestLogin(request, listener);
    }

    @Override
    public void handleRequestForgetPassword(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestForgetPassword(request, listener);
    }

    @Override
    public void handleRequestChangeCustomerPin(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestChangeCustomerPin(request, listener);
    }

    @Override
    public void handleRequestChangeCustomerPassword(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestChangeCustomerPassword(request, listener);
    }

    @Override
    public void handleRequestChangeCustomerLanguage(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestChangeCustomerLanguage(request, listener);
    }

    @Override
    public void handleRequestLogout(final BaseRequest request, final WitSdkListener listener) {
        delegate.handleRequestLogout(request, listener);
    }

    @Override
    public void handleRequestLookUpCustomerBeneficiary(final BaseRequest request,
        final WitSdkListener listener) {
        delegate.handleRequestLookUpCustomerBeneficiary(request, listener);
    }

    @Override
    public String toString() {
        // Shows the type's string form and the numeric status.
        return String.format("Wit SDK: %s, Status: %s",
                getType().getStringRepresentation(), status);
    }

    /**
     * Thread to initialize the SDK.
     */
    public class InitThread extends Thread {

        /**
         * When true, run returns right after the key exchange without touching ready or the
         * timeout.
         */
        public final boolean witSms;

        public InitThread(final boolean witSms) {
            this.witSms = witSms;
        }

        @Override
        public void interrupt() {
            // Besides interrupting the thread, cancels the init timeout, so an interrupted init
            // cannot later change state through the timeout task.
            super.interrupt();
            if (handler != null && timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
            timeoutTask = null;
        }

        @Override
        public void run() {
            // exchangeKeys runs on this worker thread, not on the caller's.
            boolean initialized = exchangeKeys();
            // On the SMS path ready is left as it is and the timeout stays posted, so the task's
            // own check decides the state later.
            if (witSms) {
                if (initialized && listener == null) {
                    throw new NullPointerException();
                }
                return;
            }
            // The timeout is cancelled before ready is published, so the task cannot act on a
            // not-ready value once a result exists.
            if (handler != null && timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
            ready = initialized;
            if (initialized) {
                // Only a successful exchange moves the listener's HTTP service to state 2; a
                // failure leaves ready false.
                listener.httpService.setState(2);
            }
        }

    }

    /**
     * Secure response.
     */
    public class SecureResponse {

        /**
         * Bundles a response pair with the payload key and encrypted payload that belong to it;
         * toString prints all three.
         */
        public Pair<? extends ResponseResult, String> response;
        public SecretKey payloadKey;
        public EncryptedPayload encryptedPayload;

        /**
         * Default constructor.
         *
         * @param response The response result.
         * @param secretKey The payload key.
         * @param encryptedPayload The encrypted payload.
         */
        public SecureResponse(final Pair<? extends ResponseResult, String> response,
            final SecretKey secretKey,
            final EncryptedPayload encryptedPayload) {
            this.response = response;
            payloadKey = secretKey;
            this.encryptedPayload = encryptedPayload;
        }

        @Override
        public String toString() {
            return String.format("mResponse=%s%nmSecureChannelPayloadKey=%s%n"
                            + "mSecureChannelEncryptedPayload=%s", UtilsKt.formatPair(response), payloadKey,
                    encryptedPayload);
        }
    }

    /**
     * Init timeout task for the SDK.
     */
    public class InitTimeoutTask implements Runnable {

        @Override
        public void run() {
            if (Boolean.TRUE.equals(ready)) { // already initialized
                return;
            }
            // An unusable SIM or an empty stored username moves the client to state 4; otherwise
            // it drops back to state 0.
            String username = AppCore.getInstance().storage.getUserName();
            if (!UtilsKt.isSimUsable(context) || TextUtils.isEmpty(username)) {
                setState(4);
            } else {
                setState(0);
            }
        }

    }
}

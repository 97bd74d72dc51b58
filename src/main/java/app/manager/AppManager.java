/*
 * An application-wide holder that wires shared services into AppCore at start-up and times its own
 * setup. The constructor skips all wiring inside the ProcessPhoenix restart process. Otherwise it
 * clears sticky events, replaces the transaction reporter and FCM response processor, and creates
 * the notification channel. It then sets up analytics and storage, and registers the SDK listener
 * factory, status handler and SMS registry. getInstance only hands back a static instance that
 * must be assigned before it is called. onAppExit releases the scheduler and the phone listener.
 */
package app.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.ixvoza.mpesa.R;
import com.ixvoza.mpesa.core.analytics.LogsReporterService;
import com.ixvoza.mpesa.v2.MPesaApplication;

import app.analytics.Analytics;
import app.analytics.events.TimingEvent;
import app.config.transaction.TransactionReporter;
import app.config2.AppCore;
import app.fcm.FcmResponseProcessor;
import app.miniapp.service.ClickState;
import app.miniapp.service.ContactManager;
import app.solnoza.SmsPatternRegistry;
import app.sdk.listener2.WitSdkListenerFactory;
import app.shared.CollectionUtils;
import app.shared.GlobalFlags;
import app.status.StatusHandler;
import app.storage.HybridStorageManager;
import app.storage.MutableMpesaRepository;
import d.e.a0.m;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Use getInstance method to retrieve AppManager instance
 */
public class AppManager {

    /**
     * This class never assigns it; getInstance throws until something else does.
     */
    public static AppManager instance;
    /**
     * Set only when the Facebook analytics flag is on and collection is not restricted; it stays
     * null otherwise.
     */
    public static m facebookAnalytics;

    /**
     * Created with the manager; the constructor adds an APP_MANAGER_INIT timing measured from
     * startTime.
     */
    public final TimingEvent startupEvent;
    public final long startTime;

    public Context context;
    public MutableMpesaRepository analyticsTracker;
    public PhoneStateListener phoneStateListener;
    public ScheduledThreadPoolExecutor scheduler;
    public StatusHandler statusHandler;
    public ClickState dataHandler;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Init AppManager first");
        }
        return instance;
    }

    public AppManager(Context context) {
        this.context = context;
        this.startTime = System.currentTimeMillis();
        this.startupEvent = new TimingEvent("Startup Time Info Event");
        // Inside the restart process all of the setup below is skipped, and only the init timing
        // is recorded.
        if (!ProcessPhoenix.isPhoenixProcess(context)) {

            GlobalFlags.enabled = false;

            org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
            // The clear is done while holding the lock on the sticky events, so other threads using that
            // collection never see it half-cleared.
            eventBus.removeAllStickyEvents();

            AppCore.getInstance().dataStore = new TransactionReporter(context);

            // The FCM results of the gateway requests are matched and decrypted by this processor;
            // one made by an earlier start stops listening first.
            if (AppCore.getInstance().networkManager != null) {
                eventBus.unregister(AppCore.getInstance().networkManager);
            }
            AppCore.getInstance().networkManager = new FcmResponseProcessor(context);

            // Create a NotificationChannel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notifManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel is looked up by id first and created only when missing, so it is
                // made once per install.
                NotificationChannel mChannel = notifManager.getNotificationChannel("6E3DE62E-C991-4BEE-992C-07EC189B7333");
                if (mChannel == null) {
                    mChannel = new NotificationChannel("6E3DE62E-C991-4BEE-992C-07EC189B7333",
                            "Default",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notifManager.createNotificationChannel(mChannel);
                }
            }
            Resources resources = context.getResources();

            // Analytics Initialization
            if (resources.getBoolean(R.bool.FIREBASE_ANALYTICS_ENABLED) && !CollectionUtils.isRestricted()) {
                // Collection is set to disabled before the FirebaseAnalytics instance is stored.
                Analytics.setCollectionEnabled(false);
                Analytics.firebaseAnalytics = FirebaseAnalytics.getInstance(MPesaApplication.getInstance());
            }

            if (resources.getBoolean(R.bool.FACEBOOK_ANALYTICS_ENABLED) && !CollectionUtils.isRestricted()) {
                facebookAnalytics = m.f(context);
            }

            // A new manager has no tracker yet, so on this path the storage is always built.
            if (analyticsTracker == null) {
                initReporter();
            }

            //Create SDK Listener Factory
            AppCore.getInstance().sessionTracker.callback = new WitSdkListenerFactory();

            statusHandler = new StatusHandler();

            //Create SMS Monitor
            AppCore.getInstance().monitor = new SmsPatternRegistry(context);

            //Set the view tag id used by Glide
            try {
                // Any exception while setting Glide's tag id is swallowed, so start-up continues
                // without it.
                int tagId = R.id.tag_glide;
                com.bumptech.glide.request.target.ViewTarget.setTagId(tagId);
            } catch (Exception e) {
                // do nothing
            }

            int exitIconSizePx = resources.getDisplayMetrics().widthPixels;
        }

        // This runs on both paths, so the startup event always holds this timing.
        startupEvent.addTiming("APP_MANAGER_INIT", System.currentTimeMillis()-startTime);
    }

    /**
     * Loads a contact manager off the main thread; only the first argument is used, and an empty
     * argument list throws.
     */
    public static class StartupTask extends AsyncTask<ContactManager, Object, Object> {

        @Override
        public Object doInBackground(ContactManager... contactManagers) {
            // Returns null because callers get no result from the load.
            contactManagers[0].load();
            return null;
        }
    }

    /**
     * Builds the storage with the current restriction flag and passes that same object to AppCore
     * as its storage and its configuration manager.
     */
    public void initReporter() {
        analyticsTracker = new HybridStorageManager(context, CollectionUtils.isRestricted());
        AppCore.getInstance().storage = analyticsTracker;
        AppCore.getInstance().setConfigurationManager(analyticsTracker);
    }

    /**
     * The app's storage: the same object as analyticsTracker.
     */
    public MutableMpesaRepository getStorageManager() {
        return analyticsTracker;
    }

    /**
     * The same storage, under the name the menus use.
     */
    public MutableMpesaRepository getRepository() {
        return analyticsTracker;
    }

    /**
     * The logic manager: the same object as dataHandler (null until start-up has made it).
     */
    public ClickState getLogicManager() {
        return dataHandler;
    }

    /**
     * Before the app exits: stops the log-report schedule and the SIM state listener.
     */
    public void onAppExit() {
        // shutdownNow interrupts running report tasks and drops queued ones; clearing the field
        // makes a second call do nothing here.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // LISTEN_NONE stops the listener from receiving any further telephony events.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // Cleared so a later call skips unregistering.
            phoneStateListener = null;
        }
    }

    public void reportLogs() {
        LogsReporterService.enqueueReport(context);
    }
}

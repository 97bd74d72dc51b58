/*
 * Runs the after-login refresh sequence from doInBackground. It first starts a new session id and
 * marks the repository visible when the user is not registered. It then asks the SDK client for
 * the customer name and, when the stored timestamp has passed, for the trust level. Next it
 * requests favorites through a config action whose host is a ScheduledTask and loads the local
 * favorites, then fires the login-history, request-money, shortcut and mini-app catalogue
 * requests. The name and trust-level calls go through the presenter of ViewPostLoginTask, so each
 * instance must be that subclass.
 */
package app.login.tasks;

import android.content.ContentValues;
import android.content.Context;

import com.ixvoza.mpesa.core.logic.services.FavoriteManagementV2Service;
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.util.collection.CollectionUtils;
import app.config.factory.ActionFactory;
import app.config.model.ActionImpl;
import app.config2.AppCore;
import app.contacts.FavoritesHelper;
import app.loginhistory.LoginHistoryStore;
import app.manager.AppManager;
import app.miniapp.service.ContactManager;
import app.profile.fields.FieldListener;
import app.requestmoney.RequestMoneyManager;
import app.sdk.wit.request.DialogTask;
import app.service.ServiceRequest;
import app.shortcut.ShortcutPublisherKt;
import app.service.base.AbstractConfigHandler;
import app.storage.MutableMpesaRepository;
import app.util.UtilsKt;

/**
 * Performs all the sequence of actions that need to be executed after a successful login has been performed.
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class PostLoginTask extends DialogTask {

    /**
     * Post login task
     *
     * @param context context
     */
    public PostLoginTask(final Context context) {
        super(false, false, "PostLoginProceduresTask", context);
    }

    /**
     * On background handler
     *
     * @param params - task parameters
     * @return null
     */
    @Override
    public Void doInBackground(final Void... params) {
        final Context context = contextRef.get();
        final MutableMpesaRepository mutableMpesaRepository = AppManager.getInstance().analyticsTracker;
        // Each run gets a fresh session id, so every login starts a new session in the repository.
        mutableMpesaRepository.setSessionId(CollectionUtils.generateId());
        Boolean isConfigured = mutableMpesaRepository.isRegistered();
        // Null is treated like false, so an unknown registration state also sets visible to true.
        if (isConfigured == null || !isConfigured) {
            mutableMpesaRepository.setVisible(true);
        }
        final String userName = mutableMpesaRepository.getUserName();
        // The cast throws ClassCastException unless this task is a ViewPostLoginTask, whose
        // presenter is needed below.
        final ViewPostLoginTask viewPostLoginTask = (ViewPostLoginTask) this;
        // customer name
        AppManager appManager = AppManager.getInstance();
        MutableMpesaRepository mutableMpesaRepository2 = appManager.analyticsTracker;
        AbstractConfigHandler abstractConfigHandler = AppCore.getInstance().eventLog;
        app.miniapp.service.ClickState dataHandler = appManager.dataHandler;
        app.miniapp.service.ContactManager contactManager = dataHandler == null ? null : dataHandler.contactManager;
        // The customer-name request runs only when the repository, event log, data handler and its
        // contact manager all exist; otherwise the field is left untouched and no request is sent.
        boolean initComplete = mutableMpesaRepository2 != null && abstractConfigHandler != null && dataHandler != null && contactManager != null;
        if (initComplete) {
            dataHandler.setFieldState(
                    FieldListener.ProfileField.CUSTOMER_NAME,
                    FieldListener.LoadState.LOADING
            );
            // The presenter must be an AbstractSdkClient, or this cast fails.
            app.sdk.request.base.AbstractSdkClient abstractSdkClient = (app.sdk.request.base.AbstractSdkClient) viewPostLoginTask.presenter;
            abstractSdkClient.client.doInit(userName, ConfigActionSet.DONT_PROCESS_ERROR_REDIRECTS);
        }
        Long timestamp = AppManager.getInstance().analyticsTracker.getTimestamp();
        // Trust level is refetched when no timestamp is stored or the stored one lies in the past;
        // a timestamp one hour ahead skips the fetch.
        if (timestamp == null || timestamp < System.currentTimeMillis()) {
            // trust level
            AppManager appManager2 = AppManager.getInstance();
            MutableMpesaRepository mutableMpesaRepository3 = appManager2.analyticsTracker;
            AbstractConfigHandler abstractConfigHandler2 = AppCore.getInstance().eventLog;
            app.miniapp.service.ClickState dataHandler2 = appManager2.dataHandler;
            app.miniapp.service.ContactManager contactManager2 = dataHandler2 == null ? null : dataHandler2.contactManager;
            // The same four-way readiness check as for the customer name, read afresh from the
            // singletons.
            boolean initComplete2 = mutableMpesaRepository3 != null && abstractConfigHandler2 != null && dataHandler2 != null && contactManager2 != null;
            if (initComplete2) {
                dataHandler2.setFieldState(
                        FieldListener.ProfileField.CUSTOMER_TRUST_LEVEL,
                        FieldListener.LoadState.LOADING
                );
                ((app.sdk.request.base.AbstractSdkClient) viewPostLoginTask.presenter).client.fetchTrustLevel(ConfigActionSet.DONT_PROCESS_ERROR_REDIRECTS);
            }
        }
        // favorite contacts
        final app.miniapp.service.ClickState favoritesDataHandler = AppManager.getInstance().dataHandler;
        final ContactManager favoriteContacts = favoritesDataHandler == null ? null : favoritesDataHandler.contactManager;
        // Without a contact manager, neither the remote favorites request nor the local load runs.
        if (favoriteContacts != null) {
            // If the action set calls onConfigChanged on this host, the sync starts at once and
            // repeats with a fixed delay, and a later login's ScheduledTask replaces that
            // schedule.
            final ScheduledTask scheduledTask = new ScheduledTask(this, () ->
                    FavoriteManagementV2Service.enqueueSync(context)
            );
            final ActionImpl sdkAction = new ActionImpl();
            sdkAction.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
            sdkAction.value = "REQUEST_GET_FAVORITES";
            final ConfigActionSet configActionSet = new ConfigActionSet(sdkAction, null, ActionFactory.create());
            final ContentValues contentValues = new ContentValues();
            contentValues.put("destinationType", "ALL");
            // Runs the REQUEST_GET_FAVORITES SDK action with the contact manager's context rather
            // than the task's own context.
            UtilsKt.executeConfigActionSet(configActionSet, contentValues, null, scheduledTask, favoriteContacts.getContext());
            FavoritesHelper.loadFavorites(favoriteContacts);
        }
        LoginHistoryStore.INSTANCE.getLogger().debug("LoginHistoryController fetchCustomerLoginHistory");
        UtilsKt.performActionRequest(ServiceRequest.RequestType.CM_LOGIN_HISTORY);
        RequestMoneyManager.INSTANCE.refreshRequestMoneyList();
        // the launcher shortcuts of the app's variant
        ShortcutPublisherKt.publishShortcuts(context);
        // the customer's mini apps (the services catalogue), kept by MiniAppServiceManager
        final ContentValues miniAppValues = new ContentValues();
        // The mini-app request is keyed by the stored user name as msisdn and by the app language
        // mapped to the SDK's code.
        miniAppValues.put("msisdn", userName);
        miniAppValues.put("language", UtilsKt.getMappedSdkLanguageCode(app.locale.LocaleHelper.getLanguageCode(context), false));
        UtilsKt.performActionRequest(ServiceRequest.RequestType.MINI_APP_SERVICE_MANAGER, miniAppValues);
        // Always returns null.
        return null;
    }
}

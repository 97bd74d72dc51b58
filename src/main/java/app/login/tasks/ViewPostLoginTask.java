/*
 * Concrete post-login task that carries the presenter which PostLoginTask.doInBackground casts to
 * an SDK client. When isMigrating is set, it also clears the stored LOGIN key during construction.
 */
package app.login.tasks;

import android.content.Context;

import app.manager.AppManager;
import app.config2.AppCore;
import app.service.ServiceApi;
import app.service.base.AbstractConfigHandler;
import app.storage.MutableMpesaRepository;

/**
 * View of post login task
 *
 */
public class ViewPostLoginTask extends PostLoginTask {

    /**
     * Presenter reference
     */
    public final ServiceApi presenter;

    /**
     * Post login task constructor
     *
     * @param presenter    presenter
     * @param context      context
     * @param isMigrating  whether the "LOGIN" key should be removed
     */
    public ViewPostLoginTask(final ServiceApi presenter, final Context context, final boolean isMigrating) {
        super(context);
        // Set in the constructor, before any run, so doInBackground can reach the presenter
        // through its cast.
        this.presenter = presenter;
        if (isMigrating) {
            AppManager appManager = AppManager.getInstance();
            MutableMpesaRepository mutableMpesaRepository = appManager.analyticsTracker;
            AbstractConfigHandler abstractConfigHandler = AppCore.getInstance().eventLog;
            app.miniapp.service.ClickState dataHandler = appManager.dataHandler;
            app.miniapp.service.ContactManager contactManager = dataHandler == null ? null : dataHandler.contactManager;
            final boolean isConfigured = appManager != null && mutableMpesaRepository != null && abstractConfigHandler != null && dataHandler != null && contactManager != null;
            // When any dependency is missing, the LOGIN key is kept even though isMigrating is
            // set.
            if (isConfigured) {
               mutableMpesaRepository.removeKey("LOGIN");
            }
        }
    }
}

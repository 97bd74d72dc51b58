/*
 * Reacts to the outcome of a request tied to one favourite id by passing that id to isKeyPresent
 * on the app's shared repository. On failure this happens only for error code 50025, and the code
 * then goes to the inherited handleError. On success it happens only when the app manager,
 * repository, core event log, click state and its contact manager are all present.
 */
package app.login.history;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.customer.response.payload.ReceiptListResponse;
import app.fcm.json.response.BaseResponse;
import app.config2.AppCore;
import app.manager.AppManager;
import app.miniapp.service.ClickState;
import app.miniapp.service.ContactManager;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.service.base.AbstractConfigHandler;
import app.storage.MutableMpesaRepository;

public class DeleteFavoriteListener extends WitSdkListener {

    /**
     * Id supplied by the caller; both result paths hand it to the repository unchanged.
     */
    public String favoriteId;

    public DeleteFavoriteListener(
            String favoriteId,
            ServiceRequest.RequestType requestType,
            String serviceKey,
            String messageKey,
            ConfigActionSet actionSet,
            Context context
    ) {
        super(requestType, serviceKey, messageKey, actionSet, context);

        this.listenerName = "DeleteFavoriteWitSdkListener";
        this.favoriteId = favoriteId;
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        // Comparing from the constant side means a null errorCode just fails the test instead of
        // throwing.
        if ("50025".equals(errorCode)) {
            AppManager.getInstance().analyticsTracker.isKeyPresent(favoriteId);
        }

        // Runs for every error code, including 50025, after any repository call above.
        handleError(errorCode);
    }

    @Override
    public void handleSuccess(BaseResponse baseResponse) {
        ReceiptListResponse response = (ReceiptListResponse)baseResponse;

        AppManager appManager = AppManager.getInstance();
        MutableMpesaRepository repository = appManager.analyticsTracker;
        AbstractConfigHandler configHandler = AppCore.getInstance().eventLog;
        ClickState clickState = appManager.dataHandler;
        ContactManager manager = clickState != null? clickState.contactManager : null;
        // Any missing dependency ends the handler quietly, and the repository is then not given
        // the id.
        if (appManager == null || repository == null || configHandler == null || clickState == null || manager == null) {
            return;
        }

        repository.isKeyPresent(favoriteId);
    }
}

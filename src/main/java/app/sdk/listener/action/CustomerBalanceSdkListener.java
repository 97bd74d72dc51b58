package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.customer.response.payload.AccountBalanceResponse;
import app.fcm.json.response.BaseResponse;
import app.language.event.CustomerLoginEvent;
import app.manager.AppManager;
import app.sdk.listener2.WitSdkListener;
import app.service.ConfigUtils;
import app.service.ServiceRequest;
import app.sms.channel.event.BalanceUpdatedEvent;
import app.storage.MutableMpesaRepository;

/**
 * The listener of a balance query: besides the call log and the error redirects of WitSdkListener,
 * it stores the accounts of the answer and posts a BalanceUpdatedEvent (updated, or failed when
 * the call failed or brought no accounts). A query sent with the activation token is the login
 * with the typed PIN: its outcome is posted sticky as a CustomerLoginEvent too.
 */
public class CustomerBalanceSdkListener extends WitSdkListener {

    public CustomerBalanceSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "CustomerBalanceSdkListener";
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        MutableMpesaRepository storage = AppManager.getInstance().getStorageManager();
        AccountBalanceResponse.AccountBalanceData payload = response instanceof AccountBalanceResponse
                ? ((AccountBalanceResponse) response).payload : null;
        boolean stored = storage != null && payload != null && payload.accountBalanceData != null
                && !payload.accountBalanceData.isEmpty() && storage.addActions(payload.accountBalanceData);
        EventBus.getDefault().post(new BalanceUpdatedEvent(
                stored ? BalanceUpdatedEvent.STATE_UPDATED : BalanceUpdatedEvent.STATE_FAILED));
        if (isLogin()) {
            EventBus.getDefault().postSticky(new CustomerLoginEvent());
        }
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().post(new BalanceUpdatedEvent(BalanceUpdatedEvent.STATE_FAILED));
        if (isLogin()) {
            EventBus.getDefault().postSticky(new CustomerLoginEvent(errorCode, errorMessage));
        }
        super.handleFailure(errorCode, errorMessage);
    }

    /** The query was sent with the activation token, as the PIN pad's login sends it. */
    private boolean isLogin() {
        return actionSet != null && ConfigUtils.isActivationTokenSent(actionSet.getAction());
    }
}

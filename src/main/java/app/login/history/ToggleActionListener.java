package app.login.history;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.fcm.json.response.BaseResponse;
import app.sdk.listener.DialogSdkListener;
import app.sdk.request.base.AbstractSdkClient;
import app.service.ServiceRequest;

/**
 * Provides toggle actions handler
 */
public class ToggleActionListener extends DialogSdkListener {

    public final boolean enabled;

    /**
     * Listener constructor
     * @param requestType - Request type
     * @param serviceKey - Service Key
     * @param messageKey - Message Key
     * @param context - {@link android.content.Context}
     * @param enabled - New state of the toggle
     */
    public ToggleActionListener(
            ServiceRequest.RequestType requestType,
            String serviceKey,
            String messageKey,
            ConfigActionSet actionSet,
            Context context,
    		boolean enabled) {
        // The leading true is passed through unchanged to DialogSdkListener.
        super(true, requestType, serviceKey, messageKey, actionSet, context);

        this.enabled = enabled;
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        handleError(errorCode);
    }

    @Override
    public void handleSuccess(BaseResponse baseResponse) {
        // When enabled is true, the delegate gets release; otherwise it gets init. Both calls use
        // ConfigActionSet.EMPTY. status must be an AbstractSdkClient or the cast throws
        // ClassCastException. A failure leaves the delegate untouched.
        if (this.enabled) {
            ((AbstractSdkClient) this.status).delegate.release(ConfigActionSet.EMPTY);
        }
        else {
            ((AbstractSdkClient) this.status).delegate.init(ConfigActionSet.EMPTY);
        }
    }
}

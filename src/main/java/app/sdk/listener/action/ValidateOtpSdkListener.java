package app.sdk.listener.action;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import org.greenrobot.eventbus.EventBus;

import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.PinAttemptResponse;
import app.manager.AppManager;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.util.event.FraudPreventionStateUpdateEvent;
import app.wallet.mobile.domain.manager.event.FraudPreventionPredictedUnlockTimestampUpdateEvent;
import app.wallet.mobile.domain.manager.event.FraudPreventionRemainingAttemptsUpdateEvent;
import app.wallet.mobile.domain.manager.event.ValidateOtpStateChangedEvent;

/**
 * The listener of the fraud-prevention one-time password check (VALIDATE_OTP). It posts the sticky
 * events FraudPreventionActivity and its view model follow: ValidateOtpStateChangedEvent (1 while
 * the check is under way, 0 after), the attempts left after a wrong password, the unlock time when
 * the backend locks the device for a while, and a new device state the backend reports (TRUSTED
 * once the password was right, BLOCKED after the last wrong one); the state is also stored as the
 * fraud state ("fpds") that the start-up's fraud check reads.
 */
public class ValidateOtpSdkListener extends WitSdkListener {

    public ValidateOtpSdkListener(ServiceRequest.RequestType requestType, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context) {
        super(requestType, requestParams, requestId, actionSet, context);
        listenerName = "ValidateOtpSdkListener";
        EventBus.getDefault().postSticky(new ValidateOtpStateChangedEvent(1));
    }

    @Override
    public void handleSuccess(BaseResponse response) {
        EventBus.getDefault().postSticky(new ValidateOtpStateChangedEvent(0));
        PinAttemptResponse.PinAttemptPayload payload = response instanceof PinAttemptResponse
                ? ((PinAttemptResponse) response).payload : null;
        if (payload == null) return;
        if (!payload.success && payload.remainingAttempts != null) {
            EventBus.getDefault().postSticky(new FraudPreventionRemainingAttemptsUpdateEvent(String.valueOf(payload.remainingAttempts)));
        }
        if (payload.remainingTime != null && payload.remainingTime > 0) {
            EventBus.getDefault().postSticky(new FraudPreventionPredictedUnlockTimestampUpdateEvent(
                    String.valueOf(System.currentTimeMillis() + payload.remainingTime * 1000L)));
        }
        String state = payload.success ? (payload.deviceStatus == null ? "TRUSTED" : payload.deviceStatus) : payload.deviceStatus;
        if (state != null) {
            AppManager.getInstance().getStorageManager().saveSetting("fpds", state);
            // a wrong password that leaves attempts keeps the code screen as it is
            if (!"VALIDATE_OTP".equals(state)) EventBus.getDefault().postSticky(new FraudPreventionStateUpdateEvent(state));
        }
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        EventBus.getDefault().postSticky(new ValidateOtpStateChangedEvent(0));
        super.handleFailure(errorCode, errorMessage);
    }
}

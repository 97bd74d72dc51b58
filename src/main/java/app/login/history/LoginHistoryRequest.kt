/*
 * Reports the result of a login-history service call by posting a LoginHistoryEvent on the default
 * EventBus from the WitSdkListener success and failure hooks, so subscribers get it without a
 * reference to this listener. The constructor passes its arguments unchanged to WitSdkListener.
 */
package app.login.history

import android.content.Context
import app.customer.response.payload.LoginHistoryResponse
import app.fcm.json.response.BaseResponse
import app.sdk.listener2.WitSdkListener
import app.service.ServiceRequest
import app.sms.channel.event.LoginHistoryEvent
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import org.greenrobot.eventbus.EventBus

class LoginHistoryRequest(
    methodInvoked: ServiceRequest.RequestType,
    methodParameters: String,
    requestId: String,
    actionSet: ConfigActionSet,
    context: Context,
) : WitSdkListener(methodInvoked, methodParameters, requestId, actionSet, context) {
    override fun handleSuccess(response: BaseResponse?) {
        val loginHistoryResponse = response as LoginHistoryResponse

        val payload = loginHistoryResponse.payload as LoginHistoryResponse.LoginHistoryResponsePayload

        EventBus.getDefault().post(
            LoginHistoryEvent(
                success = payload.loginHistory != null,
                entries = payload.loginHistory,
            ),
        )
    }

    override fun handleFailure(
        errorCode: String?,
        errorMessage: String?,
    ) {
        // Failure posts result = false with the error code, which the error screen is opened
        // with. The message is not passed on.
        EventBus.getDefault().post(LoginHistoryEvent(success = false, errorMessage = errorCode))
    }
}

/*
 * Builds a login analytics event named after the chosen step constant, such as LoginMsisdnError,
 * and holds the keys for its error parameters.
 */
package app.analytics.events

import app.analytics.event.BaseEvent

/**
 * Template for a login related analytics event
 */
class LoginAnalyticsEvent(step: LoginStep) : BaseEvent(step.name) {
    enum class LoginStep {
        LoginSmsPermissionsError,
        LoginSmsPermissionsAllowed,
        LoginMsisdnError;
    }

    enum class LoginErrorParam(val key: String) {
        SmsPermissionsError("shown_premium_sms_permission_error"),
        MsisdnErrorCode("error_code"),
        MsisdnErrorMessage("error_message");
    }
}

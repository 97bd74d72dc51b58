/*
 * Gson model for a login history response whose payload holds a success flag and a list of
 * LoginHistoryEntry items. The payload accessors report and store LoginHistoryResponsePayload, and
 * setPayload casts its argument to that type, so any other Payload subclass throws
 * ClassCastException.
 */
package app.customer.response.payload

import app.config.entity.LoginHistoryEntry
import app.fcm.json.response.BaseResponse
import com.google.gson.annotations.SerializedName

class LoginHistoryResponse : BaseResponse() {
    @SerializedName("payload")
    @JvmField
    var payload: LoginHistoryResponsePayload? = null

    override fun getPayload(): Payload? {
        return payload
    }

    override fun getPayloadClass(): Class<LoginHistoryResponsePayload> {
        return LoginHistoryResponsePayload::class.java
    }

    override fun setPayload(payload: Payload?) {
        this.payload = payload as LoginHistoryResponsePayload
    }

    class LoginHistoryResponsePayload : Payload() {
        @SerializedName("success")
        var success: Boolean? = null

        @SerializedName("loginHistory")
        var loginHistory: List<LoginHistoryEntry>? = null

        /**
         * Unset fields print as null, e.g. "LoginHistoryResponsePayload success=null
         * loginHistory=null" for an empty payload.
         */
        override fun toString(): String {
            val sb = StringBuilder().apply {
                append("LoginHistoryResponsePayload")
                append(" success=").append(success)
                append(" loginHistory=").append(loginHistory)
            }

            return sb.toString()
        }
    }
}

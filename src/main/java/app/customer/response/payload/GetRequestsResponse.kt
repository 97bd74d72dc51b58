/*
 * Gson model for a response whose payload carries a list of RequestMoney entries; getPayloadClass
 * reports RequestsPayload as the payload type, and setPayload accepts only that subclass, throwing
 * ClassCastException for any other Payload.
 */
package app.customer.response.payload

import app.config.entity.RequestMoney
import app.fcm.json.response.BaseResponse
import com.google.gson.annotations.SerializedName

class GetRequestsResponse : BaseResponse() {
    @SerializedName("payload")
    @JvmField
    var payload: RequestsPayload? = null

    override fun getPayload(): Payload? {
        return payload
    }

    override fun getPayloadClass(): Class<RequestsPayload> {
        return RequestsPayload::class.java
    }

    override fun setPayload(payload: Payload) {
        this.payload = payload as RequestsPayload
    }

    class RequestsPayload : Payload() {
        @SerializedName("requests")
        var requests: List<RequestMoney>? = null
    }
}

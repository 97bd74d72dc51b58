/*
 * Abstract response whose payload key is read and written as a BoCompletedTimeInfo.
 * getPayloadClass tells generic BaseResponse code which payload type to build, and setPayload
 * casts what it is given, so any other Payload subtype throws ClassCastException.
 */
package app.customer.response.payload;

import com.google.gson.annotations.SerializedName;

public abstract class CompletedTimeInfoResponse extends app.fcm.json.response.BaseResponse {

    @SerializedName("payload")
    public BoCompletedTimeInfo payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return BoCompletedTimeInfo.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload t) {
        this.payload = (BoCompletedTimeInfo) t;
    }
}

package app.customer.response.payload;

import d.g.d.b0.b;

/**
 * Abstract. Subclasses inherit a payload typed as BoCompletedTimeInfo.
 */
public abstract class CompletedTimeInfoResponse extends app.fcm.json.response.BaseResponse {

    @b("payload")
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
        // A payload of any other type throws ClassCastException.
        this.payload = (BoCompletedTimeInfo) t;
    }
}

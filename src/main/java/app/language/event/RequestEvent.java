package app.language.event;

import app.service.ServiceRequest;

/**
 * An SDK call of this type has been running longer than the slow-call threshold (posted by the
 * slow-call detector's timer, Cache.RequestHandler).
 */
public class RequestEvent {

    public final ServiceRequest.RequestType requestType;

    public RequestEvent(ServiceRequest.RequestType requestType) {
        this.requestType = requestType;
    }

    @Override
    public String toString() {
        return String.format("RequestEvent requestType=%s", requestType);
    }
}

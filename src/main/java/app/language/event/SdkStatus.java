/*
 * Pairs an SDK client type with an integer status; both fields are public and mutable, and
 * toString prints them as "sdk=… status=…".
 */
package app.language.event;

import app.service.ServiceRequest;

public class SdkStatus {

    public ServiceRequest.SdkType sdk;
    public int status;

    public SdkStatus(ServiceRequest.SdkType sdk, int status) {
        this.sdk = sdk;
        this.status = status;
    }

    @Override
    public String toString() {
        return String.format("sdk=%s status=%s", sdk, status);
    }
}

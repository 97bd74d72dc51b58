/*
 * Base for parsing an HTTP reply body for one URL, keeping the resulting status, or any exception,
 * in public fields for the caller.
 */
package app.service.base;

import app.home.content.ResponseStatus;

import java.io.InputStream;

public abstract class AbstractHttpResponseHandler {

    public ResponseResult status;
    public Exception exception;
    public String url;

    public AbstractHttpResponseHandler(String url) {
        this.url = url;
    }

    public abstract void parse(InputStream body);

    /**
     * Each call replaces status with a new ResponseStatus; any argument may be null because the
     * codes are boxed.
     */
    public void setStatus(Integer code, Integer businessCode, String message) {
        ResponseStatus responseStatus = new ResponseStatus();
        this.status = responseStatus;
        // the HTTP code, business code and message are kept
        responseStatus.httpCode = code;
        responseStatus.businessCode = businessCode;
        responseStatus.message = message;
    }
}

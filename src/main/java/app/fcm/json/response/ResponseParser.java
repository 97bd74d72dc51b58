/*
 * Contract for building a BaseResponse from a request type, a message and error text with a given
 * Gson.
 */
package app.fcm.json.response;

import app.service.ServiceRequest.RequestType;
import com.google.gson.Gson;

public interface ResponseParser {
    BaseResponse parse(RequestType requestType, String message, String errorMessage, Gson parser);
}

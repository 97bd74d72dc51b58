/*
 * Carries an error code and message read by Gson from the "code" and "message" keys, and serves
 * them through the ErrorInfo getters.
 */
package app.customer.response.payload;

import app.fcm.json.response.ErrorInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Response code and message.
 */
public class ErrorResponse implements ErrorInfo {
  @SerializedName("code")
  public String responseCode;
  @SerializedName("message")
  public String responseMessage;

  @Override
  public String getErrorCode() {
    return responseCode;
  }

  @Override
  public String getErrorMessage() {
    return responseMessage;
  }

  @Override
  public String toString() {
    // The output ends with a trailing space; null fields print as null.
    return String.format("responseCode=%s responseMessage=%s ", responseCode, responseMessage);
  }
}

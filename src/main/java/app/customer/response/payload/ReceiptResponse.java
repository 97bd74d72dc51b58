/*
 * Reads the JSON "payload" object into the shared ErrorPayload type, the same shape as
 * ReceiptListResponse; ResponseFactory picks this class for ordinal 48.
 */
package app.customer.response.payload;

import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.ErrorPayload;
import com.google.gson.annotations.SerializedName;

/**
 * A response carrying an error payload.
 */
public class ReceiptResponse extends BaseResponse {
  @SerializedName("payload")
  public ErrorPayload payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return ErrorPayload.class;
  }

  @Override
  public void setPayload(Payload payload) {
    this.payload = (ErrorPayload) payload;
  }
}

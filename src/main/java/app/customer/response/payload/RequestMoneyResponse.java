/*
 * Holds a request money reply read by Gson: the JSON "payload" object becomes RequestMoneyData
 * with one success flag. ResponseFactory picks this class for ordinal 53.
 */
package app.customer.response.payload;

import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RequestMoneyResponse extends BaseResponse {

  @SerializedName("payload")
  public RequestMoneyData payload;

  @Override
  public BaseResponse.Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return RequestMoneyData.class;
  }

  @Override
  public void setPayload(BaseResponse.Payload payload) {
    this.payload = (RequestMoneyData) payload;
  }

  /**
   * Request money payload
   */
  public static class RequestMoneyData extends BaseResponse.Payload {
    /**
     * A primitive, so a missing key leaves it false rather than null.
     */
    @SerializedName("success")
    public boolean success;

    @Override
    public String toString() {
      return String.format("RequestMoneyRequestPayload success=%s", success);
    }
  }
}

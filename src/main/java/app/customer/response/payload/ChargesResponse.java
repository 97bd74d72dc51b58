/*
 * Holds a charges reply read by Gson, whose JSON "payload" object becomes ChargesData with one
 * string field; ResponseFactory picks this class for ordinal 6.
 */
package app.customer.response.payload;

import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A response returned for charges.
 */
public class ChargesResponse extends BaseResponse {
  @SerializedName("payload")
  public ChargesData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return ChargesData.class;
  }

  @Override
  public void setPayload(final Payload payload) {
    this.payload = (ChargesData) payload;
  }

  /**
   * Response payload for charges.
   */
  public static class ChargesData extends Payload {
    @SerializedName("charges")
    public String charges;

    @Override
    public String toString() {
      return String.format("charges=%s", charges);
    }
  }
}

/*
 * Holds a reversal reply read by Gson: the JSON "payload" object becomes ReverseTransactionData
 * with a success flag and a status string. ResponseFactory picks this class for ordinal 54.
 */
package app.customer.response.payload;

import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ReverseTransactionResponse extends BaseResponse {

  @SerializedName("payload")
  public ReverseTransactionData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return ReverseTransactionData.class;
  }

  @Override
  public void setPayload(Payload payload) {
    this.payload = (ReverseTransactionData) payload;
  }

  public static class ReverseTransactionData extends BaseResponse.Payload {
    /**
     * A primitive, so a missing key reads as false, while a missing transactionStatus stays null.
     */
    @SerializedName("success")
    public boolean success;
    @SerializedName("transactionStatus")
    public String transactionStatus;

    @Override
    public String toString() {
      return String.format("ReverseTransactionResponsePayload success=%s transactionStatus=%s",
              success, transactionStatus);
    }
  }
}

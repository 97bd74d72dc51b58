/*
 * Holds a balance reply read by Gson: the JSON "payload" object becomes AccountBalanceData, a
 * completion time string plus a list of AccountInfo. The overrides expose that payload through the
 * shared Payload type, and ResponseFactory picks this class for ordinal 20.
 */
package app.customer.response.payload;

import app.fcm.json.response.BaseResponse;
import app.sdk.model.AccountInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A response for the accounts the subscriber has.
 */
public class AccountBalanceResponse extends BaseResponse {
  @SerializedName("payload")
  public AccountBalanceData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return AccountBalanceData.class;
  }

  @Override
  public void setPayload(final Payload payload) {
    // A payload of any other Payload subclass throws ClassCastException here; null is accepted and
    // clears the field.
    this.payload = (AccountBalanceData) payload;
  }

  /**
   * Account balance response with list of accounts.
   */
  public static class AccountBalanceData extends Payload {
    @SerializedName("boCompletedTime")
    public String boCompletedTime;
    @SerializedName("accountBalanceData")
    public List<AccountInfo> accountBalanceData;

    @Override
    public String toString() {
      return String.format("boCompletedTime=%s accountBalanceData=%s",
              boCompletedTime, accountBalanceData);
    }
  }
}

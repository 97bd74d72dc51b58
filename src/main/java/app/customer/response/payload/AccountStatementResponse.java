/*
 * Holds a statement reply read by Gson: the JSON "payload" object becomes AccountStatementData, a
 * completion time string plus one AccountStatement. The overrides expose it through the shared
 * Payload type, and ResponseFactory picks this class for ordinal 23.
 */
package app.customer.response.payload;

import app.fcm.json.profile.AccountStatement;
import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A response for the account statement.
 */
public class AccountStatementResponse extends BaseResponse {
  @SerializedName("payload")
  public AccountStatementData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return AccountStatementData.class;
  }

  @Override
  public void setPayload(final Payload payload) {
    this.payload = (AccountStatementData) payload;
  }

  /**
   * Payload for the account statement.
   */
  public static class AccountStatementData extends Payload {
    @SerializedName("boCompletedTime")
    public String boCompletedTime;
    @SerializedName("accountStatementListData")
    public AccountStatement accountStatementListData;

    @Override
    public String toString() {
      return String.format("boCompletedTime=%s accountStatementListData=%s",
              boCompletedTime, accountStatementListData);
    }
  }
}

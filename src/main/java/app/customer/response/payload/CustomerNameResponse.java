/*
 * Holds a name lookup reply read by Gson: the JSON "payload" object becomes CustomerNameData with
 * first, middle and last name strings and a network string. The overrides expose it through the
 * shared Payload type, and ResponseFactory picks this class for ordinal 4.
 */
package app.customer.response.payload;

import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A response containing a name and network.
 */
public class CustomerNameResponse extends BaseResponse {
  @SerializedName("payload")
  public CustomerNameData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return CustomerNameData.class;
  }

  @Override
  public void setPayload(Payload payload) {
    this.payload = (CustomerNameData) payload;
  }

  /**
   * Payload for customer name and network.
   */
  public class CustomerNameData extends Payload {
    @SerializedName("firstName")
    public String mFirstName;

    @SerializedName("middleName")
    public String mMiddleName;

    @SerializedName("lastName")
    public String mLastName;

    @SerializedName("network")
    public String mNetwork;

    @Override
    public String toString() {
      return String.format("mFirstName=%s mMiddleName=%s mLastName=%s mNetwork=%s",
              mFirstName, mMiddleName, mLastName, mNetwork);
    }
  }
}

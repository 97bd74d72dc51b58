/*
 * Holds a beneficiary list reply read by Gson: the JSON "payload" object becomes
 * CustomerBeneficiariesData, a completion time string plus a list of Beneficiary. The overrides
 * expose it through the shared Payload type, and ResponseFactory picks this class for ordinal 41.
 */
package app.customer.response.payload;

import app.fcm.json.profile.Beneficiary;
import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A response with the customer beneficiary list.
 */
public class CustomerBeneficiariesResponse extends BaseResponse {
  @SerializedName("payload")
  public CustomerBeneficiariesData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return CustomerBeneficiariesData.class;
  }

  @Override
  public void setPayload(Payload payload) {
    this.payload = (CustomerBeneficiariesData) payload;
  }

  public class CustomerBeneficiariesData extends Payload {
    @SerializedName("boCompletedTime")
    public String boCompletedTime;

    @SerializedName("customerBeneficiaryList")
    public List<Beneficiary> customerBeneficiaryList;

    @Override
    public String toString() {
      return String.format("boCompletedTime=%s customerBeneficiaryList=%s", boCompletedTime, customerBeneficiaryList);
    }
  }
}

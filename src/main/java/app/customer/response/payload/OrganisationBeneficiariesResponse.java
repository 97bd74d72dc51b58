/*
 * Holds an organisation beneficiary reply read by Gson: the JSON "payload" object becomes
 * OrganisationBeneficiariesData, a completion time string plus a list of BillPayment entries. The
 * overrides expose it through the shared Payload type, and ResponseFactory picks this class for
 * ordinal 44.
 */
package app.customer.response.payload;

import app.fcm.json.profile.BillPayment;
import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A response with the organisation beneficiary list.
 */
public class OrganisationBeneficiariesResponse extends BaseResponse {
  @SerializedName("payload")
  public OrganisationBeneficiariesData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return OrganisationBeneficiariesData.class;
  }

  @Override
  public void setPayload(Payload payload) {
    this.payload = (OrganisationBeneficiariesData) payload;
  }

  public class OrganisationBeneficiariesData extends Payload {
    @SerializedName("boCompletedTime")
    public String boCompletedTime;

    @SerializedName("organisationBeneficiaryList")
    public List<BillPayment> organisationBeneficiaryList;

    @Override
    public String toString() {
      return String.format("boCompletedTime=%s organisationBeneficiaryList=%s",
              boCompletedTime, organisationBeneficiaryList);
    }
  }
}

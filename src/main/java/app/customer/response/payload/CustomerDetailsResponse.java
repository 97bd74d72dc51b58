/*
 * Holds a customer details reply read by Gson: the JSON "payload" object becomes
 * CustomerDetailsData, grouping a completion time string with a CustomerProfile, a CredentialList
 * and a SimDeviceList. The overrides expose it through the shared Payload type. ResponseFactory
 * picks this class for ordinal 22, while ordinal 14 uses a different CustomerDetailsResponse from
 * app.fcm.json.response.
 */
package app.customer.response.payload;

import app.fcm.json.profile.CredentialList;
import app.fcm.json.profile.CustomerProfile;
import app.fcm.json.profile.SimDeviceList;
import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A response carrying customer details.
 */
public class CustomerDetailsResponse extends BaseResponse {
  @SerializedName("payload")
  public CustomerDetailsData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return CustomerDetailsData.class;
  }

  @Override
  public void setPayload(final Payload payload) {
    this.payload = (CustomerDetailsData) payload;
  }

  /**
   * Payload for customer details including profile, credentials, and sim devices.
   */
  public static class CustomerDetailsData extends Payload {
    @SerializedName("boCompletedTime")
    public String boCompletedTime;
    @SerializedName("customerBasicData")
    public CustomerProfile customerBasicData;
    @SerializedName("credentialData")
    public CredentialList credentialData;
    @SerializedName("simDeviceData")
    public SimDeviceList simDeviceData;

    /**
     * Relies on the toString of each nested type; sections absent from the JSON print as null.
     */
    @Override
    public String toString() {
      return String.format(
              "boCompletedTime=%s customerBasicData=%s credentialData=%s simDeviceData=%s",
              boCompletedTime, customerBasicData, credentialData, simDeviceData);
    }
  }
}

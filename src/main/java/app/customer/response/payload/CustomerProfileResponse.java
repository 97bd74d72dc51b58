/*
 * Holds a profile reply read by Gson: the JSON "payload" object becomes CustomerProfileData with
 * name parts, date of birth and email, all as strings. The overrides expose it through the shared
 * Payload type, and ResponseFactory picks this class for ordinal 21.
 */
package app.customer.response.payload;

import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A response with the customer profile fields.
 */
public class CustomerProfileResponse extends BaseResponse {
  @SerializedName("payload")
  public CustomerProfileData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return CustomerProfileData.class;
  }

  @Override
  public void setPayload(final Payload payload) {
    this.payload = (CustomerProfileData) payload;
  }

  /**
   * Payload for customer profile.
   */
  public static class CustomerProfileData extends Payload {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("middleName")
    public String middleName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("dateOfBirth")
    public String dateOfBirth;
    @SerializedName("email")
    public String email;

    @Override
    public String toString() {
      return String.format("firstName=%s middleName=%s lastName=%s dateOfBirth=%s email=%s",
              firstName, middleName, lastName, dateOfBirth, email);
    }
  }
}

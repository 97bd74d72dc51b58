/*
 * Holds a favourites reply read by Gson: the JSON "payload" object becomes FavouritesData with two
 * BeneficiaryDto lists, one for the customer and one for organisations. The overrides expose it
 * through the shared Payload type, and ResponseFactory picks this class for ordinal 47.
 */
package app.customer.response.payload;

import app.config.entity.BeneficiaryDto;
import app.fcm.json.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A response with the customer and organisation favourites.
 */
public class FavouritesResponse extends BaseResponse {
  @SerializedName("payload")
  public FavouritesData payload;

  @Override
  public Payload getPayload() {
    return payload;
  }

  @Override
  public Class<? extends Payload> getPayloadClass() {
    return FavouritesData.class;
  }

  @Override
  public void setPayload(Payload payload) {
    this.payload = (FavouritesData) payload;
  }

  public class FavouritesData extends Payload {
    @SerializedName("customerFavouriteList")
    public List<BeneficiaryDto> customerFavouriteList;

    @SerializedName("organisationFavouriteList")
    public List<BeneficiaryDto> organisationFavouriteList;

    @Override
    public String toString() {
      // Prints shortened labels, customerFavs and orgFavs, rather than the field names.
      return String.format("customerFavs=%s orgFavs=%s", customerFavouriteList, organisationFavouriteList);
    }
  }
}

/*
 * Response type whose payload returns a first name, a date of birth and a requestSubmitted flag.
 * parseResponse fills it through CustomerDetailsPayload.class and setPayload.
 */
package app.fcm.json.response;

import com.google.gson.annotations.SerializedName;

public class CustomerDetailsResponse extends BaseResponse {
    @SerializedName("payload")
    public CustomerDetailsPayload payload;

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return CustomerDetailsPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (CustomerDetailsPayload) payload;
    }

    public static class CustomerDetailsPayload extends BaseResponse.Payload {
        @SerializedName("firstName")
        public String firstName;
        /**
         * Kept as the raw string, and no date format is parsed or checked.
         */
        @SerializedName("dateOfBirth")
        public String dateOfBirth;
        @SerializedName("requestSubmitted")
        public boolean requestSubmitted;

        @Override
        public String toString() {
            // requestSubmitted is printed under the label success. For example, false, "A" and
            // null give "success":"false", "firstName":"A", "dateOfBirth":"null".
            return String.format("\"payload\":{\"success\":\"%s\", \"firstName\":\"%s\", \"dateOfBirth\":\"%s\"}", new Object[]{requestSubmitted, firstName, dateOfBirth});
        }
    }
}

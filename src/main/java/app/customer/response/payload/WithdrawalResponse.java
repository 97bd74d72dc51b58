/*
 * Response envelope for a withdrawal. The payload key maps onto WithdrawalPayload, which carries
 * amounts as strings, fee and overdraft details as profile types, and a result status. The
 * overrides expose that class to BaseResponse code.
 */
package app.customer.response.payload;

import app.fcm.json.profile.ActiveValue;
import app.fcm.json.profile.FeeValidation;
import app.fcm.json.profile.ResultCode;
import app.fcm.json.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class WithdrawalResponse extends BaseResponse {

    @SerializedName("payload")
    public WithdrawalPayload payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return WithdrawalPayload.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload t) {
        // Because of the cast, only a WithdrawalPayload or null can be stored here; other Payload
        // types throw ClassCastException.
        this.payload = (WithdrawalPayload) t;
    }

    public static class WithdrawalPayload extends Payload {

        @SerializedName("amount")
        public String amount;

        @SerializedName("charge")
        public String charge;

        @SerializedName("withdrawalFee")
        public ActiveValue withdrawalFee;

        @SerializedName("overdraft")
        public FeeValidation overdraft;

        @SerializedName("total")
        public String total;

        @SerializedName("destinationName")
        public String destinationName;

        @SerializedName("network")
        public String network;

        /**
         * It is boxed so that a missing key stays null rather than becoming false.
         */
        @SerializedName("registered")
        public Boolean registered;

        @SerializedName("remainingFreeAmount")
        public String remainingFreeAmount;

        @SerializedName("paymentId")
        public String paymentId;

        @SerializedName("status")
        public ResultCode status;

        @Override
        public String toString() {
            // Values fill the %s slots in order, so the charge field prints under the label
            // charges and status comes before overdraft. Null fields print as null, and object
            // fields use their own toString.
            return String.format(
                    "amount=%s charges=%s withdrawalFee=%s total=%s destinationName=%s network=%s " +
                            "registered=%s remainingFreeAmount=%s status=%s overdraft=%s paymentId=%s",
                    amount, charge, withdrawalFee, total, destinationName, network, registered, remainingFreeAmount,
                    status, overdraft, paymentId
            );
        }
    }
}

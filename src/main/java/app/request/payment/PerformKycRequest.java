/*
 * Requests KYC details for a receiver MSISDN. The constructor also prepares an SMS payload holding
 * the receiver number and the stored network PIN, but only when a SIM is usable and the receiver
 * is non-empty. getPayload and encode hand that payload on, while toJson sends toString's text.
 */
package app.request.payment;

import android.content.Context;
import android.text.TextUtils;

import app.config3.NetworkPinStorage;
import app.service.ServiceRequest.RequestType;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.payload.PayloadBase;
import sms.session.payload.PayloadKycQuery;
import sms.session.payload.PayloadRequest;

public class PerformKycRequest extends CustomerAppRequest {

    @SerializedName("msisdnReceiver") public String msisdnReceiver;
    public transient PayloadRequest payload;

    public PerformKycRequest(String msisdnReceiver, final Context context) {
        this.msisdnReceiver = msisdnReceiver;
        // Payload for sending the request over SMS
        if (UtilsKt.isSimUsable(context) && !TextUtils.isEmpty(this.msisdnReceiver)) {
            // Characters that Long.parseLong rejects, such as spaces or dashes, make the
            // constructor throw NumberFormatException; there is no fallback here.
            long receiverNumber = Long.parseLong(this.msisdnReceiver);
            PayloadBase payloadContents = new PayloadKycQuery();
            payloadContents.msisdn = receiverNumber;
            payloadContents.pin = NetworkPinStorage.getPinCode();
            payload = new PayloadRequest(payloadContents);
        }
    }

    @Override
    public SecurePayload getPayload() {
        return payload;
    }

    @Override
    public String toJson() {
        return toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.QUERY_CUSTOMER_KYC;
    }

    @Override
    public byte[] encode(SmsSession smsSession) {
        // payload is null when the constructor skipped the SMS branch, and that null is what
        // reaches encodeMessage.
        return smsSession.encodeMessage(payload);
    }

    @Override
    public String toString() {
        return String.format("{\"PerformKycRequest\":{\"msisdnReceiver\":\"%s\"}, %s}",
                this.msisdnReceiver,
                super.toString());
    }

    @Override
    public int getRetryCount() {
        return -1;
    }

}

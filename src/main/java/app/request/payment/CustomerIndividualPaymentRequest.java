package app.request.payment;

import android.content.Context;

import app.config2.AppConfig;
import app.config3.NetworkPinStorage;
import app.msisdn2.MsisdnUtils;
import app.service.ServiceRequest;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.Currency;
import sms.session.message.requests.LogoutRequest;
import sms.session.message.requests.SessionRequest;
import sms.session.message.requests.StatusRequest;
import sms.session.message.requests.ToMsisdnRequest;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays another MSISDN. The SMS payload is built only by the copy constructor.
 */
public class CustomerIndividualPaymentRequest extends CustomerAppRequest {

    @SerializedName("amount")
    public String amount;

    @SerializedName("receiver")
    public String receiver;

    @SerializedName("currency")
    public String currency;

    @SerializedName("network")
    public String network;

    @SerializedName("availableBalance")
    public String availableBalance;

    @SerializedName("overdraftAmount")
    public String overdraftAmount;

    @SerializedName("sessionID")
    public String sessionId;

    public transient LogoutRequest request;

    /**
     * Returned as the retry count: 2 once the payload is built, otherwise 0.
     */
    public transient int protocolVersion;

    /**
     * Builds no payload: request stays null and protocolVersion stays 0.
     */
    public CustomerIndividualPaymentRequest() {
    }

    /**
     * Unlike the bill payment copy, this keeps requestId. Sender and PIN still come from storage,
     * not from r.
     */
    public CustomerIndividualPaymentRequest(CustomerIndividualPaymentRequest r, Context context) {
        this.requestId = r.requestId;
        this.amount = r.amount;
        this.receiver = r.receiver;
        this.currency = r.currency;
        this.network = r.network;
        this.availableBalance = r.availableBalance;
        this.overdraftAmount = r.overdraftAmount;
        this.sessionId = r.sessionId;

        if (UtilsKt.isSimUsable(context)) {
            final String decSep = AppConfig.getDecimalSeparator();
            final String sep = AppConfig.getGroupingSeparator();
            String s0 = UtilsKt.stripAndReplace(this.amount, sep, decSep);

            BigDecimal amount = NetworkPinStorage.parseAmount(s0);
            BigDecimal balance = NetworkPinStorage.parseAmount(this.availableBalance);
            BigDecimal overdraftAmount = NetworkPinStorage.parseAmount(this.overdraftAmount);
            // True only for a parsed overdraft strictly above zero: "250" gives true, while "0" or
            // null give false.
            boolean hasOverDraft = overdraftAmount != null && BigDecimal.ZERO.compareTo(overdraftAmount) < 0;
            String msisdn = MsisdnUtils.normalizeMsisdn(this.msisdn);
            String pin = NetworkPinStorage.getPinCode();
            ToMsisdnRequest pay = new ToMsisdnRequest();
            pay.amount = amount;

            pay.currency = Currency.fromCode(this.currency);
            pay.network = this.network;
            // The receiver is normalized before conversion to a long, so the destination is
            // numeric.
            pay.destinationMsisdn = NetworkPinStorage.msisdnToLong(MsisdnUtils.normalizeMsisdn(this.receiver));

            // StatusRequest is stored in the LogoutRequest field, so it must stay assignable to
            // LogoutRequest.
            StatusRequest r2 = new StatusRequest();
            r2.availableBalance = balance;
            r2.sessionId = this.sessionId;
            r2.pin = pin;
            r2.msisdn = msisdn;
            r2.request = pay;
            r2.flags.overdraft = hasOverDraft;
            this.request = r2;
            // The PIN and sender are written on both the outer and the inner request; the inner
            // one takes the sender as a long.
            SessionRequest sent = r2.request;
            sent.pin = pin;
            sent.msisdn = NetworkPinStorage.msisdnToLong(msisdn);

            // Set last, so the retry count is non-zero only when a payload exists.
            this.protocolVersion = 2;
        }
    }

    @Override
    public SecurePayload getPayload() {
        return this.request;
    }

    @Override
    public String toJson() {
        Map<String, String> map = toMap();
        Map<String, String> build = buildParams();
        Map<String, String> json = new HashMap<>(map);
        json.putAll(build);
        json.put("amount", amount);
        json.put("receiver", receiver);
        json.put("currency", currency);
        json.put("network", network);
        json.put("availableBalance", availableBalance);
        json.put("overdraftAmount", overdraftAmount);
        // The session id goes out as "paymentId" here, while Gson names it "sessionID".
        json.put("paymentId", sessionId);
        json.values().removeAll(Collections.singleton(null));
        return new JSONObject(json).toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.CUSTOMER_INDIVIDUAL_PAYMENT;
    }

    @Override
    public int getRetryCount() {
        // 2 when the payload was built, 0 when the SIM check failed.
        return this.protocolVersion;
    }

    @Override
    public byte[] encode(SmsSession session) {
        return session.encodeMessage(this.request);
    }

    @Override
    public String toString() {
        return String.format("{\"CustomerIndividualPaymentRequest\": {\"amount\":\"%s\", \"receiver\":\"%s\", \"currency\":\"%s\", \"network\":\"%s\", \"availableBalance\":\"%s\", \"overdraftAmount\":\"%s\", \"paymentId\":\"%s\"}, %s}", amount, receiver, currency, network, availableBalance, overdraftAmount, sessionId, super.toString());
    }

}

package app.request.payment;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppConfig;
import app.config2.AppCore;
import app.config3.NetworkPinStorage;
import app.msisdn2.MsisdnUtils;
import app.service.ServiceRequest;
import app.settings2.AppSettings;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.Currency;
import sms.session.RequestKind;
import sms.session.message.requests.SessionRequest;
import sms.session.message.requests.LogoutRequest;
import sms.session.message.requests.ToMsisdnRequest;
import sms.session.message.requests.ToTillRequest;
import sms.session.message.events.EventBuilder;
import sms.session.message.events.EventRequest;
import sms.session.support.flags.FlagSet;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request for the details of a transaction.
 */
public class TransactionDetailsRequest extends CustomerAppRequest {

    /**
     * Order matters: index 0 ("MSISDN") is the value compared with destinationType to decide
     * whether a bill-pay recipient is flagged as an MSISDN.
     */
    public static final String[] RECIPIENT_TYPES = new String[] {
        "MSISDN",
        "SHORT_CODE",
        "TILL_NUMBER",
        "UNKNOWN"
    };

    @SerializedName("amount")
    public String amount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("destination")
    public String destination;

    @SerializedName("destinationType")
    public String destinationType;

    @SerializedName("network")
    public String network;

    @SerializedName("billReferenceNumber")
    public String billReferenceNumber;

    @SerializedName("performCns")
    public boolean performCns;

    /**
     * Transient fields are skipped by Gson, so kind, the format switch and the built payload never
     * appear in the serialized body.
     */
    public transient RequestKind kind;
    public transient boolean useNewFormat;
    public transient SecurePayload request;

    /**
     * Class constructor.
     *
     * @param amount                Transaction amount.
     * @param currency              Currency of the transaction amount.
     * @param destination           Transaction destination.
     * @param destinationType       Destination type.
     * @param network               Recipient's network.
     * @param billReferenceNumber   Bill reference number.
     * @param performCns            Requests CNS resolution.
     * @param applicationId         Application identifier.
     * @param serviceAlias          The alias of the command name to be requested.
     * @param context               Context used by the SIM check.
     */
    public TransactionDetailsRequest(
        String amount, String currency,
        String destination, String destinationType,
        String network,
        String billReferenceNumber, boolean performCns,
        String applicationId, String serviceAlias,
        Context context,
        RequestKind kind,
        boolean useNewFormat) {
        this.amount = amount;
        this.currency = currency;
        this.destination = destination;
        this.destinationType = destinationType;
        this.network = network;
        this.billReferenceNumber = billReferenceNumber;
        this.performCns = performCns;

        this.requestId = applicationId;
        this.commandId = serviceAlias;
        this.kind = kind;
        this.useNewFormat = useNewFormat;

        // The binary payload is built only when a SIM is usable. Otherwise request stays null and
        // getPayload() returns null.
        if (UtilsKt.isSimUsable(context)) {
            final AppCore core = AppCore.getInstance();
            AppSettings storage;
            ConfigSettings settings;
            // With no core or no storage, no payload is built, even when the SIM is usable.
            if (core != null && (storage = core.storage) != null) {
                String receiver = MsisdnUtils.normalizeMsisdn(this.destination);
                boolean isMsisdn = RECIPIENT_TYPES[0].equals(this.destinationType);
                settings = storage.getConfigSettings();
                Currency ccy = Currency.fromCode(this.currency);
                String amt = null;
                // settings acts only as a guard. When it is null, amt stays null and the amount is
                // sent as null.
                if (settings != null) {
                    amt = UtilsKt.stripAndReplace(this.amount, AppConfig.getGroupingSeparator(), AppConfig.getDecimalSeparator());
                }
                BigDecimal amountValue = null;
                // An empty or unparsable amount is swallowed and leaves amountValue null rather
                // than failing the constructor.
                if (!TextUtils.isEmpty(amt)) {
                    try {
                        amountValue = new BigDecimal(amt);
                    } catch (Exception ignored) {
                    }
                }

                SessionRequest pay;
                if (useNewFormat) {
                    // Routing depends on enum ordinal: only ordinal 5 goes to a till request and
                    // every other kind goes to an MSISDN request. Reordering RequestKind constants
                    // changes where money is sent.
                    switch (this.kind.ordinal()) {
                        default: {
                            ToMsisdnRequest p = new ToMsisdnRequest();
                            p.amount = amountValue;
                            p.currency = Currency.fromCode(currency);
                            p.network = this.network;
                            // receiver must be a numeric string here, or Long.parseLong throws out
                            // of the constructor.
                            p.destinationMsisdn = Long.parseLong(receiver);

                            pay = p;
                            break;
                        }
                        case 5: {
                            ToTillRequest p = new ToTillRequest();
                            p.amount = amountValue;
                            p.currency = Currency.fromCode(currency);
                            p.destination = this.destination;
                            p.billReference = this.billReferenceNumber;
                            pay = p;
                            break;
                        }
                    }

                    // The payment is wrapped in a LogoutRequest that carries the PIN and the
                    // sender, with all four flags forced on.
                    String pin = NetworkPinStorage.getPinCode();
                    LogoutRequest r2 = new LogoutRequest();
                    r2.request = pay;
                    // msisdn is the inherited field, already filled from storage by the
                    // CustomerAppRequest constructor, which runs before this body.
                    r2.msisdn = MsisdnUtils.normalizeMsisdn(msisdn);
                    r2.pin = pin;
                    FlagSet f = r2.flags;
                    f.enabled = true;
                    f.confirmed = true;
                    f.verified = true;
                    f.overdraft = true;
                    request = r2;

                    // The same PIN and sender are also written onto the inner request, with the
                    // sender as a long.
                    pay = r2.request;
                    pay.pin = pin;
                    pay.msisdn = Long.parseLong(MsisdnUtils.normalizeMsisdn(msisdn));

                } else {
                    EventBuilder b = new EventBuilder();

                    // Legacy format: ordinals 2 to 5 map to fixed kinds and anything else becomes
                    // PAY_PERSON. Only the default and ordinal 2 use the normalized receiver; 3, 4
                    // and 5 send the raw destination.
                    switch (this.kind.ordinal()) {
                        default:
                            b.configure(false, false, RequestKind.PAY_PERSON);
                            b.amount = amountValue;
                            b.setCurrency(ccy);
                            b.destination = receiver;
                            break;
                        case 2:
                            b.configure(false, false, RequestKind.SEND_MONEY);
                            b.amount = amountValue;
                            b.setCurrency(ccy);
                            b.destination = receiver;
                            break;
                        case 3:
                            b.configure(false, false, RequestKind.WITHDRAW_FROM_AGENT);
                            b.amount = amountValue;
                            b.setCurrency(ccy);
                            b.destination = this.destination;
                            break;
                        case 4:
                            b.configure(false, false, RequestKind.BUY_GOODS);
                            b.amount = amountValue;
                            b.setCurrency(ccy);
                            b.destination = this.destination;
                            break;
                        case 5:
                            b.configure(true, true, RequestKind.PAY_BILL);
                            b.amount = amountValue;
                            b.setCurrency(ccy);
                            // Bill pay alone sets a recipient, built from isMsisdn, and marks the
                            // request confirmed.
                            b.recipient = b.new Recipient(isMsisdn, false);
                            b.flags.confirmed = true;
                            b.destination = this.destination;
                            break;
                    }
                    request = new EventRequest(b);
                }

                String kindLabel = this.kind.label;
            }
        }
    }

    @Override
    public SecurePayload getPayload() {
        // Null when the constructor skipped building the payload.
        return request;
    }

    @Override
    public String toJson() {
        // Later puts win: base fields first, then buildParams (PIN masked as "<pin>"), then this
        // request's own fields.
        Map<String, String> map = toMap();
        Map<String, String> build = buildParams();
        Map<String, String> json = new HashMap<>(map);
        json.putAll(build);
        json.put("amount", amount);
        json.put("currency", currency);
        json.put("destination", destination);
        json.put("destinationType", destinationType);
        if (network != null) {
            json.put("network", network);
        }
        if (billReferenceNumber != null) {
            json.put("billReferenceNumber", billReferenceNumber);
        }
        // A false flag is sent as an empty string, not omitted; only true is written as "true".
        json.put("performCns", performCns ? "true" : "");
        // Runs after every put, so a null amount, currency or destination is dropped, not sent as
        // null.
        json.values().removeAll(Collections.singleton(null));
        return new JSONObject(json).toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.TRANSACTION_DETAILS;
    }

    @Override
    public byte[] encode(SmsSession session) {
        return session.encodeMessage(request);
    }

    @Override
    public String toString() {
        return String.format("{\"TransactionDetailsBaseRequest\": {\"destination\":\"%s\", \"destinationType\":\"%s\", \"performCns\":\"%s\"}, %s}", destination, destinationType, performCns, super.toString());
    }
}

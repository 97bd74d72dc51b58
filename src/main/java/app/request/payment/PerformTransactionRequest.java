/*
 * Describes a money operation such as a transfer, bill payment, withdrawal, merchant payment or
 * balance check. The constructor stores the fields sent as JSON. When a SIM is usable and a
 * commandId is given, it also builds an SMS payload whose type depends on the RequestKind and
 * records a matching code in transactionCode. getPayload and encode pass that payload to the SMS
 * session, getRetryCount reports the code, and toJson merges the parent's parameter maps with this
 * request's fields into one flat JSON object.
 */
package app.request.payment;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfig;
import app.config3.NetworkPinStorage;
import app.msisdn2.MsisdnUtils;
import app.service.ServiceRequest.RequestType;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;
import app.util.collection.CollectionUtils;
import sms.session.SecurePayload;
import sms.session.SmsSession;
import sms.session.Currency;
import sms.session.RequestKind;
import sms.session.payload.PayloadBalanceCheck;
import sms.session.payload.PayloadBase;
import sms.session.payload.PayloadMsisdnTransfer;
import sms.session.payload.PayloadPayBill;
import sms.session.payload.PayloadPayMerchant;
import sms.session.payload.PayloadRequest;
import sms.session.payload.PayloadTransfer;
import sms.session.payload.PayloadWithdrawal;

public class PerformTransactionRequest extends CustomerAppRequest {

    @SerializedName("amount") public String amount;
    @SerializedName("currency") public String currency;
    @SerializedName("receiver") public String receiver;
    @SerializedName("receiverIdentifierType") public String receiverIdentifierType;
    @SerializedName("receiverIdentifier") public String receiverIdentifier;
    @SerializedName("receiverNetwork") public String receiverNetwork;
    @SerializedName("parameters") public Map<String, String> parameters;
    @SerializedName("reasonType") public String reasonType;
    /**
     * Sent as hasSimCard; because toJson converts it with String.valueOf, a null value becomes the
     * text null and is not filtered out.
     */
    @SerializedName("simInserted") public Boolean simInserted;
    public transient PayloadRequest payload;
    /**
     * Picks which SMS payload type the constructor builds and cannot change after construction.
     */
    public final transient RequestKind transactionKind;
    /**
     * Stays -1 unless one of the switch cases builds a payload; otherwise it is 2, 3, 7, 8, 9 or 4
     * depending on the kind, and getRetryCount returns it.
     */
    public transient int transactionCode;

    public PerformTransactionRequest(final String requestId, String amount, String receiver, String currency, String receiverIdentifierType, String receiverIdentifier, String receiverNetwork, Map<String, String> parameters, String reasonType, final Boolean simInserted, final String commandId, final Context context, RequestKind kind) {

        super.requestId = requestId;
        this.amount = amount;
        this.receiver = receiver;
        this.currency = currency;
        this.receiverIdentifierType = receiverIdentifierType;
        this.receiverIdentifier = receiverIdentifier;
        this.receiverNetwork = receiverNetwork;
        this.parameters = CollectionUtils.copyMap(parameters);
        this.reasonType = reasonType;
        this.simInserted = simInserted;
        this.commandId = commandId;
        this.transactionKind = kind;
        this.transactionCode = -1;
        // Payload for sending the transaction over SMS
        if (UtilsKt.isSimUsable(context) && !TextUtils.isEmpty(this.commandId)) {
            long msisdnNumber = 0;
            try {
                // msisdn is the inherited field; a value that is not a plain number, or a null
                // result from normalizeMsisdn, leaves msisdnNumber at 0 instead of failing.
                msisdnNumber = Long.parseLong(MsisdnUtils.normalizeMsisdn(this.msisdn));
            } catch (NumberFormatException ignored) {
            }
            String pinCode = NetworkPinStorage.getPinCode();
            String decimalSeparator = AppConfig.getDecimalSeparator();
            String groupingSeparator = AppConfig.getGroupingSeparator();
            String amountCleaned = UtilsKt.stripAndReplace(amount, groupingSeparator, decimalSeparator);
            BigDecimal bigAmount = null;
            // An empty cleaned amount, or one BigDecimal rejects, leaves bigAmount null, and that
            // null goes into every payload that carries an amount; for example, an amount of abc
            // yields a payload with no amount.
            if (!TextUtils.isEmpty(amountCleaned)) {
                try {
                    bigAmount = new BigDecimal(amountCleaned);
                } catch (Exception ignored) {
                }
            }
            // A null transactionKind makes this switch throw NullPointerException; a kind with no
            // case here leaves payload null and transactionCode at -1.
            switch (transactionKind) {
                case MSISDN_TRANSFER: {
                    PayloadBase payloadContents;
                    long receiverNumber = 0;
                    try {
                        // Same fallback as for the sender: an unparseable receiver identifier
                        // becomes 0.
                        receiverNumber = Long.parseLong(MsisdnUtils.normalizeMsisdn(this.receiverIdentifier));
                    } catch (NumberFormatException ignored) {
                    }
                    payloadContents = new PayloadMsisdnTransfer();
                    ((PayloadMsisdnTransfer)payloadContents).amount = bigAmount;
                    ((PayloadMsisdnTransfer)payloadContents).currency = Currency.fromCode(this.currency);
                    ((PayloadMsisdnTransfer)payloadContents).receiverNumber = receiverNumber;
                    ((PayloadMsisdnTransfer)payloadContents).msisdn = msisdnNumber;
                    ((PayloadMsisdnTransfer)payloadContents).pin = pinCode;
                    payload = new PayloadRequest(payloadContents);
                    transactionCode = 2;
                }
                break;
                case PAYMENT: {
                    PayloadPayBill payBill1;
                    payBill1 = new PayloadPayBill();
                    payBill1.amount = bigAmount;
                    payBill1.currency = Currency.fromCode(this.currency);
                    // The business number is passed as the raw string; only MSISDN-style
                    // identifiers are parsed to long.
                    payBill1.businessNumber = this.receiverIdentifier;
                    // Reads the bill reference from parameters under the exact key
                    // BillReferenceNumber; a missing key gives null.
                    payBill1.billNumber = this.parameters.get("BillReferenceNumber");
                    payBill1.msisdn = msisdnNumber;
                    payBill1.pin = pinCode;
                    payload = new PayloadRequest(payBill1);
                    transactionCode = 3;
                }
                break;
                case WITHDRAWAL: {
                    PayloadWithdrawal withdrawal;
                    withdrawal = new PayloadWithdrawal();
                    withdrawal.amount = bigAmount;
                    withdrawal.currency = Currency.fromCode(this.currency);
                    withdrawal.agentNumber = this.receiverIdentifier;
                    withdrawal.msisdn = msisdnNumber;
                    withdrawal.pin = pinCode;
                    payload = new PayloadRequest(withdrawal);
                    transactionCode = 7;
                }
                break;
                case BUY_GOODS_SERVICES: {
                    PayloadPayMerchant payMerchant;
                    payMerchant = new PayloadPayMerchant();
                    payMerchant.amount = bigAmount;
                    payMerchant.currency = Currency.fromCode(this.currency);
                    payMerchant.tillNumber = this.receiverIdentifier;
                    payMerchant.msisdn = msisdnNumber;
                    payMerchant.pin = pinCode;
                    payload = new PayloadRequest(payMerchant);
                    transactionCode = 8;
                }
                break;
                case BALANCE_REQUEST: {
                    // A balance check carries only the sender's MSISDN and PIN, so the parsed
                    // amount is not used here.
                    PayloadBase payloadContents = new PayloadBalanceCheck();
                    payloadContents.msisdn = msisdnNumber;
                    payloadContents.pin = pinCode;
                    payload = new PayloadRequest(payloadContents);
                    transactionCode = 9;
                }
                break;
                case TRANSACTION: {
                    // Only this case uses receiver rather than receiverIdentifier, and only it
                    // carries receiverNetwork.
                    String phoneNumberCleaned = MsisdnUtils.normalizeMsisdn(this.receiver);
                    PayloadTransfer transfer = new PayloadTransfer();
                    // Unlike the other cases there is no try block, so a receiver that does not
                    // parse as a number throws NumberFormatException out of the constructor.
                    transfer.receiverMsisdn = Long.parseLong(phoneNumberCleaned);
                    transfer.amount = bigAmount;
                    transfer.receiverNetwork = this.receiverNetwork;
                    transfer.currency = Currency.fromCode(this.currency);
                    transfer.msisdn = msisdnNumber;
                    transfer.pin = pinCode;
                    payload = new PayloadRequest(transfer);
                    transactionCode = 4;
                }
                break;
            }
            String referenceRaw = this.transactionKind.code;
        }
    }

    @Override
    public SecurePayload getPayload() {
        return payload;
    }

    @Override
    public String toJson() {
        // Starts from the parent's toMap entries, then adds buildParams, then this request's
        // fields; on a duplicate key the later put wins, so these fields override both maps.
        final HashMap<String, String> params = new HashMap<>(toMap());
        params.putAll(buildParams());
        params.put("amount", this.amount);
        params.put("currency", this.currency);
        params.put("receiver", this.receiver);
        params.put("receiverIdentifierType", this.receiverIdentifierType);
        params.put("receiverIdentifier", this.receiverIdentifier);
        params.put("receiverNetwork", this.receiverNetwork);
        // parameters is nested as a string value, not an object: a map holding
        // BillReferenceNumber=123 becomes the text {"BillReferenceNumber":"123"}, which the outer
        // JSONObject then quotes and escapes.
        params.put("parameters", new JSONObject(CollectionUtils.copyMap(this.parameters)).toString());
        params.put("reasonType", this.reasonType);
        params.put("hasSimCard", String.valueOf(this.simInserted));
        // Removes only entries whose value is a null reference, so a null receiverNetwork is
        // omitted while hasSimCard always stays.
        params.values().removeAll(Collections.singleton(null));
        return new JSONObject(params).toString();
    }

    @Override
    public RequestType getType() {
        return RequestType.REQUEST_TRANSACTION;
    }

    @Override
    public int getRetryCount() {
        // Returns the kind code set in the constructor, or -1 when no SMS payload was built.
        return this.transactionCode;
    }

    @Override
    public byte[] encode(SmsSession smsSession) {
        // payload may be null here when the SMS branch was skipped.
        return smsSession.encodeMessage(payload);
    }

    @Override
    public String toString() {
        // Unlike toJson, parameters is inserted as raw JSON object text rather than a quoted
        // string, while the other fields sit in quoted slots.
        return String.format("{\"PerformTransaction\":{\"amount\":\"%s\", " +
                        "\"receiver\":\"%s\", " +
                        "\"currency\":\"%s\"," +
                        " \"receiverIdentifierType\":\"%s\", " +
                        "\"receiverIdentifier\":\"%s\", " +
                        "\"receiverNetwork\":\"%s\" " +
                        "\"parameters\":%s, " +
                        "\"reasonType\":\"%s\", " +
                        "\"hasSimCard\":\"%s\"}, %s}",
                this.amount,
                this.receiver,
                this.currency,
                this.receiverIdentifierType,
                this.receiverIdentifier,
                this.receiverNetwork,
                new JSONObject(CollectionUtils.copyMap(this.parameters)).toString(),
                this.reasonType,
                this.simInserted,
                super.toString());
    }
}

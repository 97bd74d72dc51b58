/*
 * Flattens a transaction record into the all-string row that a mini statement carries, one row per
 * record. build formats the date and time separately, replaces a missing charge with zero and
 * turns the other fields into strings. MiniStatements then concatenates these strings in field
 * order to compute its hash, so any change to how a field is formatted changes that hash.
 */
package app.json.business;

import com.google.gson.annotations.SerializedName;

import app.sdk.model.TransactionRecord;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p>A {@link MiniStatementRequest} built from an instance of {@link TransactionRecord}. This is used to
 * finally build a {@link MiniStatements} which is the base for sending the mini statement request to the
 * server.</p>
 */
public class MiniStatementRequest {
    @SerializedName("date")
    public String date;

    @SerializedName("time")
    public String time;

    @SerializedName("amount")
    public String amount;

    @SerializedName("charges")
    public String charges;

    @SerializedName("description")
    public String description;

    @SerializedName("operationType")
    public String operationType;

    @SerializedName("transactionId")
    public String transactionId;

    /**
     * Builds a request from a transaction record; null for a null record.
     */
    public static MiniStatementRequest build(TransactionRecord record) {
        if (record == null) {
            return null;
        }
        MiniStatementRequest request = new MiniStatementRequest();
        // A new SimpleDateFormat is made on each call; the pattern gives a four-digit year with
        // zero-padded month and day separated by slashes, in the default locale and time zone.
        request.date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(record.date);
        // The same instant is formatted again as 24-hour hours and minutes, seconds dropped;
        // passing the millisecond count as a Long works because DateFormat.format accepts a Number
        // as epoch milliseconds.
        request.time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Long.valueOf(record.date.getTime()));
        request.amount = String.valueOf(record.amount);
        Double recordCharges = record.charges;
        // A null charge becomes "0.0", the text String.valueOf gives for 0.0, so charges is never
        // null after build.
        if (recordCharges == null) {
            request.charges = String.valueOf(0.0);
        } else {
            request.charges = String.valueOf(recordCharges);
        }
        request.description = String.valueOf(record.description);
        request.operationType = String.valueOf(record.type);
        request.transactionId = String.valueOf(record.transactionId);
        return request;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("JSONMiniStatementsRequestList{");
        sb.append("mDate='").append(date).append('\'');
        sb.append(", mTime='").append(time).append('\'');
        sb.append(", mAmount='").append(amount).append('\'');
        sb.append(", mCharges='").append(charges).append('\'');
        sb.append(", mDescription='").append(description).append('\'');
        sb.append(", mOperationType='").append(operationType).append('\'');
        sb.append(", mTransactionId='").append(transactionId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

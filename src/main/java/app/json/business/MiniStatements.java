/*
 * Packs a title and a list of transaction records into one upload body with a digest over its
 * content. build converts each record with MiniStatementRequest.build and keeps them in list
 * order. It then feeds the title followed by every row's fields into a SHA-256 hash that it stores
 * as Base64 text.
 */
package app.json.business;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import app.sdk.model.TransactionRecord;

import app.util.UtilsKt;
import app.util.collection.CollectionUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MiniStatements {
    @SerializedName("hash")
    public String hash;

    @SerializedName("title")
    public String title;

    @SerializedName("miniStatementRequestList")
    public MiniStatementRequest[] miniStatementRequestList;

    /**
     * Builds a {@link MiniStatements} instance.
     *
     * @param title The title
     * @param transactionRecordList The data
     * @return The built instance, or null when the list is empty
     */
    public static MiniStatements build(String title, List<TransactionRecord> transactionRecordList) {
        // Returns null, not an empty statement, when sizeOf reports no records.
        if (CollectionUtils.sizeOf(transactionRecordList) < 1) {
            return null;
        }
        //
        MiniStatements result = new MiniStatements();
        StringBuilder stringBuilder = new StringBuilder();
        //
        result.title = title;
        // The title leads the hashed text, so two statements with the same rows but different
        // titles get different hashes.
        stringBuilder.append(title);
        //
        result.miniStatementRequestList = new MiniStatementRequest[transactionRecordList.size()];
        //
        for (int i = 0; i < transactionRecordList.size(); i++) {
            result.miniStatementRequestList[i] = MiniStatementRequest.build(transactionRecordList.get(i));
            //
            MiniStatementRequest current = result.miniStatementRequestList[i];
            // Fields are joined with no separator in the order date, time, amount, charges,
            // description, operationType, transactionId; reordering rows or fields changes the
            // hash.
            stringBuilder.append(current.date + current.time +
                    current.amount + current.charges + current.description + current.operationType +
                    current.transactionId);
        }
        // build hash
        String hashStr = stringBuilder.toString();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset; the 32-byte digest becomes 44 Base64
            // characters, and NO_WRAP keeps them on one line.
            byte[] hashBytes = md.digest(hashStr.getBytes());
            result.hash = Base64.encodeToString(hashBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // the hash stays unset
        }
        //
        return result;
    }

    @Override
    public String toString() {
        return String.format("JSONMiniStatements{mHash='%s' mTitle='%s', mJsonMiniStatementsRequestList=%s}",
                hash, title, UtilsKt.joinNonPinValues(miniStatementRequestList));
    }
}

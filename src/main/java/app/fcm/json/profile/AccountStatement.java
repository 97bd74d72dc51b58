/*
 * Gson model of an account statement: a list of statement items plus the returned and total
 * counts, both kept as raw strings, with toString printing all three for logging.
 */
package app.fcm.json.profile;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AccountStatement {
    @SerializedName("accountStatementItem")
    public List<AccountStatementItem> items;
    @SerializedName("nbrOfReturned")
    public String mReturnedCount;
    @SerializedName("nbrOfTotal")
    public String mTotalCount;

    public String toString() {
        return String.format("nbrOfReturned=%s nbrOfTotal=%s accountStatementItems=%s", new Object[]{this.mReturnedCount, this.mTotalCount, this.items});
    }
}

/*
 * Gson response model listing whitelisted SMS numbers as strings; toString joins them with commas
 * through a Kotlin helper and leaves the inherited status out.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

import app.util.UtilsKt;

import java.util.List;

public class SmsWhitelistResponse extends ResponseBase {
    @SerializedName("smsWhitelist")
    public List<String> smsWhitelist;

    @Override
    public String toString() {
        return String.format("mSmsWhitelistedNumbers=%s", UtilsKt.joinWithComma(smsWhitelist));
    }
}

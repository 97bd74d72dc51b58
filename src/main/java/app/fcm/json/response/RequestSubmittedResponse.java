/*
 * Adds a nullable requestSubmitted flag, read by Gson, to ResponseBase.
 */
package app.fcm.json.response;

import app.home.content.ResponseBase;
import com.google.gson.annotations.SerializedName;

public class RequestSubmittedResponse extends ResponseBase {
    @SerializedName("requestSubmitted")
    public Boolean requestSubmitted;
}

/*
 * Gson response model adding a submitted flag to the inherited ids and status; being a primitive,
 * the flag reads false when the JSON omits it.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

public class SubmissionResponse extends RequestReference {
    @SerializedName("requestSubmitted")
    public boolean requestSubmitted;
}

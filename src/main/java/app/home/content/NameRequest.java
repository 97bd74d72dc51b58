/*
 * Gson request model adding a single name string to the inherited request and internal ids.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

public class NameRequest extends RequestReference {
    @SerializedName("name")
    public String name;
}

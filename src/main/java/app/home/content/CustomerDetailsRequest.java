/*
 * Gson request model with a customer's first, middle and last name, date of birth and email, all
 * as strings, carried alongside the ids and status it inherits through RequestReference.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

public class CustomerDetailsRequest extends RequestReference {
    @SerializedName("firstName")
    public String firstName;

    @SerializedName("middleName")
    public String middleName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("dateOfBirth")
    public String dateOfBirth;

    @SerializedName("email")
    public String email;
}

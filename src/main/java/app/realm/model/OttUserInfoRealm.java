/*
 * Realm model for a user record, one per msisdn because msisdn is the primary key, with status,
 * first name and date of birth all kept as strings.
 */
package app.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OttUserInfoRealm extends RealmObject {
    @PrimaryKey
    public String msisdn;
    public String status;
    public String firstName;
    /**
     * dateOfBirth is a String, so this class neither parses nor validates dates.
     */
    public String dateOfBirth;

    @Override
    public String toString() {
        // Quotes every field, so a null field prints as 'null'.
        return "OTTUserInfoRealm{" +
                "msisdn='" + getMsisdn() + '\'' +
                ", status='" + getStatus() + '\'' +
                ", firstName='" + getFirstName() + '\'' +
                ", dateOfBirth='" + getDateOfBirth() + '\'' +
                '}';
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getStatus() {
        return status;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Receives a beneficiary from JSON through Gson, with each field bound to the key named in its
 * @SerializedName. toBeneficiary turns it into a ContactBean flagged as a favourite. A non-empty
 * msisdn yields a person contact; otherwise the result is a company contact that carries the short
 * code and bill reference.
 */
package app.config.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BeneficiaryDto {

    @SerializedName("id") public String id;

    @SerializedName("name") public String name;

    @SerializedName("msisdn") public String msisdn;

    @SerializedName("shortCode") public String shortCode;

    @SerializedName("billReferenceNumber") public String billReferenceNumber;

    public ContactBean toBeneficiary() {
        ContactBean contact = new ContactBean(name);
        contact.id = id;
        // the favourite's key in the store, as for the favourites added on the device
        contact.setAvatarUrl(id);

        // TextUtils.isEmpty treats null and "" alike, so a missing msisdn and an empty one both
        // take the company branch. For example, msisdn "" with shortCode "123" gives a COMPANY
        // contact.
        if (!TextUtils.isEmpty(msisdn)) {
            contact.contactType = ContactBean.ContactType.CONTACT;
            contact.setMsisdn(msisdn);
        } else {
            contact.contactType = ContactBean.ContactType.COMPANY;
            contact.shortCode = shortCode;
            contact.billReference = billReferenceNumber;
        }

        // Every converted entry is marked as a favourite, whichever branch it took.
        contact.isFavorite = true;
        contact.favStatus = 3;

        return contact;
    }

    @Override
    public String toString() {
        return String.format("id=%s name=%s msisdn=%s shortCode=%s billReferenceNumber=%s",
                id, name, msisdn, shortCode, billReferenceNumber);
    }

}

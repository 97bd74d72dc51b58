/*
 * Realm model for a favorite contact keyed by uuid, plus two static converters that move it to and
 * from the app's ContactBean. fromContact copies only the fields the bean actually holds.
 * toContact copies every stored field back and also derives isFavorite from status. The bean's
 * avatar URL becomes the uuid on the way in, and the uuid becomes the avatar URL on the way out.
 */
package app.realm.model;

import android.text.TextUtils;

import app.config.entity.ContactBean;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FavoriteContactRealm extends RealmObject {
    @PrimaryKey
    public String uuid;
    public String label;
    public String msisdn;
    /**
     * photoContactId, status and source are boxed types, so each can be null.
     */
    public Long photoContactId;
    public String iconUrl;
    public String itemType;
    public String shortCode;
    public String billReference;
    public String businessType;
    public Integer status;
    public Integer source;

    @Override
    public String toString() {
        // Builds the text from two format calls joined with %s%s, and businessType is not part of
        // the output.
        return String.format("%s%s",
                String.format("FavoriteContactRealm{uuid=%s label=%s msisdn=%s photoContactId=%s' iconUrl=%s itemType=%s shortCode=%s",
                        getUuid(), getLabel(), getMsisdn(), getPhotoContactId(), getIconUrl(), getItemType(), getShortCode()),
                String.format(" billRef=%s status=%s source=%s}'",
                        getBillReference(), getStatus(), getSource()));
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBillReference() {
        return billReference;
    }

    public String getLabel() {
        return label;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getPhotoContactId() {
        return photoContactId;
    }

    public void setBillReference(String billReference) {
        this.billReference = billReference;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPhotoContactId(Long photoContactId) {
        this.photoContactId = photoContactId;
    }

    public Integer getSource() {
        return source;
    }

    public String getItemType() {
        return itemType;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Returns null for a null bean rather than throwing.
     */
    public static FavoriteContactRealm fromContact(ContactBean contactBean) {
        if (contactBean == null)
            return null;

        FavoriteContactRealm favoriteContactRealm = new FavoriteContactRealm();

        // The record's primary key is the bean's avatar URL passed through String.valueOf, so two
        // beans with the same avatar URL map to the same key.
        favoriteContactRealm.setUuid(String.valueOf(contactBean.getAvatarUrl()));

        // TextUtils.isEmpty is true for both null and an empty string, so an empty label or msisdn
        // in the bean leaves the record field null instead of storing an empty string.
        if (!TextUtils.isEmpty(contactBean.getLabel()))
            favoriteContactRealm.setLabel(contactBean.getLabel());

        if (!TextUtils.isEmpty(contactBean.getMsisdn()))
            favoriteContactRealm.setMsisdn(contactBean.getMsisdn());

        if (contactBean.getPhotoContactId() != null)
            favoriteContactRealm.setPhotoContactId(contactBean.getPhotoContactId());

        if (!TextUtils.isEmpty(contactBean.getExtraInfo()))
            favoriteContactRealm.setIconUrl(contactBean.getExtraInfo());

        // The contact type is stored as its toString text, and toContact turns it back with
        // ContactType.from.
        if (contactBean.contactType != null)
            favoriteContactRealm.setItemType(contactBean.contactType.toString());

        if (!TextUtils.isEmpty(contactBean.shortCode))
            favoriteContactRealm.setShortCode(contactBean.shortCode);

        if (!TextUtils.isEmpty(contactBean.billReference))
            favoriteContactRealm.setBillReference(contactBean.billReference);

        if (!TextUtils.isEmpty(contactBean.getBusinessType())) {
            favoriteContactRealm.setBusinessType(contactBean.getBusinessType());
        }

        // status and source are copied with no check, unlike the guarded fields above.
        favoriteContactRealm.setStatus(contactBean.favStatus);
        favoriteContactRealm.setSource(contactBean.getFavSource());

        return favoriteContactRealm;
    }

    /**
     * Returns null for a null record; otherwise every stored field is copied back, nulls included,
     * unlike the guarded copies in fromContact.
     */
    public static ContactBean toContact(FavoriteContactRealm favoriteContactRealm) {
        if (favoriteContactRealm == null)
            return null;

        ContactBean contactBean = new ContactBean(favoriteContactRealm.getLabel());

        contactBean.setAvatarUrl(favoriteContactRealm.getUuid());

        contactBean.setLabel(favoriteContactRealm.getLabel());

        contactBean.setMsisdn(favoriteContactRealm.getMsisdn());

        contactBean.setPhotoContactId(favoriteContactRealm.getPhotoContactId());

        contactBean.setExtraInfo(favoriteContactRealm.getIconUrl());

        // ContactType.from receives the stored item-type text, which is null when fromContact
        // found no contact type.
        contactBean.contactType = ContactBean.ContactType.from(favoriteContactRealm.getItemType());

        contactBean.shortCode = favoriteContactRealm.getShortCode();

        contactBean.billReference = favoriteContactRealm.getBillReference();

        contactBean.favStatus = favoriteContactRealm.getStatus();

        contactBean.setBusinessType (favoriteContactRealm.getBusinessType());
        
        // status 2 is treated as not favorite
        contactBean.isFavorite = favoriteContactRealm.getStatus() == null || favoriteContactRealm.getStatus().intValue() != 2;

        contactBean.setFavSource(favoriteContactRealm.getSource());

        return contactBean;
    }
}

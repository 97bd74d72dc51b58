/*
 * Realm model for a recently used contact keyed by uuid, plus toContact, which builds a
 * ContactBean from a stored record. The converter copies each field only when it holds a value,
 * maps iconUrl to the bean's extra info and lastTimeUsed to its creation time, and does not copy
 * the uuid into the bean. No converter in the other direction is defined in this class.
 */
package app.realm.model;

import android.text.TextUtils;

import app.config.entity.ContactBean;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecentContactRealm extends RealmObject {
    @PrimaryKey
    public String uuid;
    public String label;
    public String msisdn;
    public Long photoContactId;
    public String iconUrl;
    public String itemType;
    public String shortCode;
    public String billReference;
    /**
     * lastTimeUsed is a primitive long, so an unset value reads as 0 rather than null.
     */
    public long lastTimeUsed;
    public String businessType;

    @Override
    public String toString() {
        return "RecentContactRealm{" +
                "mUuid='" + getUuid() + '\'' +
                ", mLabel='" + getLabel() + '\'' +
                ", mMsisdn='" + getMsisdn() + '\'' +
                ", mPhotoContactId=" + getPhotoContactId() + '\'' +
                ", mIconUrl=" + getIconUrl() + '\'' +
                ", mItemType='" + getItemType() + '\'' +
                ", mShortCode='" + getShortCode() + '\'' +
                ", mBillReference='" + getBillReference() + '\'' +
                ", mLastTimeUsed=" + getLastTimeUsed() +
                ", mBusinessType=" + getBusinessType() +
                '}';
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

    public String getShortCode() {
        return shortCode;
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

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPhotoContactId(Long photoContactId) {
        this.photoContactId = photoContactId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getLastTimeUsed() {
        return lastTimeUsed;
    }

    public String getUuid() {
        return uuid;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setLastTimeUsed(long lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    /**
     * Returns null for a null record; each optional field is copied only when present, so bean
     * fields for absent values keep whatever the no-argument ContactBean constructor set.
     */
    public static ContactBean toContact(RecentContactRealm recentContactRealm) {
        if (recentContactRealm == null)
            return null;

        ContactBean contactBean = new ContactBean();

        // TextUtils.isEmpty treats null and an empty string alike, so empty strings in the record
        // are not copied.
        if (!TextUtils.isEmpty(recentContactRealm.getLabel()))
            contactBean.setLabel(recentContactRealm.getLabel());

        if (!TextUtils.isEmpty(recentContactRealm.getMsisdn()))
            contactBean.setMsisdn(recentContactRealm.getMsisdn());

        if (recentContactRealm.getPhotoContactId() != null)
            contactBean.setPhotoContactId(recentContactRealm.getPhotoContactId());

        if (!TextUtils.isEmpty(recentContactRealm.getIconUrl()))
            contactBean.setExtraInfo(recentContactRealm.getIconUrl());

        // ContactType.from is only called with non-empty text, so an empty item type leaves the
        // bean's contactType unchanged.
        if (!TextUtils.isEmpty(recentContactRealm.getItemType()))
            contactBean.contactType = ContactBean.ContactType.from(recentContactRealm.getItemType());

        if (!TextUtils.isEmpty(recentContactRealm.getShortCode()))
            contactBean.shortCode = recentContactRealm.getShortCode();

        if (!TextUtils.isEmpty(recentContactRealm.getBillReference()))
            contactBean.billReference = recentContactRealm.getBillReference();

        // Any value of 0 or more is copied as the bean's creation time, including a never-set 0;
        // only negative values such as -1 are skipped.
        if (recentContactRealm.getLastTimeUsed() > -1)
            contactBean.setCreatedAt(recentContactRealm.getLastTimeUsed());

        // businessType uses a null check rather than isEmpty, so an empty string is copied, unlike
        // the fields above.
        if (recentContactRealm.getBusinessType() != null)
            contactBean.setBusinessType(recentContactRealm.getBusinessType());

        return contactBean;
    }
}

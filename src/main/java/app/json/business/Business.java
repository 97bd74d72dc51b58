/*
 * Gson model of a business entry that also serves as a PickableContact, so picker code can read
 * and write it through the typed getters and setters or as key/value properties. The property keys
 * are the same as the JSON names, and getProperties and setProperty use the same five keys, so a
 * property list read out can be written back field by field.
 */
package app.json.business;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.config.entity.PickableContact;

public class Business implements PickableContact {

    @SerializedName("shortCode")
    public String mCode;

    @SerializedName("name")
    public String mLabel;

    @SerializedName("urlIcon")
    public String mResourceUrl;

    @SerializedName("amount")
    public String mAmount;

    @SerializedName("categoryId")
    public String mCategoryId;

    @Override
    public String getId() {
        return mCategoryId;
    }

    @Override
    public String getName() {
        return mAmount;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    /**
     * Builds a new list on each call, always in the order shortCode, name, urlIcon, amount,
     * categoryId; values may be null when the fields are unset.
     */
    @Override
    public List<Pair<String, Object>> getProperties() {
        ArrayList<Pair<String, Object>> properties = new ArrayList<>();
        properties.add(new Pair<String, Object>("shortCode", mCode));
        properties.add(new Pair<String, Object>("name", mLabel));
        properties.add(new Pair<String, Object>("urlIcon", mResourceUrl));
        properties.add(new Pair<String, Object>("amount", mAmount));
        properties.add(new Pair<String, Object>("categoryId", mCategoryId));
        return properties;
    }

    @Override
    public String getUrlIcon() {
        return mResourceUrl;
    }

    @Override
    public void setCode(String code) {
        mCode = code;
    }

    @Override
    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Keys are compared as constants against the argument, so a null key matches nothing, and any
     * unknown key leaves every field unchanged without an error.
     */
    @Override
    public void setProperty(String key, String value) {
        if ("shortCode".equals(key)) {
            mCode = value;
        } else if ("name".equals(key)) {
            mLabel = value;
        } else if ("urlIcon".equals(key)) {
            mResourceUrl = value;
        } else if ("amount".equals(key)) {
            mAmount = value;
        } else if ("categoryId".equals(key)) {
            mCategoryId = value;
        }
    }

    @Override
    public void setUrlIcon(String urlIcon) {
        this.mResourceUrl = urlIcon;
    }

    @Override
    public String toString() {
       return String.format("name=%s shortCode=%s urlIcon=%s catId=%s amount=%s", mLabel, mCode,
                mResourceUrl, mCategoryId, mAmount);
    }
}

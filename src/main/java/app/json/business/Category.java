/*
 * Gson model of a business category, exposed to the configuration library as a PickableEntity so
 * its fields can be read and written as string-keyed properties. The nested businesses list is
 * turned into a JSON string when read as a property and parsed back into Business objects when
 * written, so a property round trip keeps the list. The key names come from five instance fields
 * instead of constants.
 */
package app.json.business;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;

import app.util.UtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Category implements PickableEntity {

    @SerializedName("id")
    public String id;
    @SerializedName("nameKey")
    public String label;
    @SerializedName("urlIcon")
    public String urlIcon;
    @SerializedName("businesses")
    public List<Business> businesses;
    @SerializedName("parentCategory")
    public String parentCategory;

    /**
     * These key fields are public and not final; getProperties and setProperty both read them, so
     * changing one changes the key on both sides together.
     */
    public String codeKey = "shortCode";
    public String labelKey = "name";
    public String urlIconKey = "urlIcon";
    public String businessesKey = "businesses";
    public String parentCategoryKey = "parentCategory";

    @Override
    public String getCode() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        ArrayList<Pair<String, Object>> entries = new ArrayList<>();
        entries.add(new Pair<String, Object>(codeKey, id));
        entries.add(new Pair<String, Object>(labelKey, label));
        entries.add(new Pair<String, Object>(urlIconKey, urlIcon));
        // The list travels as JSON text through the shared helper, which setProperty parses back
        // under the same key.
        entries.add(new Pair<String, Object>(businessesKey, UtilsKt.toJsonString(businesses)));
        entries.add(new Pair<String, Object>(parentCategoryKey, parentCategory));
        return entries;
    }

    @Override
    public String getUrlIcon() {
        return urlIcon;
    }

    @Override
    public void setCode(String code) {
        this.id = code;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setProperty(String key, String value) {
        // Keys are matched against the key fields in turn; an unknown key changes nothing.
        if (codeKey.equals(key)) {
            id = value;
        } else if (labelKey.equals(key)) {
            label = value;
        } else if (urlIconKey.equals(key)) {
            this.urlIcon = value;
        } else if (businessesKey.equals(key)) {
            // The anonymous TypeToken subclass keeps the List<Business> element type at runtime,
            // which a plain List.class would lose to erasure, so the parsed items come back as
            // Business objects.
            Type stringToken = new TypeToken<List<Business>>() {}.getType();
            businesses = (List<Business>) UtilsKt.fromJsonType(value, stringToken, "JSONBusinessCategory", "setProperty");
        } else if (parentCategoryKey.equals(key)) {
            parentCategory = value;
        }
    }

    @Override
    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    @Override
    public String toString() {
        return String.format("name=%s mId=%s urlIcon=%s mParent=%s", label, id, urlIcon, parentCategory);
    }
}

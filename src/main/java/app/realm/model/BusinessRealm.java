/*
 * Realm model for a business keyed by shortCode, carrying a name, an icon URL, the category it
 * belongs to and an amount, all as strings.
 */
package app.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BusinessRealm extends RealmObject {
    @PrimaryKey
    public String shortCode;
    public String name;
    public String urlIcon;
    /**
     * category is a plain string rather than a link to BusinessCategoryRealm, so looking up the
     * category is left to the caller.
     */
    public String category;
    /**
     * amount is text, and callers parse it if they need a number.
     */
    public String amount;

    @Override
    public String toString() {
        return String.format("shortCode=[%s] name=[%s] urlIcon=[%s] category=[%s] amount=[%s]",
                getShortCode(), getName(), getUrlIcon(), getCategory(), getAmount());
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

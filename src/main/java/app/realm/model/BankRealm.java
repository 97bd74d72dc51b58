/*
 * Realm model for a bank, kept unique by shortCode, with a display name and an icon URL.
 */
package app.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BankRealm extends RealmObject {
    @PrimaryKey
    public String shortCode;
    public String name;
    public String urlIcon;

    @Override
    public String toString() {
        // Prints each field in brackets, for example shortCode=[X1] name=[Alpha] urlIcon=[null]
        // when no icon is set, since %s renders null as null.
        return String.format("shortCode=[%s] name=[%s] urlIcon=[%s]",
                getShortCode(), getName(), getUrlIcon());
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }
}

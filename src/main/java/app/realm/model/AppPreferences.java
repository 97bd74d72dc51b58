/*
 * Realm model for one key/value string pair: getLabel/setLabel read and write key, and
 * getName/setName read and write value.
 */
package app.realm.model;

import io.realm.RealmObject;

/**
 * No field is a primary key, so two rows may share a key.
 */
public class AppPreferences extends RealmObject {
    public String key;
    public String value;

    @Override
    public String toString() {
        return "AppPreferences{" +
                "mKey='" + getLabel() + '\'' +
                ", mValue='" + getName() + '\'' +
                '}';
    }

    public String getLabel() {
        return key;
    }

    public void setLabel(String key) {
        this.key = key;
    }

    public String getName() {
        return value;
    }

    public void setName(String value) {
        this.value = value;
    }
}

/*
 * Realm model for a key/value string pair: getTitle/setTitle read and write key, and
 * getDescription/setDescription read and write value.
 */
package app.realm.model;

import io.realm.RealmObject;

public class StringPropertyRealm extends RealmObject {
    public String key;
    public String value;

    @Override
    public String toString() {
        // Prints as [key=value], for example [lang=en].
        return String.format("[%s=%s]",
                getTitle(), getDescription());
    }

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public StringPropertyRealm() {
    }

    public StringPropertyRealm(String key, String value) {
        setTitle(key);
        setDescription(value);
    }

    public void setTitle(String key) {
        this.key = key;
    }

    public String getTitle() {
        return key;
    }

    public void setDescription(String value) {
        this.value = value;
    }

    public String getDescription() {
        return value;
    }
}

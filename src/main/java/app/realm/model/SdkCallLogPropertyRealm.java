/*
 * Realm model for a key/value string pair with a separate id, and none of its three fields is a
 * primary key.
 */
package app.realm.model;

import io.realm.RealmObject;

public class SdkCallLogPropertyRealm extends RealmObject {

    public String id;
    public String key;
    public String value;

    @Override
    public String toString() {
        // The id is left out of the text, so two rows with the same key and value print
        // identically.
        return "SdkCallLogPropertyRealm{" +
                "mKey='" + getKey() + '\'' +
                ", mValue='" + getValue() + '\'' +
                '}';
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

/*
 * Realm model for one key/value string pair identified by an id string, with plain accessors over
 * public fields.
 */
package app.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ActionValueRealm extends RealmObject {
    /**
     * Realm keeps the id unique across stored rows.
     */
    @PrimaryKey
    public String id;
    public String key;
    public String value;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

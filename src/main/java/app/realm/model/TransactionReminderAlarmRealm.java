/*
 * Realm model for a reminder alarm keyed by id, with a timestamp and a payload kept as one string.
 */
package app.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TransactionReminderAlarmRealm extends RealmObject {
    @PrimaryKey
    public String id;
    /**
     * A primitive long, so an unset timestamp reads as 0.
     */
    public long timestamp;
    public String object;

    public void setObject(String object) {
        this.object = object;

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(String id) {
        this.id = id;

    }

    public String getId() {
        return id;
    }

    public String getObject() {
        return object;
    }
}

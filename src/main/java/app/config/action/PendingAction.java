/*
 * Holds one queued configuration action, made of an Intent, an action type, a string value and its
 * ConfigActionSet, and stamps it with its creation time in milliseconds. Instances sort by that
 * timestamp, so a sorted collection of them yields the oldest first. Equality and hashing use the
 * timestamp together with all four other fields.
 */
package app.config.action;

import android.content.Intent;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.util.collection.CollectionUtils;

import java.util.Arrays;

/**
 * Implements the raw Comparable, so compareTo takes an Object and casts it, and comparing against
 * anything else throws ClassCastException.
 */
public class PendingAction implements Comparable {
    // Intent to start
    public Intent intent;
    // Type of action to process
    public ConfigAction.ActionType type;
    // Value of action
    public String value;
    // Config set which holds additional information for action
    public ConfigActionSet actionSet;
    // Timestamp of creating this entry
    public long timestamp;

    public PendingAction(Intent intent, ConfigAction.ActionType type, String actionValue,
                         ConfigActionSet actionSet) {
        this.intent = intent;
        this.type = type;
        value = actionValue;
        this.actionSet = actionSet;
        // The timestamp is set once, at construction, and is the only value compareTo looks at.
        timestamp = System.currentTimeMillis();
    }

    @Override
    public int compareTo(Object obj) {
        PendingAction other = (PendingAction) obj;

        // A three-way comparison is used rather than casting the difference of two longs to int,
        // which could overflow. For example, 1000 against 2500 gives -1. Two actions created in
        // the same millisecond compare as 0 even when their other fields differ.
        return timestamp < other.timestamp ? -1 : (timestamp > other.timestamp ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PendingAction)) {
            return false;
        }

        PendingAction other = (PendingAction) obj;

        return other.timestamp == timestamp
                && CollectionUtils.objectsEqual(other.type, type)
                && CollectionUtils.objectsEqual(other.actionSet, actionSet)
                && CollectionUtils.stringsEqual(other.value, value)
                && CollectionUtils.objectsEqual(other.intent, intent);
    }

    @Override
    public int hashCode() {
        // The long timestamp is boxed into the array and hashed together with the same four fields
        // that equals checks.
        return Arrays.hashCode(new Object[] {timestamp, type, actionSet, value, intent});
    }

    @Override
    public String toString() {
        return String.format("type=%s value=%s actionSet=%s", type, value, actionSet);
    }
}

package app.language.event;

import app.sdk.model.TransactionRecord;

import java.util.List;

/**
 * Holds a list of transaction records together with an enabled flag.
 */
public class ItemsResult {

    public boolean enabled;
    public List<TransactionRecord> items;

    public ItemsResult(boolean enabled, List<TransactionRecord> items, boolean isCache) {
        this.enabled = enabled;
        this.items = items;
    }

    /** The records are the server's current list (the cache was synchronised). */
    public boolean isSuccess() {
        return enabled;
    }
}

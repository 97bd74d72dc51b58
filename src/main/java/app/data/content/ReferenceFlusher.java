package app.data.content;

import app.realm.model.AppPreferences;

import io.realm.Realm;

/**
 * Flushes a single realm model from the database.
 */
public final class ReferenceFlusher implements Realm.Transaction {

    public final AppPreferences reference;

    public ReferenceFlusher(final AppPreferences reference) {
        this.reference = reference;
    }

    /**
     * Only calls deleteFromRealm on the captured reference; the realm argument goes unused.
     */
    @Override
    public final void execute(final Realm realm) {
        reference.deleteFromRealm();
    }
}

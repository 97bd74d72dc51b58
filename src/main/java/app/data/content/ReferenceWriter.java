/*
 * A Realm transaction that inserts the captured AppPreferences model, or updates the stored object
 * sharing its primary key.
 */
package app.data.content;

import app.realm.model.AppPreferences;

import io.realm.Realm;

/**
 * Writes a single realm model into the database.
 */
public final class ReferenceWriter implements Realm.Transaction {

    public final AppPreferences reference;

    public ReferenceWriter(final AppPreferences reference) {
        this.reference = reference;
    }

    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(reference);
    }
}

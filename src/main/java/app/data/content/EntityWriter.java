/*
 * A Realm transaction that inserts the captured key-value model, or updates the stored object with
 * the same primary key, when run.
 */
package app.data.content;

import app.realm.model.DefaultKeyValueRealm;

import io.realm.Realm;

/**
 * Writes a single realm model into the database.
 */
public final class EntityWriter implements Realm.Transaction {

    public final DefaultKeyValueRealm entity;

    public EntityWriter(final DefaultKeyValueRealm entity) {
        this.entity = entity;
    }

    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(entity);
    }
}

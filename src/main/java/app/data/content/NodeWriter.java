/*
 * A Realm transaction that inserts the captured favorite-contact model, or updates the stored
 * object with the same primary key.
 */
package app.data.content;

import app.realm.model.FavoriteContactRealm;

import io.realm.Realm;

/**
 * Writes a single realm model into the database.
 */
public final class NodeWriter implements Realm.Transaction {

    public final FavoriteContactRealm node;

    public NodeWriter(final FavoriteContactRealm node) {
        this.node = node;
    }

    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(node);
    }
}

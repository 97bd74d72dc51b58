package app.data.content;

import app.realm.model.FavoriteContactRealm;

import io.realm.Realm;

/**
 * Flushes a single realm model from the database.
 */
public final class NodeFlusher implements Realm.Transaction {

    public final FavoriteContactRealm node;

    public NodeFlusher(final FavoriteContactRealm node) {
        this.node = node;
    }

    /**
     * Only calls deleteFromRealm on the captured node; the realm argument goes unused.
     */
    @Override
    public final void execute(final Realm realm) {
        node.deleteFromRealm();
    }
}

package app.data.content;

import app.realm.model.FavoriteContactRealm;

import app.realm.model2.z_2;

/**
 * Flushes a single realm model from the database.
 */
public final class NodeFlusher implements z_2.a {

    public final FavoriteContactRealm node;

    public NodeFlusher(final FavoriteContactRealm node) {
        this.node = node;
    }

    /**
     * Only calls flush on the captured node; the realm argument goes unused.
     */
    @Override
    public final void a(final z_2 realm) {
        node.flush();
    }
}

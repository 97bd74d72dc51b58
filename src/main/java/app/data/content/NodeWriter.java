package app.data.content;

import app.realm.model.FavoriteContactRealm;

import app.realm.model2.z_2;

/**
 * Writes a single realm model into the database.
 */
public final class NodeWriter implements z_2.a {

    public final FavoriteContactRealm node;

    public NodeWriter(final FavoriteContactRealm node) {
        this.node = node;
    }

    /**
     * Hands the node captured at construction to the realm passed into this callback.
     */
    @Override
    public final void a(final z_2 realm) {
        realm.Z(node);
    }
}

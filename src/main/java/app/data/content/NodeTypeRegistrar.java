package app.data.content;

import app.realm.model.FavoriteContactRealm;

import app.realm.model2.z_2;

/**
 * Clears the {@link FavoriteContactRealm} objects through the captured realm.
 */
public final class NodeTypeRegistrar implements z_2.a {

    public final z_2 realm;

    public NodeTypeRegistrar(final z_2 realm) {
        this.realm = realm;
    }

    /**
     * Acts on the realm captured at construction; the transactionRealm argument is never read.
     */
    @Override
    public final void a(final z_2 transactionRealm) {
        realm.T(FavoriteContactRealm.class);
    }
}

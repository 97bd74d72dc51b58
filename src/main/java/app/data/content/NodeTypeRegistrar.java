/*
 * A Realm transaction that deletes all FavoriteContactRealm objects through the realm captured at
 * construction, not through the realm that execute receives.
 */
package app.data.content;

import app.realm.model.FavoriteContactRealm;

import io.realm.Realm;

/**
 * Clears the {@link FavoriteContactRealm} objects through the captured realm.
 */
public final class NodeTypeRegistrar implements Realm.Transaction {

    public final Realm realm;

    public NodeTypeRegistrar(final Realm realm) {
        this.realm = realm;
    }

    @Override
    public final void execute(final Realm transactionRealm) {
        realm.delete(FavoriteContactRealm.class);
    }
}

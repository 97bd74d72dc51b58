package app.data.content;

import app.realm.model.RecentContactRealm;

import app.realm.model2.z_2;

/**
 * Clears the {@link RecentContactRealm} objects through the captured realm.
 */
public final class SubtypeRegistrar implements z_2.a {

    public final z_2 realm;

    public SubtypeRegistrar(final z_2 realm) {
        this.realm = realm;
    }

    /**
     * Acts on the realm captured at construction; the transactionRealm argument is never read.
     */
    @Override
    public final void a(final z_2 transactionRealm) {
        realm.T(RecentContactRealm.class);
    }
}

package app.data.content;

import app.realm.model.RecentContactRealm;

import io.realm.Realm;

/**
 * Clears the {@link RecentContactRealm} objects through the captured realm.
 */
public final class SubtypeRegistrar implements Realm.Transaction {

    public final Realm realm;

    public SubtypeRegistrar(final Realm realm) {
        this.realm = realm;
    }

    /**
     * Acts on the realm captured at construction; the transactionRealm argument is never read.
     */
    @Override
    public final void execute(final Realm transactionRealm) {
        realm.delete(RecentContactRealm.class);
    }
}

/*
 * A Realm transaction that inserts or updates the captured OttUserInfoRealm through the realm
 * given to the constructor; the realm passed to execute goes unused.
 */
package app.data.content;

import app.realm.model.OttUserInfoRealm;

import io.realm.Realm;

/**
 * Writes a single {@link OttUserInfoRealm} model through the captured realm.
 */
public final class ParamWriter implements Realm.Transaction {

    public final Realm realm;
    public final OttUserInfoRealm descriptor;

    public ParamWriter(final Realm realm, final OttUserInfoRealm descriptor) {
        this.realm = realm;
        this.descriptor = descriptor;
    }

    @Override
    public final void execute(final Realm transactionRealm) {
        realm.insertOrUpdate(descriptor);
    }
}

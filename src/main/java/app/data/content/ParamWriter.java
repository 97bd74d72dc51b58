package app.data.content;

import app.realm.model.OttUserInfoRealm;

import app.realm.model2.z_2;

/**
 * Writes a single {@link OttUserInfoRealm} model through the captured realm.
 */
public final class ParamWriter implements z_2.a {

    public final z_2 realm;
    public final OttUserInfoRealm descriptor;

    public ParamWriter(final z_2 realm, final OttUserInfoRealm descriptor) {
        this.realm = realm;
        this.descriptor = descriptor;
    }

    /**
     * Uses the realm and descriptor given to the constructor; the transactionRealm parameter is
     * ignored.
     */
    @Override
    public final void a(final z_2 transactionRealm) {
        realm.Z(descriptor);
    }
}

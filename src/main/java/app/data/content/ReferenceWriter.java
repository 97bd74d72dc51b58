package app.data.content;

import app.realm.model.AppPreferences;

import app.realm.model2.z_2;

/**
 * Writes a single realm model into the database.
 */
public final class ReferenceWriter implements z_2.a {

    public final AppPreferences reference;

    public ReferenceWriter(final AppPreferences reference) {
        this.reference = reference;
    }

    /**
     * Hands the captured reference to the realm passed into this callback.
     */
    @Override
    public final void a(final z_2 realm) {
        realm.Z(reference);
    }
}

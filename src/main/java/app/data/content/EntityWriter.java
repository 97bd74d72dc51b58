package app.data.content;

import app.realm.model.StringPropertyRealm;

import app.realm.model2.z_2;

/**
 * Writes a single realm model into the database.
 */
public final class EntityWriter implements z_2.a {

    public final StringPropertyRealm entity;

    public EntityWriter(final StringPropertyRealm entity) {
        this.entity = entity;
    }

    /**
     * Hands the entity captured at construction to the realm passed into this callback.
     */
    @Override
    public final void a(final z_2 realm) {
        realm.Z(entity);
    }
}

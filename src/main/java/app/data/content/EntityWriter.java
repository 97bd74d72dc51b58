package app.data.content;

import app.realm.model.StringPropertyRealm;

import io.realm.Realm;

/**
 * Writes a single realm model into the database.
 */
public final class EntityWriter implements Realm.Transaction {

    public final StringPropertyRealm entity;

    public EntityWriter(final StringPropertyRealm entity) {
        this.entity = entity;
    }

    /**
     * Hands the entity captured at construction to the realm passed into this callback.
     */
    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(entity);
    }
}

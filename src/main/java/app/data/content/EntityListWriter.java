package app.data.content;

import java.util.List;

import app.realm.model2.z_2;

/**
 * Writes a list of realm models into the database.
 */
public final class EntityListWriter implements z_2.a {

    public final List entities;

    public EntityListWriter(final List entities) {
        this.entities = entities;
    }

    /**
     * Uses the list reference given to the constructor, with no copy made.
     */
    @Override
    public final void a(final z_2 realm) {
        realm.a0(entities);
    }
}

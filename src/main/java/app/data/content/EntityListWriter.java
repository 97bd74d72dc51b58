package app.data.content;

import java.util.List;

import io.realm.Realm;

/**
 * Writes a list of realm models into the database.
 */
public final class EntityListWriter implements Realm.Transaction {

    public final List entities;

    public EntityListWriter(final List entities) {
        this.entities = entities;
    }

    /**
     * Uses the list reference given to the constructor, with no copy made.
     */
    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(entities);
    }
}

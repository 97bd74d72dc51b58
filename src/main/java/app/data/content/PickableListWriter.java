package app.data.content;

import java.util.List;

import io.realm.Realm;

/**
 * Writes a list of realm models into the database.
 */
public final class PickableListWriter implements Realm.Transaction {

    public final List pickables;

    public PickableListWriter(final List pickables) {
        this.pickables = pickables;
    }

    /**
     * Passes the captured list as is; it is the caller's own list instance.
     */
    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(pickables);
    }
}

package app.data.content;

import java.util.List;

import app.realm.model2.z_2;

/**
 * Writes a list of realm models into the database.
 */
public final class PickableListWriter implements z_2.a {

    public final List pickables;

    public PickableListWriter(final List pickables) {
        this.pickables = pickables;
    }

    /**
     * Passes the captured list as is; it is the caller's own list instance.
     */
    @Override
    public final void a(final z_2 realm) {
        realm.a0(pickables);
    }
}

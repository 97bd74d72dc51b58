package app.data.content;

import java.util.List;

import app.realm.model2.z_2;

/**
 * Writes a list of realm models into the database.
 */
public final class ItemListWriter implements z_2.a {

    public final List items;

    public ItemListWriter(final List items) {
        this.items = items;
    }

    /**
     * Passes the list stored by the constructor; it is the caller's own instance.
     */
    @Override
    public final void a(final z_2 realm) {
        realm.a0(items);
    }
}

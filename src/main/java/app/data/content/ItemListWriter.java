package app.data.content;

import java.util.List;

import io.realm.Realm;

/**
 * Writes a list of realm models into the database.
 */
public final class ItemListWriter implements Realm.Transaction {

    public final List items;

    public ItemListWriter(final List items) {
        this.items = items;
    }

    /**
     * Passes the list stored by the constructor; it is the caller's own instance.
     */
    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(items);
    }
}

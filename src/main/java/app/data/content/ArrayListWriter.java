package app.data.content;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * Writes a list of models into the database.
 */
public final class ArrayListWriter implements Realm.Transaction {

    public final ArrayList items;

    public ArrayListWriter(final ArrayList items) {
        this.items = items;
    }

    /**
     * Hands over the caller's ArrayList itself, so earlier changes to it are seen.
     */
    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(items);
    }
}

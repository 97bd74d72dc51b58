package app.data.content;

import java.util.ArrayList;

import app.realm.model2.z_2;

/**
 * Writes a list of models into the database.
 */
public final class ArrayListWriter implements z_2.a {

    public final ArrayList items;

    public ArrayListWriter(final ArrayList items) {
        this.items = items;
    }

    /**
     * Hands over the caller's ArrayList itself, so earlier changes to it are seen.
     */
    @Override
    public final void a(final z_2 realm) {
        realm.a0(items);
    }
}

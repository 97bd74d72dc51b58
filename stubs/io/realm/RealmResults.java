package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. The objects a query found, as they were when it ran.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final BaseRealm realm;
    private final List<E> rows;

    RealmResults(BaseRealm realm, List<E> rows) {
        this.realm = realm;
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    /**
     * Deletes the found objects from the Realm.
     */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            realm.store.remove((RealmModel) row);
        }
        rows.clear();
        return true;
    }
}

package io.realm;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. Base class of the app's models; an object read from a Realm is "managed" and can delete
 * itself from it.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * The store holding this object, or null while it is unmanaged.
     */
    transient RealmStore store;

    public final boolean isManaged() {
        return store != null;
    }

    public final boolean isValid() {
        return store == null || store.holds(this);
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.remove(this);
    }
}

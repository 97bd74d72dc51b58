package app.data.content;

import app.realm.model.AppPreferences;

import app.realm.model2.z_2;

/**
 * Flushes a single realm model from the database.
 */
public final class ReferenceFlusher implements z_2.a {

    public final AppPreferences reference;

    public ReferenceFlusher(final AppPreferences reference) {
        this.reference = reference;
    }

    /**
     * Only calls flush on the captured reference; the realm argument goes unused.
     */
    @Override
    public final void a(final z_2 realm) {
        reference.flush();
    }
}

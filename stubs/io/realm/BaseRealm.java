package io.realm;

import android.content.Context;

import java.io.Closeable;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. What typed and dynamic Realm instances share: their configuration and their store.
 */
public abstract class BaseRealm implements Closeable {

    /**
     * Set by {@link Realm#init(Context)}; a configuration's default directory is its files dir.
     */
    static volatile Context applicationContext;

    final RealmConfiguration configuration;
    final RealmStore store;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    /**
     * The stored schema version, -1 while none was stored.
     */
    public long getVersion() {
        synchronized (store) {
            return store.version;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    final void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}

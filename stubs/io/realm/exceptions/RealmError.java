package io.realm.exceptions;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link io.realm.Realm}): an unrecoverable
 * error of Realm's core. The in-memory store has no core, so it is only caught, never thrown.
 */
public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}

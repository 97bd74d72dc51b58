package io.realm.exceptions;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link io.realm.Realm}): a Realm file that
 * cannot be opened. The in-memory store has no file, so it is only caught, never thrown.
 */
public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}

package io.realm;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}

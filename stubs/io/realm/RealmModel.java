package io.realm;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link io.realm.Realm}): only the members the app calls.
 * Marks a class whose objects a Realm can store.
 */
public interface RealmModel {
}

package io.realm;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. The class names and fields that migrations declare, kept with the store; the in-memory
 * store does not need them to hold objects.
 */
public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema create(String className) {
        synchronized (store) {
            if (store.schema.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema objectSchema = new RealmObjectSchema(className);
            store.schema.put(className, objectSchema);
            return objectSchema;
        }
    }

    /**
     * The named class, or null when it is not in the schema.
     */
    public RealmObjectSchema get(String className) {
        synchronized (store) {
            return store.schema.get(className);
        }
    }

    public boolean contains(String className) {
        synchronized (store) {
            return store.schema.containsKey(className);
        }
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        synchronized (store) {
            RealmObjectSchema objectSchema = store.schema.remove(oldClassName);
            if (objectSchema == null) {
                throw new IllegalArgumentException(oldClassName + " cannot be renamed because it doesn't exist.");
            }
            if (store.schema.containsKey(newClassName)) {
                throw new IllegalArgumentException(oldClassName + " cannot be renamed because the new class already exists: " + newClassName);
            }
            objectSchema.className = newClassName;
            store.schema.put(newClassName, objectSchema);
            return objectSchema;
        }
    }
}

package io.realm;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. A Realm addressed by class names, as migrations see it.
 */
public class DynamicRealm extends BaseRealm {

    private final RealmSchema schema;

    private DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
        this.schema = new RealmSchema(store);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm(configuration);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /**
     * Deletes every object of the named class.
     */
    public void delete(String className) {
        checkIfValid();
        store.clear(className);
    }
}

package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. One class of a migration's schema: its fields by name, with their type and attributes.
 */
public class RealmObjectSchema {

    String className;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, Set<FieldAttribute>> attributes = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public Set<String> getFieldNames() {
        return fields.keySet();
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        put(fieldName, fieldType.getName());
        this.attributes.get(fieldName).addAll(Arrays.asList(attributes));
        if (fieldType.isPrimitive()) {
            this.attributes.get(fieldName).add(FieldAttribute.REQUIRED);
        }
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        field(fieldName).add(FieldAttribute.INDEXED);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        put(fieldName, "object:" + objectSchema.getClassName());
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        put(fieldName, "list:" + objectSchema.getClassName());
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        put(fieldName, "list:" + primitiveType.getName());
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        Set<FieldAttribute> kept = field(currentFieldName);
        String type = fields.remove(currentFieldName);
        attributes.remove(currentFieldName);
        put(newFieldName, type);
        attributes.get(newFieldName).addAll(kept);
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        if (nullable) {
            field(fieldName).remove(FieldAttribute.REQUIRED);
        } else {
            field(fieldName).add(FieldAttribute.REQUIRED);
        }
        return this;
    }

    private void put(String fieldName, String type) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, type);
        attributes.put(fieldName, new LinkedHashSet<>());
    }

    private Set<FieldAttribute> field(String fieldName) {
        Set<FieldAttribute> found = attributes.get(fieldName);
        if (found == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return found;
    }
}

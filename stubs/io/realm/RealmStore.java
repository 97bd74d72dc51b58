package io.realm;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): the contents of one Realm
 * "file", kept for the life of the process and found by the configuration's path. Objects are
 * stored as copies made field by field; linked objects and lists of objects are stored in their
 * own tables too, as Realm does.
 */
final class RealmStore {

    static final long UNVERSIONED = -1;

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String path;
    long version = UNVERSIONED;
    final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    final Map<String, RealmObjectSchema> schema = new LinkedHashMap<>();

    private RealmStore(String path) {
        this.path = path;
    }

    static synchronized RealmStore open(RealmConfiguration configuration) {
        return STORES.computeIfAbsent(configuration.getPath(), RealmStore::new);
    }

    static synchronized RealmStore existing(RealmConfiguration configuration) throws FileNotFoundException {
        RealmStore store = STORES.get(configuration.getPath());
        if (store == null) {
            throw new FileNotFoundException("Cannot migrate a Realm file which doesn't exist: " + configuration.getPath());
        }
        return store;
    }

    static synchronized boolean delete(RealmConfiguration configuration) {
        return STORES.remove(configuration.getPath()) != null;
    }

    synchronized List<RealmModel> table(Class<?> cls) {
        return tables.computeIfAbsent(cls, c -> new ArrayList<>());
    }

    synchronized Map<Class<?>, List<RealmModel>> snapshot() {
        Map<Class<?>, List<RealmModel>> copy = new LinkedHashMap<>();
        tables.forEach((cls, rows) -> copy.put(cls, new ArrayList<>(rows)));
        return copy;
    }

    synchronized void restore(Map<Class<?>, List<RealmModel>> copy) {
        tables.clear();
        tables.putAll(copy);
    }

    synchronized void clear(Class<?> cls) {
        for (RealmModel row : table(cls)) {
            detach(row);
        }
        table(cls).clear();
    }

    synchronized void clear(String className) {
        for (Class<?> cls : new ArrayList<>(tables.keySet())) {
            if (cls.getSimpleName().equals(className)) {
                clear(cls);
            }
        }
    }

    synchronized void remove(RealmModel row) {
        List<RealmModel> rows = table(row.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                detach(row);
                return;
            }
        }
    }

    synchronized boolean holds(RealmModel row) {
        for (RealmModel stored : table(row.getClass())) {
            if (stored == row) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores a copy of the object, and of the objects it links to; with update, a stored object
     * with the same primary key is replaced, otherwise an equal primary key is refused.
     */
    synchronized RealmModel insert(RealmModel object, boolean update) {
        return copyIn(object, update, new IdentityHashMap<>());
    }

    private RealmModel copyIn(RealmModel source, boolean update, Map<RealmModel, RealmModel> done) {
        if (holds(source)) {
            return source;
        }
        RealmModel copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        RealmModel target = newInstance(source.getClass());
        done.put(source, target);
        Field primaryKey = null;
        for (Field field : fields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmModel) {
                value = copyIn((RealmModel) value, true, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? copyIn((RealmModel) item, true, done) : item);
                }
                value = list;
            }
            write(field, target, value);
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = field;
            }
        }
        List<RealmModel> rows = table(target.getClass());
        if (primaryKey != null) {
            Object key = read(primaryKey, target);
            for (int i = 0; i < rows.size(); i++) {
                if (java.util.Objects.equals(read(primaryKey, rows.get(i)), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                    detach(rows.get(i));
                    rows.set(i, attach(target));
                    return target;
                }
            }
        }
        rows.add(attach(target));
        return target;
    }

    /**
     * An unmanaged copy of a stored object, with the objects it links to.
     */
    static <E> E copyOut(E source, Map<Object, Object> done) {
        Object copied = done.get(source);
        if (copied != null) {
            return (E) copied;
        }
        E target = (E) newInstance(source.getClass());
        done.put(source, target);
        for (Field field : fields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmModel) {
                value = copyOut(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? copyOut(item, done) : item);
                }
                value = list;
            }
            write(field, target, value);
        }
        return target;
    }

    private RealmModel attach(RealmModel row) {
        if (row instanceof RealmObject) {
            ((RealmObject) row).store = this;
        }
        return row;
    }

    private static void detach(RealmModel row) {
        if (row instanceof RealmObject) {
            ((RealmObject) row).store = null;
        }
    }

    /**
     * The persisted fields of a model class: its own and its superclasses' instance fields, up to
     * RealmObject.
     */
    static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> cls, String name) {
        for (Field field : fields(cls)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            java.lang.reflect.Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Realm model " + cls.getName() + " needs a constructor without arguments", e);
        }
    }
}

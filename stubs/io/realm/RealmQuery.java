package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. Conditions are joined with AND; or() joins the next condition to the one before it.
 * Sorting and distinct apply in the order they were added, as Realm's descriptors do.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private final List<java.util.function.UnaryOperator<List<E>>> descriptors = new ArrayList<>();
    private boolean orNext;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() < value);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, v -> v instanceof Date && ((Date) v).compareTo(value) >= 0);
    }

    public RealmQuery<E> or() {
        if (conditions.isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        orNext = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<Object> nullsFirst = Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
        Comparator<E> order = Comparator.comparing(row -> RealmStore.read(field, row), nullsFirst);
        Comparator<E> comparator = sortOrder == Sort.DESCENDING ? order.reversed() : order;
        descriptors.add(rows -> {
            List<E> sorted = new ArrayList<>(rows);
            sorted.sort(comparator);
            return sorted;
        });
        return this;
    }

    /**
     * Keeps the first object of each combination of values of the named fields.
     */
    public RealmQuery<E> distinct(String firstFieldName, String... remainingFieldNames) {
        List<Field> fields = new ArrayList<>();
        fields.add(RealmStore.field(clazz, firstFieldName));
        for (String name : remainingFieldNames) {
            fields.add(RealmStore.field(clazz, name));
        }
        descriptors.add(rows -> {
            Set<List<Object>> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                List<Object> values = new ArrayList<>();
                for (Field field : fields) {
                    values.add(RealmStore.read(field, row));
                }
                if (seen.add(values)) {
                    kept.add(row);
                }
            }
            return kept;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<E> rows = new ArrayList<>();
        synchronized (realm.store) {
            for (RealmModel row : realm.store.table(clazz)) {
                if (matches((E) row)) {
                    rows.add((E) row);
                }
            }
        }
        for (java.util.function.UnaryOperator<List<E>> descriptor : descriptors) {
            rows = descriptor.apply(rows);
        }
        if (limit > 0 && rows.size() > limit) {
            rows = new ArrayList<>(rows.subList(0, (int) limit));
        }
        return new RealmResults<>(realm, rows);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(E row) {
        for (Predicate<E> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        Predicate<E> condition = row -> test.test(RealmStore.read(field, row));
        if (orNext) {
            Predicate<E> left = conditions.remove(conditions.size() - 1);
            condition = left.or(condition);
            orNext = false;
        }
        conditions.add(condition);
        return this;
    }

    private static boolean sameNumber(Object stored, Number value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        return stored instanceof Number && ((Number) stored).longValue() == value.longValue();
    }
}

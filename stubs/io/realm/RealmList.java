package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Part of the in-memory stand-in for Realm Java (see {@link Realm}): only the members the app
 * calls. A list field of a model; here a plain list in every state.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }
}

/*
 * Declares an empty interface that has no methods.
 */
package app.realm.model2;

public interface Marker {}

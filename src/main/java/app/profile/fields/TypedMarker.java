/*
 * Empty generic marker interface that declares no members to implement.
 */
package app.profile.fields;

public interface TypedMarker<T>
{

}

/*
 * Declares an interface with no methods, so implementing it only tags a type.
 */
package app.language.event;

public interface ServerEvent {
}

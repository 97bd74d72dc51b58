/*
 * Declares a class with no members, so it provides no behaviour.
 */
package app.permission;

public class PermissionUtils {
}

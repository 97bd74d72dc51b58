/*
 * Contract for resolving a value into a string pair and for checking an input's validity.
 */
package app.config.response;

import android.content.Context;
import android.util.Pair;

public interface ValueResolver {
    Pair<String, String> resolve(String resolved, String value, Context context);
    boolean isValid(String resolved, String input);
}

/*
 * Gson type token that captures Map<String, String> for reading JSON objects.
 */
package app.config.response;

import java.util.Map;

public class StringMapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, String>> {
    public StringMapTypeToken(ResponseProcessor responseProcessor) {
    }
}

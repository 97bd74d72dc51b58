/*
 * Gson type token for parsing JSON into HashMap<String, Any>.
 */
package app.msisdn

import com.google.gson.reflect.TypeToken

class HashMapTypeToken : TypeToken<HashMap<String, Any>>()

/*
 * Lets Gson read JSON into a HashMap<String, String> by keeping the generic type available at
 * runtime.
 */
package app.payment.model

import com.google.gson.reflect.TypeToken

class HashMapTypeToken : TypeToken<HashMap<String, String>>()

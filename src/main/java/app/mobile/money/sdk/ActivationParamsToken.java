package app.mobile.money.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The type of the transaction parameters of an activation through a transaction request (Gson
 * reads them as a string map, e.g. {"NewPIN":"..."}).
 */
public class ActivationParamsToken extends TypeToken<HashMap<String, String>> {
}

package app.mobile.money.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** The type of a transaction request's parameters (Gson reads them as a string map). */
public class TransactionParamsToken extends TypeToken<HashMap<String, String>> {
}

/*
 * Gson response model carrying one exchange rate as a string, plus the status it inherits; its
 * toString prints the rate only and leaves the status out.
 */
package app.home.content;

import com.google.gson.annotations.SerializedName;

public class CurrencyExchangeResponse extends ResponseBase {
    @SerializedName("currencyExchangeRate")
    public String currencyExchangeRate;

    @Override
    public String toString() {
        return String.format("currencyExchangeRate=%s", currencyExchangeRate);
    }
}

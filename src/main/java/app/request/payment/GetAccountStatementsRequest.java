package app.request.payment;

import app.service.ServiceRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for statements of one account type and currency in a time range.
 */
public class GetAccountStatementsRequest extends CustomerAppRequest {

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("accountType")
    public String accountType;

    @SerializedName("currency")
    public String currency;


    public GetAccountStatementsRequest(String startTime, String endTime, String accountType, String currency) {
        super();

        this.startTime = startTime;
        this.endTime = endTime;
        this.accountType = accountType;
        this.currency = currency;
    }

    @Override
    public String toJson() {
        // The body is the toString() text: values go out verbatim, and null fields become the text
        // "null".
        return toString();
    }

    @Override
    public ServiceRequest.RequestType getType() {
        return ServiceRequest.RequestType.QUERY_ACCOUNT_STATEMENTS;
    }

    @Override
    public String toString() {
        return String.format("{\"GetAccountStatementsRequest\":{\"startTime\":\"%s\", \"endTime\":\"%s\", \"accountType\":\"%s\", \"currency\":\"%s\"}, %s}", startTime, endTime, accountType, currency, super.toString());
    }
}

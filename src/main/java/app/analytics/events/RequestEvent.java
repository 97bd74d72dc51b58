/*
 * Turns a finished gateway call log entry into an analytics event. The event name is the caller's
 * prefix followed by a short operation name that mapOperation derives from the logged operation.
 * The parameters carry the elapsed time and call status, plus the failure description and network
 * status info, upper-cased, when they are present.
 */
package app.analytics.events;

import android.text.TextUtils;

import app.analytics.event.BaseEvent;
import app.calllog.GenericCallLog;
import app.service.ServiceRequest;
import app.util.UtilsKt;

public class RequestEvent extends BaseEvent {

    public RequestEvent(String preFix, GenericCallLog logEntry) {
        // Example: prefix "API_" with the logged operation "REQUEST_CNS" gives the event name
        // "API_GET_CNS"; a null prefix is appended as the text "null".
        super(new StringBuilder().append(preFix).append(mapOperation(logEntry.getGenericOperation())).toString());
        // Elapsed time is the response timestamp minus the request time, in the units the log
        // stores; with no response timestamp it is reported as "0". Example: request at 1000 and
        // response at 1250 give "250".
        putParameter("Elapsed_Time", logEntry.getGenericResponseTimestamp() == null ? "0" : Long.toString(logEntry.getGenericResponseTimestamp() - logEntry.getRequestTime()));
        putParameter("Operation_Status", logEntry.getGenericCallStatus().name());
        String errorDescription = logEntry.getGenericResponseProperties();
        // The description is attached only for FAILURE calls, so other statuses never carry one
        // even when the entry holds response properties.
        if (GenericCallLog.CallStatus.FAILURE.equals(logEntry.getGenericCallStatus()) && !TextUtils.isEmpty(errorDescription)) {
            putParameter("Error_Description", UtilsKt.nullToEmpty(errorDescription).toUpperCase());
        }
        String networkStatusInfo = logEntry.getNetworkStatusInfo();
        // Unlike the error description, network status info is added for any call status as long
        // as it is non-empty.
        if (!TextUtils.isEmpty(networkStatusInfo)) {
            putParameter("Network_Status_Info", UtilsKt.nullToEmpty(networkStatusInfo).toUpperCase());
        }
    }

    /**
     * Shortens a logged operation name. A fixed set of request names is matched as strings first;
     * any other name is turned into a RequestType and matched by its enum ordinal. A name matching
     * neither keeps its original text. A null operation throws from the string switch.
     */
    private static String mapOperation(String operation) {
        switch (operation) {
            case "REQUEST_GET_ALLOWED_OPERATIONS":
                operation = "GET_ALLOWED_OPERATIONS";
                break;
            case "REQUEST_GET_SMS_WHITE_LISTED_NUMBERS":
                operation = "GET_WHITE_LISTED_NUMBERS";
                break;
            case "REQUEST_CURRENCY_CONVERTER_TO_FOREIGN":
                operation = "GET_CURRENCY_CONVERTER_TO_FOREIGN";
                break;
            case "REQUEST_CURRENCY_CONVERTER_TO_HOME":
                operation = "GET_CURRENCY_CONVERTER_TO_HOME";
                break;
            case "REQUEST_CNS":
                operation = "GET_CNS";
                break;
            case "REQUEST_GET_ORG_INFO":
                operation = "GET_ORG_INFO";
                break;
            case "REQUEST_GET_STATEMENT_TRANSACTIONS_PDF_URL":
                operation = "GET_ACCOUNT_STATEMENTS_PDF";
                break;
            case "REQUEST_POST_HEADER_ENRICHMENT":
                operation = "POST_HEADER_ENRICHMENT";
                break;
            case "REQUEST_GET_PAYMENT_REMINDERS":
                operation = "GET_PAYMENT_REMINDERS";
                break;
            case "REQUEST_GET_GW_PUBLIC_KEY":
                operation = "GET_PUBLIC_KEY";
                break;
            default:
                // cases are ordinals of ServiceRequest.RequestType
                switch (ServiceRequest.RequestType.from(operation).ordinal()) {
                    case 6:
                        operation = "GET_CHARGES";
                        break;
                    case 47:
                        operation = "GET_FAVORITE_CONTACTS";
                        break;
                    case 48:
                        operation = "ADD_FAVORITE_CONTACT";
                        break;
                    case 49:
                        operation = "DEL_FAVORITE_CONTACT";
                        break;
                    case 35:
                        operation = "POST_LOGIN";
                        break;
                    case 7:
                        operation = "GET_TRANSACTION_DETAILS";
                        break;
                    case 37:
                        operation = "CHANGE_CUSTOMER_PIN";
                        break;
                    case 39:
                        operation = "CHANGE_CUSTOMER_LANGUAGE";
                        break;
                    case 20:
                        operation = "GET_CUSTOMER_BALANCE";
                        break;
                    case 21:
                        operation = "GET_CUSTOMER_KYC";
                        break;
                    case 23:
                        operation = "GET_ACCOUNT_STATEMENTS";
                        break;
                    case 22:
                        operation = "GET_CUSTOMER_INFO";
                        break;
                    case 19:
                        operation = "POST_TRANSACTION";
                        break;
                    case 50:
                        operation = "GET_ACTIVE_CUSTOMER";
                        break;
                    case 57:
                        operation = "GET_CUSTOMER_POINTS";
                        break;
                    case 51:
                        operation = "GET_DYNAMIC_SCREEN";
                        break;
                }
        }

        return operation;
    }
}

/*
 * Declares what an SDK client reports about itself, namely its SdkType and an integer code.
 * SdkType links a configuration key to the client class that implements this interface.
 * RequestType lists each request method name with the FCM response type expected for it and
 * whether it may go over the SMS channel. Both enums resolve strings by scanning values(). SdkType
 * returns null for an unknown key, while RequestType falls back to UNKNOWN.
 */
package app.service;

import com.wallet.app.common.util.text.StringUtils;
import app.sdk.request.base.SmsSdkClient;
import app.sdk.request.base.WitHttpsClient;

import java.util.Locale;

public interface ServiceRequest {

    SdkType getType();

    int getCode();

    /**
     * SDK client types and their implementing classes
     */
    enum SdkType {
        WIT_HTTPS("sdkWitHttps", WitHttpsClient.class),
        WIT_SMS("sdkWitSms", SmsSdkClient.class);

        public String mStringRepresentation;
        /**
         * Holding the Class object lets a caller choose a client class from its key alone; the
         * bound requires WitHttpsClient and SmsSdkClient to implement ServiceRequest.
         */
        public Class<? extends ServiceRequest> mImplementationClass;

        SdkType(String stringRepresentation, Class<? extends ServiceRequest> implementationClass) {
            mStringRepresentation = stringRepresentation;
            mImplementationClass = implementationClass;
        }

        public String getStringRepresentation() {
            return mStringRepresentation;
        }

        public Class<? extends ServiceRequest> getImplementationClass() {
            return mImplementationClass;
        }

        /**
         * The match is exact and case-sensitive, so from("sdkWitSms") gives WIT_SMS while
         * from("SDKWITSMS") gives null, and callers must check for null. A null key also gives
         * null, since equals is called on the constant's string.
         */
        public static SdkType from(String key) {
            for (SdkType sdk : SdkType.values()) {
                if (sdk.getStringRepresentation().equals(key)) {
                    return sdk;
                }
            }
            return null;
        }
    }

    /**
     * This enum class is used to create the list of Request code
     */
    enum RequestType {
        /**
         * Also the result of from for any name it cannot match.
         */
        UNKNOWN("UNKNOWN"),
        // Service
        LOG_METHOD("LOG_METHOD"),
        /**
         * Lookup compares only method names, so "fallback" resolves to REQUEST_FALLBACK while
         * "REQUEST_FALLBACK" gives UNKNOWN.
         */
        REQUEST_FALLBACK("FALLBACK"),
        MSISDN_ASSOCIATION("MSISDN_ASSOCIATION"),
        INTEROPERABILITY_KYC("INTEROPERABILITY_KYC"),
        MSISDN_INFO("MSISDN_INFO"),
        REQUEST_CHARGES("REQUEST_CHARGES"),
        TRANSACTION_DETAILS("TRANSACTION_DETAILS", true),
        BLOCK_DEVICE("BLOCK_DEVICE"),
        VALIDATE_OTP("VALIDATE_OTP"),
        REQUEST_OTP("REQUEST_OTP"),
        REQUEST_OTC("REQUEST_OTC"),
        VALIDATE_OTC("VALIDATE_OTC"),
        GET_CUSTOMER_INFO("GET_CUSTOMER_INFO"),
        /**
         * Looked up by "GET_CUSTOMER_DETAILS"; the text "GET_CUSTOMER_KYC" resolves to UNKNOWN.
         */
        GET_CUSTOMER_KYC("GET_CUSTOMER_DETAILS"),
        VALIDATE_SIM("VALIDATE_SIM"),
        BLOCK_MSISDN("BLOCK_MSISDN"),
        BUNDLES_TRANSACTION("BUNDLES_TRANSACTION"),
        EXTERNAL_BUNDLES("EXTERNAL_BUNDLES"),

        // Customer
        REQUEST_TRANSACTION("REQUEST_TRANSACTION", true),
        QUERY_CUSTOMER_BALANCE("QUERY_CUSTOMER_BALANCE", true),
        QUERY_CUSTOMER_KYC("QUERY_CUSTOMER_KYC", true),
        /**
         * Looked up by "REQUEST_QUERY_CUSTOMER_INFO", not by the constant's own name.
         */
        QUERY_CUSTOMER_INFO("REQUEST_QUERY_CUSTOMER_INFO"),
        QUERY_ACCOUNT_STATEMENTS("QUERY_ACCOUNT_STATEMENTS"),

        // FSI
        QUERY_FSI_RESULT("QUERY_FSI_RESULT"),
        QUERY_FSI_BALANCE("QUERY_FSI_BALANCE"),
        QUERY_FSI_LOAN_LIMIT("QUERY_FSI_LOAN_LIMIT"),
        QUERY_FSI_LOAN_STATEMENT("QUERY_FSI_LOAN_STATEMENT"),
        REQUEST_ACTIVE_FSI_PRODUCTS("REQUEST_ACTIVE_FSI_PRODUCTS"),
        /**
         * This constant and the next two are looked up by names that start with QUERY_ instead of
         * REQUEST_.
         */
        REQUEST_ACCEPT_FSI_AGREEMENT("QUERY_ACCEPT_FSI_AGREEMENT"),
        REQUEST_FSI_LOAN("QUERY_FSI_LOAN"),
        REQUEST_FSI_BUY_INSURANCE("QUERY_FSI_BUY_INSURANCE"),

        // UAS
        REQUEST_INIT_KEY("REQUEST_INIT_KEY"),
        REQUEST_SMS_VERIFICATION_CODE("REQUEST_SMS_VERIFICATION_CODE"),
        REQUEST_LOGIN_WITHOUT_UI("REQUEST_LOGIN_WITHOUT_UI"),
        REQUEST_LOGIN("REQUEST_LOGIN"),
        REQUEST_FORGET_PASSWORD("REQUEST_FORGET_PASSWORD"),
        REQUEST_CHANGE_CUSTOMER_PIN("REQUEST_CHANGE_CUSTOMER_PIN", true),
        REQUEST_CHANGE_CUSTOMER_PASSWORD("REQUEST_CHANGE_CUSTOMER_PASSWORD"),
        REQUEST_CHANGE_CUSTOMER_LANGUAGE("REQUEST_CHANGE_CUSTOMER_LANGUAGE", true),
        REQUEST_LOGOUT("REQUEST_LOGOUT"),

        // Bene Lookup
        REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY("REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY"),
        REQUEST_ADD_CUSTOMER_BENEFICIARY("REQUEST_ADD_CUSTOMER_BENEFICIARY"),
        REQUEST_DELETE_CUSTOMER_BENEFICIARY("REQUEST_DELETE_CUSTOMER_BENEFICIARY"),
        REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY("REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY"),
        REQUEST_ADD_ORGANIZATION_BENEFICIARY("REQUEST_ADD_ORGANIZATION_BENEFICIARY"),
        REQUEST_DELETE_ORGANIZATION_BENEFICIARY("REQUEST_DELETE_ORGANIZATION_BENEFICIARY"),

        // Bene highlights
        REQUEST_GET_FAVORITES("REQUEST_GET_FAVORITES"),
        REQUEST_ADD_FAVORITE("REQUEST_ADD_FAVORITE"),
        REQUEST_DELETE_FAVORITE("REQUEST_DELETE_FAVORITE"),
        REQUEST_ACTIVATE_CUSTOMER("REQUEST_ACTIVATE_CUSTOMER"),

        // Dynamic Screen
        DYNAMIC_SCREEN("DYNAMIC_SCREEN", "DS_GET_DS"),

        /**
         * PAY_PERSON expects "TRANSACTION_RESULT" and is allowed over SMS; REQUEST_MONEY expects
         * the same FCM type but is not allowed over SMS.
         */
        PAY_PERSON("PAY_PERSON", "TRANSACTION_RESULT", true),
        REQUEST_MONEY("REQUEST_MONEY", "TRANSACTION_RESULT"),
        REVERSE_TRANSACTION("REVERSE_TRANSACTION", "TRANSACTION_RESULT", true),
        /**
         * Its method name is "CM_LIST_REQUEST_MONEY", so from("REQUEST_MONEY_LIST") gives UNKNOWN.
         */
        REQUEST_MONEY_LIST("CM_LIST_REQUEST_MONEY", "CM_LIST_REQUEST_MONEY"),

        // Transaction history
        SEARCH_TRANSACTION("SEARCH_TRANSACTION", true),
        MPESA_POINTS("MPESA_POINTS", "MPESA_POINTS"),

        CUSTOMER_INDIVIDUAL_PAYMENT("CUSTOMER_INDIVIDUAL_PAYMENT", "TRANSACTION_RESULT", true),
        CUSTOMER_BILL_PAYMENT("CUSTOMER_BILL_PAYMENT", "TRANSACTION_RESULT", true),

        CM_LOGIN_HISTORY("CM_LOGIN_HISTORY", "CM_LOGIN_HISTORY"),
        /**
         * Its expected FCM response type, "EXTERNAL_SUB_BUNDLES", differs from its method name.
         */
        GET_BUNDLE_OFFER("GET_BUNDLE_OFFER", "EXTERNAL_SUB_BUNDLES"),
        BUNDLE_OFFER_OPT_OUT("BUNDLE_OFFER_OPT_OUT"),

        // MINI APP
        MINI_APP_REQUEST_GENERIC("MINI_APP_REQUEST_GENERIC"),
        MINI_APP_SERVICE_MANAGER("MINI_APP_SERVICE_MANAGER");

        public String mStringRepresentation;
        public final String mFcmResponseType;
        public final boolean mAvailableInSmsChannel;

        /**
         * The shorter constructors all chain to the three-argument one, which defaults the FCM
         * response type to "UNKNOWN" and the SMS flag to false.
         */
        RequestType(final String methodName) {
            this(methodName, "UNKNOWN", false);
        }

        RequestType(final String methodName, final String fcmResponseType) {
            this(methodName, fcmResponseType, false);
        }

        RequestType(final String methodName, final boolean availableInSmsChannel) {
            this(methodName, "UNKNOWN", availableInSmsChannel);
        }

        RequestType(final String methodName, final String fcmResponseType,
                    final boolean availableInSmsChannel) {
            mStringRepresentation = methodName;
            mFcmResponseType = fcmResponseType;
            mAvailableInSmsChannel = availableInSmsChannel;
        }

        public static RequestType from(String methodName) {
            // Upper-casing with Locale.ROOT keeps the result independent of the device locale.
            // Under a Turkish locale, for example, "i" would become a dotted capital and never
            // match. So "request_login" resolves to REQUEST_LOGIN on any device.
            String failSafeMethod = StringUtils.nullToEmpty(methodName).toUpperCase(Locale.ROOT);
            // The scan runs in declaration order and returns the first constant whose method name
            // equals the normalised input.
            for (RequestType requestType : RequestType.values()) {
                if (requestType.getMethodName().equals(failSafeMethod)) {
                    return requestType;
                }
            }
            return UNKNOWN;
        }

        public String getFcmResponseType() {
            return mFcmResponseType;
        }

        public String getMethodName() {
            return mStringRepresentation;
        }

        public boolean isAvailableInSmsChannel() {
            return mAvailableInSmsChannel;
        }
    }
}

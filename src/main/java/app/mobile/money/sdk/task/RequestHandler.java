package app.mobile.money.sdk.task;

import android.text.TextUtils;

import app.sdk.listener2.WitSdkListener;
import app.sdk.request.base.WitHttpsClient;
import app.sdk.request.models.BaseRequest;
import app.service.ServiceApi;
import app.service.ServiceRequest.RequestType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands each request to the client's handler of its type. Requests that SdkExecutorTask builds
 * without a URL get the gateway path of their type from the table below first, in the pattern of
 * the paths SdkExecutorTask builds (the HTTPS client puts its gateway origin in place of %1s).
 */
public class RequestHandler implements ActionHandler<ServiceApi> {

    /** The gateway path of each request type that carries no URL of its own. */
    public static final Map<RequestType, String> URLS = new EnumMap<>(RequestType.class);

    static {
        URLS.put(RequestType.REQUEST_FALLBACK, "%1s/sdk/fallback");
        URLS.put(RequestType.MSISDN_ASSOCIATION, "%1s/sdk/device/status");
        URLS.put(RequestType.INTEROPERABILITY_KYC, "%1s/sdk/spOperator/interoperabilityKYC");
        URLS.put(RequestType.MSISDN_INFO, "%1s/sdk/device/smsToken");
        URLS.put(RequestType.REQUEST_CHARGES, "%1s/sdk/transaction/charges");
        URLS.put(RequestType.TRANSACTION_DETAILS, "%1s/sdk/transaction/details");
        URLS.put(RequestType.REQUEST_TRANSACTION, "%1s/sdk/transaction");
        URLS.put(RequestType.QUERY_CUSTOMER_BALANCE, "%1s/sdk/customer/balance");
        URLS.put(RequestType.QUERY_CUSTOMER_KYC, "%1s/sdk/customer/kyc");
        URLS.put(RequestType.QUERY_CUSTOMER_INFO, "%1s/sdk/customer/info");
        URLS.put(RequestType.QUERY_ACCOUNT_STATEMENTS, "%1s/sdk/customer/statements");
        URLS.put(RequestType.REQUEST_CHANGE_CUSTOMER_PIN, "%1s/sdk/customer/pin");
        URLS.put(RequestType.REQUEST_CHANGE_CUSTOMER_LANGUAGE, "%1s/sdk/customer/language");
        URLS.put(RequestType.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY, "%1s/sdk/beneficiary/customer/lookup");
        URLS.put(RequestType.REQUEST_ADD_CUSTOMER_BENEFICIARY, "%1s/sdk/beneficiary/customer/add");
        URLS.put(RequestType.REQUEST_DELETE_CUSTOMER_BENEFICIARY, "%1s/sdk/beneficiary/customer/delete");
        URLS.put(RequestType.REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY, "%1s/sdk/beneficiary/organization/lookup");
        URLS.put(RequestType.REQUEST_ADD_ORGANIZATION_BENEFICIARY, "%1s/sdk/beneficiary/organization/add");
        URLS.put(RequestType.REQUEST_DELETE_ORGANIZATION_BENEFICIARY, "%1s/sdk/beneficiary/organization/delete");
        URLS.put(RequestType.REQUEST_GET_FAVORITES, "%1s/sdk/favourites");
        URLS.put(RequestType.REQUEST_ADD_FAVORITE, "%1s/sdk/favourites/add");
        URLS.put(RequestType.REQUEST_DELETE_FAVORITE, "%1s/sdk/favourites/delete");
        URLS.put(RequestType.REQUEST_ACTIVATE_CUSTOMER, "%1s/sdk/customer/activate");
        URLS.put(RequestType.DYNAMIC_SCREEN, "%1s/sdk/dynamicScreen");
        URLS.put(RequestType.PAY_PERSON, "%1s/sdk/customer/payment/person");
        URLS.put(RequestType.REQUEST_MONEY, "%1s/sdk/requestMoney");
        URLS.put(RequestType.REQUEST_MONEY_LIST, "%1s/sdk/requestMoney/list");
        URLS.put(RequestType.MPESA_POINTS, "%1s/sdk/customer/points");
    }

    /**
     * Always true once the request is handed over: the client reports a failure to send through
     * the listener itself.
     */
    @Override
    public boolean handle(BaseRequest request, WitSdkListener listener, ServiceApi service) {
        RequestType type = request.getType();
        if (TextUtils.isEmpty(request.url) && service instanceof WitHttpsClient) {
            request.url = URLS.get(type);
        }
        switch (type) {
            case LOG_METHOD: service.handleLogMethod(request, listener); break;
            case REQUEST_FALLBACK: service.handleFallback(request, listener); break;
            case MSISDN_ASSOCIATION: service.handleMsisdnAssociation(request, listener); break;
            case INTEROPERABILITY_KYC: service.handleInteroperabilityKyc(request, listener); break;
            case MSISDN_INFO: service.handleMsisdnInfo(request, listener); break;
            case REQUEST_CHARGES: service.handleRequestCharges(request, listener); break;
            case TRANSACTION_DETAILS: service.handleTransactionDetails(request, listener); break;
            case BLOCK_DEVICE: service.handleBlockDevice(request, listener); break;
            case VALIDATE_OTP: service.handleValidateOtp(request, listener); break;
            case REQUEST_OTP: service.handleRequestOtp(request, listener); break;
            case REQUEST_OTC: service.handleRequestOtc(request, listener); break;
            case VALIDATE_OTC: service.handleValidateOtc(request, listener); break;
            case GET_CUSTOMER_INFO: service.handleGetCustomerInfo(request, listener); break;
            case GET_CUSTOMER_KYC: service.handleGetCustomerKyc(request, listener); break;
            case VALIDATE_SIM: service.handleValidateSim(request, listener); break;
            case BLOCK_MSISDN: service.handleBlockMsisdn(request, listener); break;
            case BUNDLES_TRANSACTION: service.handleBundlesTransaction(request, listener); break;
            case EXTERNAL_BUNDLES: service.handleExternalBundles(request, listener); break;
            case REQUEST_TRANSACTION: service.handleRequestTransaction(request, listener); break;
            case QUERY_CUSTOMER_BALANCE: service.handleQueryCustomerBalance(request, listener); break;
            case QUERY_CUSTOMER_KYC: service.handleQueryCustomerKyc(request, listener); break;
            case QUERY_CUSTOMER_INFO: service.handleQueryCustomerInfo(request, listener); break;
            case QUERY_ACCOUNT_STATEMENTS: service.handleQueryAccountStatements(request, listener); break;
            case REQUEST_CHANGE_CUSTOMER_PIN: service.handleRequestChangeCustomerPin(request, listener); break;
            case REQUEST_CHANGE_CUSTOMER_LANGUAGE: service.handleRequestChangeCustomerLanguage(request, listener); break;
            case REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY: service.handleRequestLookUpCustomerBeneficiary(request, listener); break;
            // the types after these have no handler of their own: the client's default one sends them
            default: service.handleUnknown(request, listener); break;
        }
        return true;
    }
}

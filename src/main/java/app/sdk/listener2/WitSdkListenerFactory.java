package app.sdk.listener2;

import android.content.ContentValues;
import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.login.history.AddFavoriteListener;
import app.login.history.DeleteFavoriteListener;
import app.login.history.GetFavoritesListener;
import app.login.history.LoginHistoryRequest;
import app.login.history.RequestMoneyListListener;
import app.login.history.ReverseTransactionListener;
import app.login.history.SearchTransactionListener;
import app.sdk.listener.action.ActivateCustomerSdkListener;
import app.sdk.listener.action.ChangeCustomerLanguageSdkListener;
import app.sdk.listener.action.ChangeCustomerPinSdkListener;
import app.sdk.listener.action.AccountStatementsSdkListener;
import app.sdk.listener.action.CustomerBalanceSdkListener;
import app.sdk.listener.action.CustomerInfoSdkListener;
import app.sdk.listener.action.CustomerKycSdkListener;
import app.sdk.listener.action.DynamicScreenSdkListener;
import app.sdk.listener.action.MiniAppGenericSdkListener;
import app.sdk.listener.action.MiniAppServiceManagerSdkListener;
import app.sdk.listener.action.RequestOtcSdkListener;
import app.sdk.listener.action.RequestOtpSdkListener;
import app.sdk.listener.action.RequestTransactionSdkListener;
import app.sdk.listener.action.ValidateOtcSdkListener;
import app.sdk.listener.action.ValidateOtpSdkListener;
import app.sdk.listener.action.TransactionDetailsSdkListener;
import app.service.ServiceRequest;

/**
 * Creates the listener of each SDK call (SessionState.callback, the handler's listener factory).
 */
public class WitSdkListenerFactory {

    /**
     * A listener for one call of type.
     *
     * @param requestParams the request's parameters as logged
     * @param requestId the request's id
     * @param actionSet the action that asked for the call, with its done and failed actions
     * @param values the action's input values (null when there are none)
     */
    public WitSdkListener createListener(ServiceRequest.RequestType type, String requestParams,
            String requestId, ConfigActionSet actionSet, Context context, ContentValues values) {
        if (type == ServiceRequest.RequestType.TRANSACTION_DETAILS) {
            return new TransactionDetailsSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.QUERY_CUSTOMER_BALANCE) {
            return new CustomerBalanceSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_CHANGE_CUSTOMER_PIN) {
            return new ChangeCustomerPinSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_CHANGE_CUSTOMER_LANGUAGE) {
            return new ChangeCustomerLanguageSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.QUERY_ACCOUNT_STATEMENTS) {
            return new AccountStatementsSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.CM_LOGIN_HISTORY) {
            return new LoginHistoryRequest(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.GET_CUSTOMER_INFO) {
            return new CustomerInfoSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.GET_CUSTOMER_KYC) {
            return new CustomerKycSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_ACTIVATE_CUSTOMER) {
            return new ActivateCustomerSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_TRANSACTION || type == ServiceRequest.RequestType.PAY_PERSON
                || type == ServiceRequest.RequestType.CUSTOMER_INDIVIDUAL_PAYMENT
                // a money request is answered as a transaction (TRANSACTION_RESULT)
                || type == ServiceRequest.RequestType.REQUEST_MONEY) {
            return new RequestTransactionSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.BUNDLES_TRANSACTION) {
            return new app.sdk.listener.action.BundleTransactionSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.GET_BUNDLE_OFFER) {
            return new app.sdk.listener.action.BundleOfferSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_GET_FAVORITES) {
            return new GetFavoritesListener(type, requestParams, requestId, actionSet, context);
        }
        // the favourite's id, which the listener marks synced (add) or removes (delete)
        if (type == ServiceRequest.RequestType.REQUEST_ADD_FAVORITE) {
            return new AddFavoriteListener(values == null ? null : values.getAsString("idNumber"), type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_DELETE_FAVORITE) {
            return new DeleteFavoriteListener(values == null ? null : values.getAsString("idNumber"), type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_MONEY_LIST) {
            return new RequestMoneyListListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REVERSE_TRANSACTION) {
            return new ReverseTransactionListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.SEARCH_TRANSACTION) {
            return new SearchTransactionListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_OTC) {
            return new RequestOtcSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.VALIDATE_OTC) {
            return new ValidateOtcSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.REQUEST_OTP) {
            return new RequestOtpSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.VALIDATE_OTP) {
            return new ValidateOtpSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.DYNAMIC_SCREEN) {
            return new DynamicScreenSdkListener(type, requestParams, requestId, actionSet, context);
        }
        if (type == ServiceRequest.RequestType.MINI_APP_SERVICE_MANAGER) {
            return new MiniAppServiceManagerSdkListener(type, requestParams, requestId, actionSet, context);
        }
        // the page's function that receives the answer
        if (type == ServiceRequest.RequestType.MINI_APP_REQUEST_GENERIC) {
            return new MiniAppGenericSdkListener(values == null ? null : values.getAsString("callback"), type, requestParams, requestId, actionSet, context);
        }
        return new WitSdkListener(type, requestParams, requestId, actionSet, context);
    }
}

/*
 * Declares one handler per request kind, and each takes the request together with the listener
 * that receives its outcome. The methods follow the RequestType constants in declaration order,
 * from UNKNOWN through REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY. An implementer must supply all of
 * them, and ServiceApi bundles this interface with ServiceRequest.
 */
package app.service;

import app.sdk.listener2.WitSdkListener;
import app.sdk.request.models.BaseRequest;

public interface RequestHandler {

    /**
     * Counterpart of RequestType.UNKNOWN, which RequestType.from returns for any method name it
     * cannot match.
     */
    void handleUnknown(BaseRequest request, WitSdkListener listener);

    void handleLogMethod(BaseRequest request, WitSdkListener listener);

    /**
     * Counterpart of REQUEST_FALLBACK, whose method name is "FALLBACK" rather than the constant's
     * name.
     */
    void handleFallback(BaseRequest request, WitSdkListener listener);

    void handleMsisdnAssociation(BaseRequest request, WitSdkListener listener);

    void handleInteroperabilityKyc(BaseRequest request, WitSdkListener listener);

    void handleMsisdnInfo(BaseRequest request, WitSdkListener listener);

    void handleRequestCharges(BaseRequest request, WitSdkListener listener);

    /**
     * Counterpart of TRANSACTION_DETAILS, one of the request types flagged as available over the
     * SMS channel.
     */
    void handleTransactionDetails(BaseRequest request, WitSdkListener listener);

    void handleBlockDevice(BaseRequest request, WitSdkListener listener);

    void handleValidateOtp(BaseRequest request, WitSdkListener listener);

    void handleRequestOtp(BaseRequest request, WitSdkListener listener);

    void handleRequestOtc(BaseRequest request, WitSdkListener listener);

    void handleValidateOtc(BaseRequest request, WitSdkListener listener);

    void handleGetCustomerInfo(BaseRequest request, WitSdkListener listener);

    /**
     * Counterpart of GET_CUSTOMER_KYC, which is looked up by the method name
     * "GET_CUSTOMER_DETAILS".
     */
    void handleGetCustomerKyc(BaseRequest request, WitSdkListener listener);

    void handleValidateSim(BaseRequest request, WitSdkListener listener);

    void handleBlockMsisdn(BaseRequest request, WitSdkListener listener);

    void handleBundlesTransaction(BaseRequest request, WitSdkListener listener);

    void handleExternalBundles(BaseRequest request, WitSdkListener listener);

    void handleRequestTransaction(BaseRequest request, WitSdkListener listener);

    void handleQueryCustomerBalance(BaseRequest request, WitSdkListener listener);

    void handleQueryCustomerKyc(BaseRequest request, WitSdkListener listener);

    /**
     * Counterpart of QUERY_CUSTOMER_INFO, whose method name is "REQUEST_QUERY_CUSTOMER_INFO".
     */
    void handleQueryCustomerInfo(BaseRequest request, WitSdkListener listener);

    void handleQueryAccountStatements(BaseRequest request, WitSdkListener listener);

    void handleQueryFsiResult(BaseRequest request, WitSdkListener listener);

    void handleQueryFsiBalance(BaseRequest request, WitSdkListener listener);

    void handleQueryFsiLoanLimit(BaseRequest request, WitSdkListener listener);

    void handleQueryFsiLoanStatement(BaseRequest request, WitSdkListener listener);

    void handleRequestActiveFsiProducts(BaseRequest request, WitSdkListener listener);

    /**
     * Counterpart of REQUEST_ACCEPT_FSI_AGREEMENT, whose method name starts with QUERY_ instead,
     * as do those of the next two handlers.
     */
    void handleRequestAcceptFsiAgreement(BaseRequest request, WitSdkListener listener);

    void handleRequestFsiLoan(BaseRequest request, WitSdkListener listener);

    void handleRequestFsiBuyInsurance(BaseRequest request, WitSdkListener listener);

    void handleRequestInitKey(BaseRequest request, WitSdkListener listener);

    void handleRequestSmsVerificationCode(BaseRequest request, WitSdkListener listener);

    void handleRequestLoginWithoutUi(BaseRequest request, WitSdkListener listener);

    void handleRequestLogin(BaseRequest request, WitSdkListener listener);

    void handleRequestForgetPassword(BaseRequest request, WitSdkListener listener);

    void handleRequestChangeCustomerPin(BaseRequest request, WitSdkListener listener);

    void handleRequestChangeCustomerPassword(BaseRequest request, WitSdkListener listener);

    void handleRequestChangeCustomerLanguage(BaseRequest request, WitSdkListener listener);

    void handleRequestLogout(BaseRequest request, WitSdkListener listener);

    /**
     * Last handler here; RequestType constants declared after REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY
     * have no method in this interface.
     */
    void handleRequestLookUpCustomerBeneficiary(BaseRequest request, WitSdkListener listener);
}

/*
 * Turns SDK requests into transport calls for the client that owns this dispatcher. The query and
 * lookup helpers build a specific request and use its requestId as the tag. They get a listener
 * from the session tracker's factory and pass both to a handle* method. Each handle* method sends
 * the request through send, which chooses the transport by the owner's runtime type. shouldSkip is
 * a separate check that callers can run against the owner's slow-call detector.
 */
package app.sdk.request.base;

import android.content.Context;
import android.text.TextUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config2.AppCore;
import app.request.payment.CustomerInfoRequest;
import app.request.payment.LookupCustomerBeneficiaryRequest;
import app.request.payment.LookupOrganizationBeneficiaryRequest;
import app.request.payment.PerformKycRequest;
import app.sdk.listener2.WitSdkListener;
import app.sdk.listener2.WitSdkListenerFactory;
import app.sdk.request.models.BaseRequest;
import app.service.RequestHandler;
import app.service.ServiceRequest;

public class RequestDispatcher implements RequestHandler {

    public final AbstractSdkClient owner;
    public final Context context;
    /**
     * Read once from sessionTracker.callback in the constructor; a later change to the tracker's
     * callback is not seen unless this field is reassigned.
     */
    public WitSdkListenerFactory requestFactory;

    public RequestDispatcher(final AbstractSdkClient owner, final Context context) {
        this.owner = owner;
        this.context = context;
        requestFactory = AppCore.getInstance().sessionTracker.callback;
    }

    /**
     * Returns without sending when the owner's detector contains the method name; otherwise it
     * builds a CustomerInfoRequest and dispatches it.
     */
    public void queryCustomerInfo(final ConfigActionSet originatingActionSet) {
        if (owner
                .hasPermission(ServiceRequest.RequestType.QUERY_CUSTOMER_INFO.getMethodName())) {
            return;
        }
        final CustomerInfoRequest request = new CustomerInfoRequest();
        final String requestTag = request.requestId;
        String.format("requestId=%s", requestTag);
        // The listener receives the method type, the request's toString, its id as tag, the
        // originating action set and the context; the last argument is null.
        final WitSdkListener listener = requestFactory
                .createListener(ServiceRequest.RequestType.QUERY_CUSTOMER_INFO, request.toString(),
                        requestTag, originatingActionSet, context, null);

        handleQueryCustomerInfo(request, listener);
    }

    public void lookUpCustomerBeneficiary(final ConfigActionSet originatingActionSet) {
        if (owner.hasPermission(
                ServiceRequest.RequestType.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY.getMethodName())) {
            return;
        }

        // Same sequence as queryCustomerInfo: detector check, new request, its id as tag, factory
        // listener, dispatch.
        final LookupCustomerBeneficiaryRequest request = new LookupCustomerBeneficiaryRequest();
        final String requestTag = request.requestId;
        String.format("requestId=%s", requestTag);
        final WitSdkListener listener =
                requestFactory.createListener(
                        ServiceRequest.RequestType.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY,
                        request.toString(),
                        requestTag, originatingActionSet, context, null);

        handleRequestLookUpCustomerBeneficiary(request, listener);
    }

    public void lookUpOrganizationBeneficiary(final ConfigActionSet originatingActionSet) {
        if (owner.hasPermission(
                ServiceRequest.RequestType.REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY
                        .getMethodName())) {
            return;
        }

        // Built like the other lookups, and its requestId becomes the listener's tag.
        final LookupOrganizationBeneficiaryRequest request = new LookupOrganizationBeneficiaryRequest();
        final String requestTag = request.requestId;
        String.format("requestId=%s", requestTag);
        final WitSdkListener listener =
                requestFactory.createListener(
                        ServiceRequest.RequestType.REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY,
                        request.toString(), requestTag, originatingActionSet, context, null);

        handleValidateOtp(request, listener);
    }

    public void queryCustomerKyc(final String msisdnReceiver,
        final ConfigActionSet originatingActionSet) {
        if (owner.hasPermission(
                ServiceRequest.RequestType.QUERY_CUSTOMER_KYC.getMethodName())) {
            return;
        }

        // The receiver number goes into the request itself, which is also given the context.
        final PerformKycRequest request =
                new PerformKycRequest(msisdnReceiver, context);
        final String requestTag = request.requestId;
        String.format("requestId=%s msisdnReceiver=%s", requestTag, msisdnReceiver);
        final WitSdkListener listener =
                requestFactory.createListener(
                        ServiceRequest.RequestType.QUERY_CUSTOMER_KYC,
                        request.toString(), requestTag, originatingActionSet, context, null);

        handleQueryCustomerKyc(request, listener);
    }

    /**
     * True only when invalid is set and either the request is offline or the method is absent from
     * the detector. Example: invalid true, offline false, method absent gives true; invalid false
     * gives false whatever else holds. An offline request skips the detector lookup.
     */
    public boolean shouldSkip(final BaseRequest request,
        final ServiceRequest.RequestType methodId,
        final boolean invalid,
        final AbstractSdkClient sdk) {
        return invalid && (request.offline || !sdk.hasPermission(methodId.getMethodName()));
    }

    /**
     * Sends request through the owning client. The HTTPS client posts it to the gateway URL the
     * request carries (url, as in WitHttpsClient.executeSync) and its result arrives later
     * by FCM; the SMS client encodes it for its SMS session. A request without a URL for the HTTPS
     * client, or an owner that is neither client, fails the listener with "-3" (SDK_NO_DETAIL),
     * since nothing can be sent.
     */
    public void send(final BaseRequest request, final WitSdkListener listener) {
        // The method name passed to execute comes from the request's own type, not from the
        // handle* method that was called.
        if (owner instanceof WitHttpsClient && !TextUtils.isEmpty(request.url)) {
            ((WitHttpsClient) owner).execute(request.url, request, listener,
                    request.getType().getMethodName());
        } else if (owner instanceof SmsSdkClient) {
            ((SmsSdkClient) owner).execute(request, listener);
        } else {
            // The listener is started before it is failed, so it goes through its usual
            // begin-then-end order even though nothing was sent.
            listener.start();
            listener.fail("-3");
        }
    }

    /**
     * From here on each override only calls send, so changing the routing means changing send
     * alone.
     */
    @Override
    public void handleUnknown(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleLogMethod(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleFallback(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleMsisdnAssociation(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleInteroperabilityKyc(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleMsisdnInfo(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestCharges(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleTransactionDetails(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleBlockDevice(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleValidateOtp(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestOtp(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestOtc(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleValidateOtc(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleGetCustomerInfo(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleGetCustomerKyc(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleValidateSim(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleBlockMsisdn(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleBundlesTransaction(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleExternalBundles(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    /**
     * Transaction requests take the same route, and send reads their type from the request.
     */
    @Override
    public void handleRequestTransaction(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleQueryCustomerBalance(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleQueryCustomerKyc(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleQueryCustomerInfo(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleQueryAccountStatements(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleQueryFsiResult(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleQueryFsiBalance(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleQueryFsiLoanLimit(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleQueryFsiLoanStatement(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestActiveFsiProducts(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestAcceptFsiAgreement(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestFsiLoan(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestFsiBuyInsurance(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    /**
     * Key initialisation also goes through send, so with an HTTPS owner it needs a non-empty URL
     * like any other request.
     */
    @Override
    public void handleRequestInitKey(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestSmsVerificationCode(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestLoginWithoutUi(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestLogin(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestForgetPassword(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestChangeCustomerPin(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestChangeCustomerPassword(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestChangeCustomerLanguage(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    @Override
    public void handleRequestLogout(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }

    /**
     * The last forwarder: a request handed to the owning client reaches send in two hops, through
     * the owner's delegate and then this method.
     */
    @Override
    public void handleRequestLookUpCustomerBeneficiary(final BaseRequest request, final WitSdkListener listener) {
        send(request, listener);
    }
}

package app.sdk.request.base;

import android.content.Context;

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

/**
 * Builds query requests and hands them to handle methods, each with a listener from the shared
 * factory. Each query returns without sending when the owner's detector reports its method name.
 */
public abstract class RequestDispatcher implements RequestHandler {

    public final AbstractSdkClient owner;
    public final Context context;
    public WitSdkListenerFactory requestFactory;

    public RequestDispatcher(final AbstractSdkClient owner, final Context context) {
        this.owner = owner;
        this.context = context;
        // The factory is read only once, here. sessionTracker must already exist, and a later
        // replacement of the factory is not seen.
        requestFactory = AppCore.getInstance().sessionTracker.listenerFactory;
    }

    public void queryCustomerInfo(final ConfigActionSet originatingActionSet) {
        if (owner
                .hasPermission(ServiceRequest.RequestType.QUERY_CUSTOMER_INFO.getMethodName())) {
            return;
        }
        final CustomerInfoRequest request = new CustomerInfoRequest();
        // The request's own id becomes the listener's tag, so both refer to the same call.
        final String requestTag = request.requestId;
        String.format("requestId=%s", requestTag);
        final WitSdkListener listener = requestFactory
                .createListener(ServiceRequest.RequestType.QUERY_CUSTOMER_INFO, request.toString(),
                        requestTag, originatingActionSet, context, null);

        handleQueryFsiLoanLimit(request, listener);
    }

    public void lookUpCustomerBeneficiary(final ConfigActionSet originatingActionSet) {
        if (owner.hasPermission(
                ServiceRequest.RequestType.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY.getMethodName())) {
            return;
        }

        final LookupCustomerBeneficiaryRequest request = new LookupCustomerBeneficiaryRequest();
        final String requestTag = request.requestId;
        String.format("requestId=%s", requestTag);
        final WitSdkListener listener =
                requestFactory.createListener(
                        ServiceRequest.RequestType.REQUEST_LOOK_UP_CUSTOMER_BENEFICIARY,
                        request.toString(),
                        requestTag, originatingActionSet, context, null);

        handleRequestChangeCustomerPin(request, listener);
    }

    public void lookUpOrganizationBeneficiary(final ConfigActionSet originatingActionSet) {
        if (owner.hasPermission(
                ServiceRequest.RequestType.REQUEST_LOOK_UP_ORGANIZATION_BENEFICIARY
                        .getMethodName())) {
            return;
        }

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

        final PerformKycRequest request =
                new PerformKycRequest(msisdnReceiver, context);
        final String requestTag = request.requestId;
        String.format("requestId=%s msisdnReceiver=%s", requestTag, msisdnReceiver);
        final WitSdkListener listener =
                requestFactory.createListener(
                        ServiceRequest.RequestType.QUERY_CUSTOMER_KYC,
                        request.toString(), requestTag, originatingActionSet, context, null);

        handleQueryCustomerInfo(request, listener);
    }

    /**
     * True only when invalid is set and the request is either offline or its method is not
     * reported by the detector. Example: invalid=false gives false. invalid=true and not offline
     * gives false when the method is reported, and true when it is not.
     */
    public boolean shouldSkip(final BaseRequest request,
        final ServiceRequest.RequestType methodId,
        final boolean invalid,
        final AbstractSdkClient sdk) {
        return invalid && (request.offline || !sdk.hasPermission(methodId.getMethodName()));
    }
}

/*
 * Requests and then receives the customer beneficiary list. Building the listener already calls
 * requestBeneficiaries(1, false) on the contact manager. A successful reply turns each beneficiary
 * into a contact made from its reference and msisdn. The resulting list, or null when the reply
 * carried none, replaces the manager's customer beneficiaries. A contacts-updated event of type
 * CONTACT is then handed on, and the call log response becomes the manager's customers joined with
 * commas.
 */
package app.login.history;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config.entity.ContactBean;
import app.fcm.json.profile.Beneficiary;
import app.customer.response.payload.CustomerBeneficiariesResponse;
import app.fcm.json.response.BaseResponse;
import app.manager.AppManager;
import app.miniapp.service.ClickState;
import app.miniapp.service.ContactManager;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.util.UtilsKt;

import java.util.ArrayList;

/**
 * Stores the customer beneficiaries of the response in the {@link ContactManager}.
 */
public class LookupCustomerBeneficiariesListener extends WitSdkListener {

    /**
     * Listener constructor
     * @param requestType - Request type
     * @param serviceKey - Service Key
     * @param messageKey - Message Key
     * @param context - {@link android.content.Context}
     */
    public LookupCustomerBeneficiariesListener(ServiceRequest.RequestType requestType,
                                               String serviceKey,
                                               String messageKey,
                                               ConfigActionSet actionSet,
                                               Context context) {
        super(requestType, serviceKey, messageKey, actionSet, context);

        this.listenerName = "LookupCustomerBeneficiariesWitSdkListener";

        ClickState clickState = AppManager.getInstance().dataHandler;
        // With no click state the constructor returns after the parent setup and makes no
        // beneficiary request.
        if (clickState == null) {
            return;
        }
        // This listener passes 1 where the organisation listener passes 2.
        clickState.contactManager.requestBeneficiaries(1, false);
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        handleError(errorCode);
    }

    @Override
    public void handleSuccess(BaseResponse baseResponse) {
        CustomerBeneficiariesResponse response = (CustomerBeneficiariesResponse) baseResponse;

        // Stays null rather than empty when the payload or its list is missing, so in that case
        // the manager receives null.
        ArrayList<ContactBean> beneficiaries = null;

        if (response.payload != null && response.payload.customerBeneficiaryList != null) {
            beneficiaries = new ArrayList<>();
            for (Beneficiary beneficiary : response.payload.customerBeneficiaryList) {
                beneficiaries.add(new ContactBean(beneficiary.reference, beneficiary.msisdn, false));
            }
        }

        ClickState clickState = AppManager.getInstance().dataHandler;
        // Without click state nothing is stored, no event goes out and the call log is left as it
        // was.
        if (clickState == null) {
            return;
        }
        ContactManager manager = clickState.contactManager;
        // Stored before the event is created, so the new list is already in place when the event
        // goes out.
        manager.setCustomerBeneficiaries(beneficiaries);

        a0.b.a.c.b().g(new ContactManager.ContactsUpdatedEvent(ContactBean.ContactType.CONTACT));

        // Reads the customers back from the manager's beneficiary state rather than from the local
        // list, so the log shows what the manager holds after the update.
        callLog.response = UtilsKt.joinWithComma(manager.getBeneficiaryState().customers);
    }
}

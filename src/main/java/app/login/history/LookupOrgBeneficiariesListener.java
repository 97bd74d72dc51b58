/*
 * Requests and then receives the organisation beneficiary list. Building the listener calls
 * requestBeneficiaries(2, false) on the contact manager. A successful reply turns each entry into
 * a contact made from its beneficiary reference, short code and bill reference. That list, or null
 * when the reply carried none, replaces the manager's organisation beneficiaries, and a
 * contacts-updated event of type COMPANY is handed on. The call log response is a comma-joined
 * copy of the contacts of the manager's group 2.
 */
package app.login.history;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config.entity.ContactBean;
import app.fcm.json.profile.BillPayment;
import app.customer.response.payload.OrganisationBeneficiariesResponse;
import app.fcm.json.response.BaseResponse;
import app.manager.AppManager;
import app.miniapp.service.ClickState;
import app.miniapp.service.ContactManager;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.util.UtilsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the organisation beneficiaries of the response in the {@link ContactManager}.
 */
public class LookupOrgBeneficiariesListener extends WitSdkListener {

    /**
     * Listener constructor
     * @param requestType - Request type
     * @param serviceKey - Service Key
     * @param messageKey - Message Key
     * @param context - {@link android.content.Context}
     */
    public LookupOrgBeneficiariesListener(ServiceRequest.RequestType requestType,
                                          String serviceKey,
                                          String messageKey,
                                          ConfigActionSet actionSet,
                                          Context context) {
        super(requestType, serviceKey, messageKey, actionSet, context);

        this.listenerName = "LookupOrgBeneficiariesWitSdkListener";

        ClickState clickState = AppManager.getInstance().dataHandler;
        // With no click state the constructor returns after the parent setup and makes no
        // beneficiary request.
        if (clickState == null) {
            return;
        }
        // This listener passes 2 where the customer listener passes 1.
        clickState.contactManager.requestBeneficiaries(2, false);
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        handleError(errorCode);
    }

    @Override
    public void handleSuccess(BaseResponse baseResponse) {
        OrganisationBeneficiariesResponse response = (OrganisationBeneficiariesResponse) baseResponse;

        // Stays null rather than empty when the payload or its list is missing, so in that case
        // the manager receives null.
        ArrayList<ContactBean> beneficiaries = null;

        if (response.payload != null && response.payload.organisationBeneficiaryList != null) {
            beneficiaries = new ArrayList<>();
            for (BillPayment beneficiary : response.payload.organisationBeneficiaryList) {
                // Organisation contacts use the three-value form with a bill reference, unlike the
                // two-value form used for customers.
                beneficiaries.add(new ContactBean(beneficiary.beneficiaryReference, beneficiary.shortCode, beneficiary.billReference, false));
            }
        }

        ClickState clickState = AppManager.getInstance().dataHandler;
        // Without click state nothing is stored, no event goes out and the call log is left as it
        // was.
        if (clickState == null) {
            return;
        }
        ContactManager manager = clickState.contactManager;
        manager.setOrganisationBeneficiaries(beneficiaries);

        a0.b.a.c.b().g(new ContactManager.ContactsUpdatedEvent(ContactBean.ContactType.COMPANY));

        List<ContactBean> orgs;
        // The contacts are copied while holding the lock on manager.groups, so the join below
        // works on a snapshot after the lock is released.
        synchronized (manager.groups) {
            ContactManager.BeneficiaryGroup group = manager.groups.get(2);
            Boolean loaded = group.loaded;

            orgs = new ArrayList<>(group.contacts);
        }
        callLog.response = UtilsKt.joinWithComma(orgs);
    }
}

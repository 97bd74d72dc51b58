/*
 * Handles the reply to a favourites fetch by turning each customer and organisation entry of the
 * payload into a contact and enqueueing it on the shared repository. Customer entries are enqueued
 * one by one as they are converted. Organisation entries are first collected so FavoritesHelper
 * can apply icons to the whole list, and are only then enqueued. A favourites event tagged "ALL"
 * is posted once both lists are done, and failures go straight to the inherited handleError.
 */
package app.login.history;

import android.content.Context;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config.entity.BeneficiaryDto;
import app.config.entity.ContactBean;
import app.config2.AppCore;
import app.contacts.FavoritesHelper;
import app.customer.response.payload.FavouritesResponse;
import app.fcm.json.response.BaseResponse;
import app.manager.AppManager;
import app.miniapp.service.ClickState;
import app.miniapp.service.ContactManager;
import app.sdk.listener2.WitSdkListener;
import app.service.ServiceRequest;
import app.service.base.AbstractConfigHandler;
import app.storage.MutableMpesaRepository;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GetFavoritesListener extends WitSdkListener {

    public GetFavoritesListener(
            ServiceRequest.RequestType requestType,
            String serviceKey,
            String messageKey,
            ConfigActionSet actionSet,
            Context context
    ) {
        super(requestType, serviceKey, messageKey, actionSet, context);

        this.listenerName = "GetFavoritesWitSdkListener";
    }

    @Override
    public void handleFailure(String errorCode, String errorMessage) {
        handleError(errorCode);
    }

    @Override
    public void handleSuccess(BaseResponse baseResponse) {
        FavouritesResponse response = (FavouritesResponse)baseResponse;

        AppManager appManager = AppManager.getInstance();
        MutableMpesaRepository repository = appManager.analyticsTracker;
        AbstractConfigHandler configHandler = AppCore.getInstance().eventLog;
        ClickState clickState = appManager.dataHandler;
        ContactManager manager = clickState != null? clickState.contactManager : null;
        // If any shared dependency is absent, nothing is enqueued and no event is posted.
        if (appManager == null || repository == null || configHandler == null || clickState == null || manager == null) {
            return;
        }

        // A reply without a payload also stops here, before any contact is enqueued or the event
        // is posted.
        if (response.payload == null) {
            return;
        }

        /* process contacts */
        List<BeneficiaryDto> customers = CollectionUtils.safeList(response.payload.customerFavouriteList);
        List<BeneficiaryDto> organizations = CollectionUtils.safeList(response.payload.organisationFavouriteList);

        // Customer favourites keep the payload's order and all reach the repository before any
        // organisation favourite.
        for (BeneficiaryDto item : customers) {
            ContactBean contact = item.toBeneficiary();
            repository.enqueue(contact);
        }

        // Organisation contacts are buffered so that icons are applied to all of them in one call
        // before any is enqueued.
        ArrayList<ContactBean> contacts = new ArrayList<>();
        for(BeneficiaryDto item : organizations) {
            ContactBean contact = item.toBeneficiary();
            contacts.add(contact);
        }
        FavoritesHelper.applyOrganizationIcons(contacts);

        for(ContactBean contact : contacts) {
            repository.enqueue(contact);
        }

        // Posted once per reply that reaches this point, even when both lists held no entries.
        FavoritesHelper.postFavoritesEvent("ALL");
    }
}

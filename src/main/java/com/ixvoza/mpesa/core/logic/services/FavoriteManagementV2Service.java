package com.ixvoza.mpesa.core.logic.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import app.config2.AppCore;
import app.service.ServiceRequest.RequestType;
import app.service.base.AbstractConfigHandler;
import app.config.entity.ContactBean;
import app.config.model.ActionImpl;
import app.manager.AppManager;
import app.miniapp.service.ClickState;
import app.miniapp.service.ContactManager;
import app.storage.MutableMpesaRepository;
import app.util.UtilsKt;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config.factory.ActionFactory;
import app.util.collection.CollectionUtils;

import java.util.Map;

import androidx.core.app.JobIntentService;

/**
 * Turns pending favourite changes in the cached contacts into SDK add or delete calls.
 */
public class FavoriteManagementV2Service extends JobIntentService {
    private static final String ACTION_SYNC_FAVORITES = "com.ixvoza.mpesa.core.logic.services.action.SYNC_FAVORITES_WIT_SDK";

    public static void enqueueSync(Context context) {
	final Intent intent = new Intent(context, FavoriteManagementV2Service.class);
	intent.setAction(FavoriteManagementV2Service.ACTION_SYNC_FAVORITES);
	// JobIntentService requires the same job ID for all work enqueued for this class.
	enqueueWork(context, FavoriteManagementV2Service.class, 100100, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
	/* intent handler management */
	final String action = intent.getAction();
	if (!FavoriteManagementV2Service.ACTION_SYNC_FAVORITES.equals(action)) {
	    return;
	}

	final Context context = getApplicationContext();

	final AppManager manager = AppManager.getInstance();
	final MutableMpesaRepository analyticsTracker = manager.analyticsTracker;
	final AbstractConfigHandler eventLog = AppCore.getInstance().eventLog;
	final ClickState dataHandler = manager.dataHandler;
	final ContactManager contactManager = (dataHandler == null) ? null : dataHandler.contactManager;
	// If any dependency is missing, the run ends with nothing sent.
	if (analyticsTracker == null || eventLog == null || dataHandler == null || contactManager == null)
	    return;

	final Map<String, ContactBean> cache = analyticsTracker.getCache();
	if (CollectionUtils.mapSize(cache) < 1)
	    return;

	for (final Map.Entry<String, ContactBean> entry : cache.entrySet()) {
	    final ContactBean contactBean = entry.getValue();
	    final String logo_uri = contactBean.getAvatarUrl();

	    // Only favStatus 1 and 2 are acted on; any other value skips the entry. favStatus is never
	    // reset here, so each run sends every pending entry again.
	    switch (contactBean.favStatus) {
		case 1: // favourite to be added
		    final ActionImpl add_fav_impl = new ActionImpl();
		    add_fav_impl.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
		    add_fav_impl.value = RequestType.REQUEST_ADD_FAVORITE.name();
		    final ConfigAction add_fav_action = ActionFactory.create();
		    final ConfigActionSet fav_set = new ConfigActionSet(add_fav_impl, null, add_fav_action);

		    final ContentValues values_add_fav = new ContentValues();
		    final ContactBean.ContactType contact_type = contactBean.contactType;
		    values_add_fav.put("idNumber", contactBean.getAvatarUrl());
		    if (contact_type == ContactBean.ContactType.CONTACT) {
			values_add_fav.put("destinationType", "CUSTOMER");
			values_add_fav.put("msisdn", contactBean.getMsisdn());
		    } else if (contact_type == ContactBean.ContactType.COMPANY){
			values_add_fav.put("destinationType", "ORGANIZATION");
			// The optional company fields go through nullToEmpty, but msisdn for CONTACT does not.
			values_add_fav.put("receiverShortCode", UtilsKt.nullToEmpty(contactBean.shortCode));
			values_add_fav.put("BillReferenceNumber", UtilsKt.nullToEmpty(contactBean.billReference));
		    } else {
			// This continue applies to the enclosing for loop. Contacts that are neither CONTACT
			// nor COMPANY are skipped with no call.
			continue;
		    }
		    values_add_fav.put("name", UtilsKt.nullToEmpty(contactBean.getLabel()));

		    UtilsKt.executeConfigActionSet(fav_set, values_add_fav, null, null, context);

		    break;
		case 2: // favourite to be deleted
		    final ActionImpl del_fav_impl = new ActionImpl();
		    del_fav_impl.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
		    del_fav_impl.value = RequestType.REQUEST_DELETE_FAVORITE.name();
		    final ConfigAction del_fav_action = ActionFactory.create();
		    final ConfigActionSet del_set = new ConfigActionSet(del_fav_impl, null, del_fav_action);

		    final ContentValues values_del_fav = new ContentValues();
		    final ContactBean.ContactType contact_type2 = contactBean.contactType;

		    values_del_fav.put("idNumber", contactBean.getAvatarUrl());

		    // A delete sends only idNumber and destinationType, with no msisdn, short code or
		    // name.
		    if (contact_type2 == ContactBean.ContactType.CONTACT) {
			values_del_fav.put("destinationType", "CUSTOMER");
		    } else if (contact_type2 == ContactBean.ContactType.COMPANY){
			values_del_fav.put("destinationType", "ORGANIZATION");
		    } else {
			continue;
		    }

		    UtilsKt.executeConfigActionSet(del_set, values_del_fav, null, null, context);

		    break;
	    }
	}
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
    }
}

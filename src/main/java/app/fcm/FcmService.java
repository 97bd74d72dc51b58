/*
 * Receives FCM pushes and token refreshes. Each message goes first to AppCore's networkManager; if
 * there is none, or it does not handle the message, the data map is posted as a sticky
 * FcmResponseEvent and also sent as a PROCESS_FCM_RESPONSE config action.
 */
package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config.model.ActionImpl;
import app.util.UtilsKt;
import app.config2.AppCore;
import app.mobile.wallet.sdk.common.event.FcmResponseEvent;
import app.language.event.ServerEvent;
import app.permission.AndroidPermission;
import app.settings2.AppSettings;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class FcmService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		String from = message.getFrom();

		Map<String, String> data = message.getData();
		UtilsKt.mapToLogString(data);

		FcmResponseProcessor networkManager = AppCore.getInstance().networkManager;
		// A false from processMessage means the responseType is missing or not one of the types it
		// routes.
		if (networkManager == null || !networkManager.processMessage(message)) {
			// May be null when the message has no requestId key.
			final String requestId = data.get("requestId");

			//dispatch the response to the handler identified by the "requestId" key
			EventBus.getDefault().postSticky(new FcmResponseEvent(UtilsKt.toJsonString(data), requestId));

			//let the config manager handle the message
			ActionImpl action = new ActionImpl();
			// The same data is sent a second time as JSON in the "fcmResponse" parameter of a
			// config action intent.
			action.setType(ConfigAction.ActionType.PROCESS_FCM_RESPONSE);
			HashMap<String, String> params = new HashMap<>();
			String responseJson = UtilsKt.toJsonString(data);
			params.put("fcmResponse", responseJson);
			ConfigActionSet set = new ConfigActionSet(action);
			UtilsKt.sendConfigActionIntent(set, null, params, getApplicationContext());

			UtilsKt.mapToLogString(params);
		}

	}

	@Override
	public void onNewToken(String token) {
		AppSettings settings = AppCore.getInstance().storage;
		boolean allowAutoRegRequest = UtilsKt.isPermissionGranted(AndroidPermission.READ_PHONE_STATE, getApplicationContext());

		// Without stored settings or the READ_PHONE_STATE permission, only a "true" flag is
		// stored (the next start-up then requests the token); commit writes synchronously.
		// Otherwise FcmTokenListener.INSTANCE gets the token.
		if (settings == null || !allowAutoRegRequest) {
			String isForcedReregister = Boolean.TRUE.toString();
			SharedPreferences f_prefs = getApplicationContext().getSharedPreferences("tspssfcmt", Context.MODE_PRIVATE);
			boolean commitResult = f_prefs.edit().putString("tspssfcmt", isForcedReregister).commit();

		} else {
			FcmTokenListener listener = FcmTokenListener.INSTANCE;

			listener.onSuccess(token);
		}
	}

	public static class TokenEvent implements ServerEvent {
		public String token;

		public TokenEvent(String token) {
			this.token = token;
		}
	}
}

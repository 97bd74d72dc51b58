/*
 * Matches FCM data messages to earlier gateway requests held by the app's request tracker, using
 * the requestId header as the key. Multi-packet payloads are reassembled, then decrypted with the
 * deferred request's key and IV, and the parsed success or error goes to that request's listener.
 * A response that arrives while no deferred request exists is parked in pendingRequests for
 * retryTimeout milliseconds, and a FallbackTriggerEvent replays it. Without a parked response,
 * that event may instead schedule synchronous HTTP fallback polls on a private handler thread,
 * whose bodies are rebuilt into a RemoteMessage and fed back through processMessage.
 */
package app.fcm;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.google.firebase.messaging.RemoteMessage;

import app.config.module.ModuleBase;
import security.crypto.CryptoUtils;
import security.crypto.EncryptedPayload;
import app.util.UtilsKt;
import app.config2.AppConfig;
import app.config2.AppCore;
import app.calllog.CallLogHelper;
import app.calllog.GenericCallLog;
import app.service.base.AbstractConfigHandler;
import app.service.base.ResponseResult;
import app.fcm.json.response.BaseResponse;
import app.fcm.json.response.ErrorInfo;
import app.fcm.json.response.ErrorResponse;
import app.fcm.json.response.MsisdnErrorResponse;
import app.fcm.json.response.ResponseParser;
import app.fcm.json.response.ResultResponse;
import app.fcm.json.response.ServiceResponse;
import app.customer.response.payload.ResponseFactory;
import gateway.request.GatewayRequestManager;
import app.json.config.ModuleTypeAdapter;
import app.home.content.ResponseStatus;
import app.service.ServiceRequest.RequestType;
import app.sdk.request.base.AbstractSdkClient;
import app.sdk.request.base.RequestEvents;
import app.sdk.request.base.WitHttpsClient;
import app.sdk.listener2.WitSdkListener;
import app.sdk.request.models.BaseRequest;
import app.sdk.request.models.SynchronousFallbackRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

import org.greenrobot.eventbus.ThreadMode;

/**
 * As the Handler.Callback of its own handler, handleMessage runs on the FcmTimeoutHandlerThread
 * and only acts on fallback poll messages.
 */
public class FcmResponseProcessor implements Handler.Callback {

	/**
	 * The incoming responseType header is matched case-insensitively against this list, and any
	 * value not found becomes "UNKNOWN".
	 */
	public static final String[] responseTypes = {
			"GW_PAYMENT_REMINDER", "ORG_CHANGE_OPERATOR_PIN", "ORG_CHANGE_ORG_OPERATOR_LANGUAGE",
			"ORG_CHANGE_ORG_OPERATOR_STATUS", "ORG_CHANGE_TILL_LANGUAGE", "ORG_CREATE_ORG_OPERATOR",
			"ORG_ACCOUNT_STATEMENTS", "ORG_OPERATOR_INFO", "ORG_OPERATOR_KYC", "ORG_QUERY_ORG_KYC",
			"ORG_QUERY_ORG_BALANCE", "ORG_QUERY_ORG_INFO", "ORG_QUERY_TILL_INFO", "ORG_REGISTER_CUSTOMER",
			"ORG_SP_OPERATOR_ORG_OPERATOR_INFO", "ORG_SP_OPERATOR_QUERY_TILL_INFO", "CM_BALANCE",
			"CM_KNOW_YOUR_CUSTOMER", "CM_INFO", "CM_PRODUCTS", "CM_ACCOUNT_STATEMENTS",
			"CM_LOOKUP_CUSTOMER_BENEFICIARY", "CM_ADD_CUSTOMER_BENEFICIARY", "CM_DELETE_CUSTOMER_BENEFICIARY",
			"CM_LOOKUP_ORGANIZATION_BENEFICIARY", "CM_ADD_ORGANIZATION_BENEFICIARY",
			"CM_DELETE_ORGANIZATION_BENEFICIARY", "GET_FAVOURITES", "ADD_FAVOURITE", "DELETE_FAVOURITE",
			"FAVOURITES_ERROR", "CM_CHANGE_CUSTOMER_LANGUAGE",
			"CM_CHANGE_CUSTOMER_PIN", "DS_GET_DS", "TRANSACTION_RESULT", "EMPTY_RESPONSE",
			"RESPONSE_ERROR", "RESULT_ERROR", "DS_ERROR", "INTEROPERABILITY_ERROR", "INTEROPERABILITY_KYC", "CM_CHARGES",
			"CM_TRANSACTION_DETAILS", "CM_ACTIVATE_CUSTOMER", "J4U_SUB_BUNDLES", "EXTERNAL_SUB_BUNDLES",
			"MPAWA_RESULT", "MINI_APPS_RESULT", "CM_REQUEST_MONEY", "CM_REVERSE_TRANSACTION",
			"CM_SEARCH_TRANSACTION", "MPESA_POINTS", "MPESA_POINTS_ERROR", "CM_REQUEST_MONEY",
			"CM_QUERY_REMINDER_SCHEDULE", "CM_LOGIN_HISTORY", "CM_LIST_REQUEST_MONEY", "UNKNOWN"};

	/**
	 * Collects the packets of a multi-packet payload per requestId until the set is complete; it
	 * is cleared after joining or on a PayloadClearedEvent.
	 */
	public CallStats pendingPayloads = new CallStats();

	/**
	 * One parked FCM response. Several early responses for the same requestId form a chain from
	 * the newest back to the oldest through previous.
	 */
	public static final class Entry {
		public Map<String, String> headers;
		public String responseType;
		// An earlier response stashed for the same requestId, replayed before this one.
		public Entry previous;

		public Entry(Map<String, String> headers, String responseType) {
			this.headers = headers;
			this.responseType = responseType;
		}
	}

	/**
	 * Concurrent because it is touched from the FCM callback, from EventBus background threads and
	 * from the handler thread.
	 */
	public Map<String, Entry> pendingRequests;
	/**
	 * Milliseconds that a parked response is kept, and also the total span covered by fallback
	 * polls.
	 */
	public int retryTimeout;
	/**
	 * Milliseconds between fallback polls; retryTimeout / retryInterval polls are scheduled, e.g.
	 * 30000 / 10000 gives 3 polls at 10, 20 and 30 seconds.
	 */
	public int retryInterval;
	/**
	 * Bound to the dedicated thread; it carries the expiry runnables for parked entries and the
	 * fallback poll messages, with the requestId hash as what.
	 */
	public Handler handler;
	/**
	 * Tried in order, and the first parser that returns a non-null response wins.
	 */
	public List<ResponseParser> processors;

	public Gson gson;

	/**
	 * Responsible for decrypting the received responses and converting them to a {@link BaseResponse}
	 * that can be processed by the application
	 *
	 * @param context Any valid context
	 */
	public FcmResponseProcessor(Context context) {
		// A dedicated looper keeps the delayed expiry tasks and the synchronous fallback HTTP call
		// in handleMessage off the main thread.
		HandlerThread thread = new HandlerThread("FcmTimeoutHandlerThread");
		thread.start();

		handler = new Handler(thread.getLooper(), this);

		GsonBuilder builder = new GsonBuilder();
		// Parsers receive this gson, so any ModuleBase values in a response are deserialised
		// through ModuleTypeAdapter.
		builder.registerTypeAdapter(ModuleBase.class, new ModuleTypeAdapter());
		gson = builder.create();

		// Without this registration the two @Subscribe handleEvent methods never receive fallback
		// triggers or payload-cleared events.
		EventBus.getDefault().register(this);

		processors = new ArrayList<>();
		processors.add(new ResponseFactory());

		pendingRequests = new ConcurrentHashMap<>();
		// Both timing values are read once here, so later configuration changes are not picked up
		// by this instance.
		retryTimeout = AppConfig.getFcmTimeout();

		retryInterval = AppConfig.getIntValue("FALLBACK_REQUEST_INTERVAL");
	}

	/**
	 * Process the response details that were received via FCM
	 *
	 * @param message The message that was received via FCM
	 *
	 * @return <code>true</code> if the message was handled or <code>false</code> otherwise
	 */
	public boolean processMessage(RemoteMessage message) {
		Map<String, String> extras = message.getData();
		final String httpResponseType = extras.get("responseType");
		String responseType;
		// A missing or empty header becomes "UNKNOWN", which the switch below does not handle, so
		// the method returns false.
		if (TextUtils.isEmpty(httpResponseType)) {
			responseType = "UNKNOWN";
		} else {
			// Trimming plus the case-insensitive match canonicalises, e.g., " cm_balance " to
			// "CM_BALANCE", so the switch below can match it.
			String httpResponseTypeTrim = httpResponseType.trim();
			responseType = "UNKNOWN";
			for (String typeLoop : responseTypes) {
				if (typeLoop.equalsIgnoreCase(httpResponseTypeTrim)) {
					responseType = typeLoop;
					break;
				}
			}
		}
		UtilsKt.mapToLogString(extras);

		// Every case falls through to handleResponse; types outside the switch, such as
		// "GW_PAYMENT_REMINDER" or "UNKNOWN", return false so FcmService passes the message to its
		// other consumers.
		switch (responseType) {
			case "CM_BALANCE":
			case "CM_PRODUCTS":
			case "CM_ACCOUNT_STATEMENTS":
			case "CM_LOOKUP_CUSTOMER_BENEFICIARY":
			case "CM_ADD_CUSTOMER_BENEFICIARY":
			case "CM_DELETE_CUSTOMER_BENEFICIARY":
			case "CM_LOOKUP_ORGANIZATION_BENEFICIARY":
			case "CM_ADD_ORGANIZATION_BENEFICIARY":
			case "CM_DELETE_ORGANIZATION_BENEFICIARY":
			case "CM_KNOW_YOUR_CUSTOMER":
			case "CM_INFO":
			case "CM_CHANGE_CUSTOMER_PIN":
			case "CM_CHANGE_CUSTOMER_LANGUAGE":
			case "CM_ACTIVATE_CUSTOMER":
			case "CM_CHARGES":
			case "CM_TRANSACTION_DETAILS":
			case "CM_REVERSE_TRANSACTION":
			case "CM_SEARCH_TRANSACTION":
			case "MPESA_POINTS":
			case "MPESA_POINTS_ERROR":
			case "CM_REQUEST_MONEY":
			case "CM_QUERY_REMINDER_SCHEDULE":
			case "CM_LIST_REQUEST_MONEY":
			case "CM_LOGIN_HISTORY":

			case "ORG_ACCOUNT_STATEMENTS":
			case "ORG_OPERATOR_INFO":
			case "ORG_OPERATOR_KYC":
			case "ORG_QUERY_ORG_BALANCE":
			case "ORG_QUERY_ORG_INFO":
			case "ORG_QUERY_TILL_INFO":
			case "ORG_SP_OPERATOR_ORG_OPERATOR_INFO":
			case "ORG_SP_OPERATOR_QUERY_TILL_INFO":
			case "ORG_QUERY_ORG_KYC":
			case "ORG_REGISTER_CUSTOMER":
			case "ORG_CHANGE_ORG_OPERATOR_LANGUAGE":
			case "ORG_CHANGE_ORG_OPERATOR_STATUS":
			case "ORG_CHANGE_OPERATOR_PIN":
			case "ORG_CHANGE_TILL_LANGUAGE":
			case "ORG_CREATE_ORG_OPERATOR":

			case "GET_FAVOURITES":
			case "ADD_FAVOURITE":
			case "DELETE_FAVOURITE":
			case "FAVOURITES_ERROR":

			case "DS_GET_DS":
			case "DS_ERROR":

			case "J4U_SUB_BUNDLES":
			case "EXTERNAL_SUB_BUNDLES":

			case "RESULT_ERROR":
			case "RESPONSE_ERROR":
			case "EMPTY_RESPONSE":
			case "TRANSACTION_RESULT":

			case "INTEROPERABILITY_ERROR":
			case "INTEROPERABILITY_KYC":

			case "MPAWA_RESULT":
			case "MINI_APPS_RESULT":

			return handleResponse(extras, responseType);
		}

		return false;
	}

	/**
	 * Returns true on every path, even when the requestId is missing or decryption fails, so any
	 * type routed here counts as consumed.
	 */
	public final boolean handleResponse(Map<String, String> responseHeaders, String responseType) {
		UtilsKt.mapToLogString(responseHeaders);

		boolean result = true;
		final String requestId = responseHeaders.get("requestId");
		// Without a requestId there is no request to match, so the message is dropped while still
		// being reported as handled.
		if (TextUtils.isEmpty(requestId)) {
			UtilsKt.mapToLogString(responseHeaders);
			return result;
		}

		RequestEvents events = AppCore.getInstance().getRequestTracker();
		//remove timeout for this request
		events.getTimeoutHandler().removeMessages(requestId.hashCode());
		// Taking the deferred request out means it is consumed here, unless it is put back below
		// while packets are still missing.
		RequestEvents.DeferredRequest deferredRequest = events.removeDeferred(requestId);
		// With no deferred request, the response is parked and chained onto any earlier one for
		// the same id, to be replayed by the FallbackTriggerEvent handler.
		if (deferredRequest == null) {
			// add to pending
			UtilsKt.mapToLogString(responseHeaders);
			final Entry entry = new Entry(responseHeaders, responseType);
			entry.previous = pendingRequests.get(requestId);
			pendingRequests.put(requestId, entry);
			handler.postDelayed(() -> {
				// On API 24+, the two-argument remove deletes only if this exact entry is still
				// mapped, so a newer chained entry survives; older versions remove the key
				// whatever it holds.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					pendingRequests.remove(requestId, entry);
				} else {
					pendingRequests.remove(requestId);
				}

			}, retryTimeout);

			return result;
		}

		//remove the synchronous fallback request
		handler.removeMessages(requestId.hashCode());

		// These defaults mean that a message without packet headers is treated as one complete
		// packet.
		int currentPacket = 1;
		int totalPackets = 1;

		try {
			// A missing header makes parseInt fail, and the catch falls back to 1; values below 1
			// are clamped to 1.
			currentPacket = Integer.parseInt(responseHeaders.get("packetNumber"));
			if (currentPacket < 1) {
				currentPacket = 1;
			}
		} catch (Exception e) {
			currentPacket = 1;
		}

		try {
			totalPackets = Integer.parseInt(responseHeaders.get("totalPackets"));
			if (totalPackets < 1) {
				totalPackets = 1;
			}
		} catch (Exception e) {
			totalPackets = 1;
		}

		//check to see if we have all the payload packets
		if (totalPackets > 1) {
			String partialData = responseHeaders.get("payload");
			pendingPayloads.addPayload(requestId, partialData, totalPackets, currentPacket);

			CallStats.Stats stats = pendingPayloads.getStats(requestId);
			// While the stats are absent or count differs from codes.size(), the set is
			// incomplete, so the deferred request is restored for the next packet to find.
			if (stats == null || stats.count != stats.codes.size()) {
				//still some packets missing
				events.putDeferred(requestId, deferredRequest);
				return result;
			}

			//we have all the response packets; join them together
			String joinedPayload = pendingPayloads.joinPayloads(requestId);

			//place the full payload in the response headers for further processing
			responseHeaders.put("payload", joinedPayload);

			//no longer required
			pendingPayloads.removePayloadList(requestId);
		}

		BaseRequest request = deferredRequest.request;
		WitSdkListener listener = deferredRequest.listener;

		int errorCode = 0;
		RequestType type = request.getType();
		// The key and IV stored with the outgoing request decrypt its response.
		SecretKey response_key = deferredRequest.key;
		EncryptedPayload decipheredResponse = deferredRequest.payload;

		// The encrypted response is received in string format, we retrieve it
		String encryptedResponse = responseHeaders.get("payload");

		// We decrypt the response
		byte[] decryptedResponse = CryptoUtils.decrypt(encryptedResponse, decipheredResponse.iv, response_key);
		// On decryption failure, sendErrorResponse gets the undecrypted payload; for a non-error
		// type such as "CM_BALANCE" that means the listener receives "-10".
		if (decryptedResponse == null) {
			//decryption error
			UtilsKt.mapToLogString(responseHeaders);
			sendErrorResponse(listener, encryptedResponse, type, responseType);
			return result;
		}

		// new String(byte[]) decodes with the platform default charset.
		String plainText = new String(decryptedResponse);

		// An empty plaintext ends processing without notifying the listener, after the deferred
		// request and its fallback polls have already been removed.
		if (TextUtils.isEmpty(plainText)) {
			// unexpected response
			UtilsKt.mapToLogString(responseHeaders);
			return result;
		}

		// These six types take the failure branch; "INTEROPERABILITY_ERROR" is not among the types
		// sendErrorResponse parses, so it ends as "-10".
		switch (responseType) {
			case "DS_ERROR":
			case "INTEROPERABILITY_ERROR":
			case "RESULT_ERROR":
			case "RESPONSE_ERROR":
			case "FAVOURITES_ERROR":
			case "MPESA_POINTS_ERROR":
				errorCode = 1;
				break;
		}

		switch (errorCode) {
			case 0:
				//server request was a success
				if (listener != null) {
					BaseResponse response = null;
					for (ResponseParser parser : processors) {
						response = parser.parse(type, plainText, "handleSuccessFcmResponse", gson);
						if (response != null) {
							break;
						}
					}
					// A parse result with no payload counts as a failure and is reported as "-8".
					if (response != null && response.getPayload() != null) {
						response.requestId = requestId;
						// The response is labelled with the request type's method name, not with
						// the FCM responseType.
						response.responseType = type.getMethodName();
						listener.reportSuccess(response);
					} else {
						listener.fail("-8");
					}
				}
				break;

			default:
				//server request was a failure
				sendErrorResponse(listener, plainText, type, responseType);
				break;
		}

		return result;
	}

	/**
	 * Only the five listed error types are parsed; any other type, or a body that yields null,
	 * reports "-10". A null listener is ignored.
	 */
	public final void sendErrorResponse(WitSdkListener listener, String response, RequestType type, String responseType) {
		ErrorInfo errorResponse = null;
		// Each error type has its own response class implementing ErrorInfo; e.g. a "DS_ERROR"
		// body is read as ErrorResponse.
		switch (responseType) {
			case "RESULT_ERROR":
				errorResponse = gson.fromJson(response, ServiceResponse.class);
				break;
			case "RESPONSE_ERROR":
				errorResponse = gson.fromJson(response, ResultResponse.class);
				break;
			case "FAVOURITES_ERROR":
				// It is fully qualified because a different ErrorResponse, imported above, is used
				// for "DS_ERROR".
				errorResponse = gson.fromJson(response, app.customer.response.payload.ErrorResponse.class);
				break;
			case "DS_ERROR":
				errorResponse = gson.fromJson(response, ErrorResponse.class);
				break;
			case "MPESA_POINTS_ERROR":
				errorResponse = gson.fromJson(response, MsisdnErrorResponse.class);
				break;
		}

		if (listener == null)
			return;
		if (errorResponse == null)
			listener.fail("-10");
		else {
			listener.reportFailure(errorResponse.getErrorCode(), errorResponse.getErrorMessage());
		}
	}

	/**
	 * Runs on an EventBus background thread when a request's fallback is triggered.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void handleEvent(RequestEvents.FallbackTriggerEvent event) {
		final String requestId = event.requestId;
		// Removing the key takes the whole chain of parked responses, which is replayed oldest
		// first; no polls are scheduled because a response is already present.
		Entry entry = pendingRequests.remove(requestId);
		if (entry != null) {
			replayEntries(entry);
			return;
		}
		// This is the same hash that handleResponse passes to removeMessages, so an arriving
		// response cancels the polls still queued.
		final int messageId = requestId.hashCode();

		//send a synchronous message fallback request
		if (AppConfig.getBoolean2("SYNCHRONOUS_FALLBACK_REQUESTS_ACTIVE")) {
			int repetitions = retryTimeout / retryInterval;

			// schedule one request per interval step, each with a longer delay
			for (int i = repetitions; i > 0; --i) {
				Message message = handler.obtainMessage();
				message.what = messageId;
				message.obj = requestId;
				// arg1 == 2 marks a fallback poll, which is the only kind handleMessage acts on.
				message.arg1 = 2;

				// The loop counts down, so with 3 repetitions the delays are 3, 2 and 1 times
				// retryInterval; the handler orders them by due time.
				long delayMillis = retryInterval * i;

				handler.sendMessageDelayed(message, delayMillis);
			}
		}
	}

	/**
	 * Performs one synchronous fallback poll for the requestId in msg.obj and returns true for
	 * every message.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		final String requestId = String.valueOf(msg.obj);
		if (msg.arg1 == 2) {
			AppCore appCore = AppCore.getInstance();
			AbstractConfigHandler configHandler = appCore.eventLog;
			if (configHandler == null) {
				return true;
			}

			RequestEvents requestTracker = appCore.getRequestTracker();
			// The lookup only peeks under the read lock and does not remove the request, so
			// handleResponse can still consume it when the fed-back message arrives.
			requestTracker.getLock().readLock().lock();
			RequestEvents.DeferredRequest deferredRequest = requestTracker.getDeferredRequests().get(requestId);
			requestTracker.getLock().readLock().unlock();

			if (deferredRequest == null) {
				//the request has already been handled
				//nothing to do here
				return true;
			}
			String fallbackBaseUrl = "https://gateway.wallet.example:443/wallet";

			Pair<? extends ResponseResult, String> result = null;
			// eventLog is used as a GatewayRequestManager to reach its HTTPS client.
			WitHttpsClient client = ((GatewayRequestManager) configHandler).httpService;

			// Unless the client exists with status 2, result stays null and this poll does nothing
			// more.
			if (client != null && client.status == 2) {

				String requestUrl = String.format("%1s/sdk/fallback/get", fallbackBaseUrl);
				SynchronousFallbackRequest fallbackRequest = new SynchronousFallbackRequest(requestId);

				// The call log starts as PENDING, is set to FAILURE or SUCCESS on each branch
				// below, and is then sent.
				GenericCallLog callLog = CallLogHelper.buildStatusLog(
						"sdkCallLog", RequestType.REQUEST_FALLBACK.getMethodName(),
						requestId, null, GenericCallLog.CallStatus.PENDING, client.context);

				int statusCode = UtilsKt.getNetworkStatus(client.context, Boolean.FALSE);
				callLog.populateDeviceInfo(statusCode, client.context);

				if (statusCode != 0) {
					//no network connectivity; return an error
					callLog.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
					callLog.setGenericRequestProperties(client.getGson().toJson(fallbackRequest.toString()));

					CallLogHelper.sendLog(callLog, true);

					result = new Pair<>(GatewayRequestManager.errorFromCode(statusCode), null);
				} else {
					// The request runs synchronously on the handler thread.
					AbstractSdkClient.SecureResponse response = client.sendRequest(requestUrl, fallbackRequest, "requestFallbackResponse", 0);

					callLog.setResponseTime(System.currentTimeMillis());

					if (response != null && response.response != null) {
						ResponseResult rsp = response.response.first;
						String rspBody = response.response.second;
						if (rsp == null) {
							callLog.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
						} else if (!rsp.isSuccessful()) {
							callLog.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
							// Records the HTTP code and message, e.g. "404 ()" when the message is
							// null.
							callLog.setGenericResponseProperties(String.format("%s (%s)", ((ResponseStatus) rsp).httpCode, UtilsKt.nullToEmpty(((ResponseStatus) rsp).message)));
						} else {
							callLog.setGenericCallStatus(GenericCallLog.CallStatus.SUCCESS);
							callLog.setGenericResponseProperties(rspBody);
						}
						callLog.setGenericRequestProperties(client.getGson().toJson(fallbackRequest.toString()));
						CallLogHelper.sendLog(callLog, true);

						result = response.response;

					} else {
						callLog.setGenericCallStatus(GenericCallLog.CallStatus.FAILURE);
						callLog.setGenericRequestProperties(client.getGson().toJson(fallbackRequest.toString()));
						CallLogHelper.sendLog(callLog, true);
					}
				}
			}

			if (result != null) {
				Pair<? extends ResponseResult, String> packet = result;
				// Only a successful result is replayed; failures end after logging.
				if (packet.first != null && packet.first.isSuccessful()) {
					// The body is read as a flat JSON object of strings, the same shape as an FCM
					// data map; if parsing gives null, the bundle carries only "google.to".
					HashMap<String, String> responseHeaders = (HashMap<String, String>) UtilsKt.fromJsonType(packet.second, new TypeToken<HashMap<String, String>>() {}.getType(), "FcmProcessor", "processSynchronousResponse");
					String to = AppCore.getInstance().storage.getLastStatus().second;

					Bundle data = new Bundle();

					androidx.collection.ArrayMap<String, String> criteria = new androidx.collection.ArrayMap<>();
					// "google.to" is left unset when no last status value is stored.
					if (!TextUtils.isEmpty(to)) {
						data.putString("google.to", to);
					}

					if (responseHeaders != null) {
						for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
							criteria.put(entry.getKey(), entry.getValue());
						}
					}

					Bundle bundle = new Bundle();
					// RemoteMessage is built from a Bundle, so the parsed fields are copied in,
					// and data is added last so its "google.to" overrides any key of that name
					// from the body.
					for (Map.Entry<String, String> e : criteria.entrySet()) {
						bundle.putString(e.getKey(), e.getValue());
					}

					bundle.putAll(data);

					data.remove("from");
					final RemoteMessage remoteMessage = new RemoteMessage(bundle);

					// Feeding the message back through processMessage gives the polled response
					// the same type matching, deferred lookup, packet joining and decryption as an
					// FCM delivery.
					processMessage(remoteMessage);
				}
			}
		}

		return true;
	}

	/**
	 * Recursing before handling processes the chain in arrival order, e.g. C→B→A handles A, then
	 * B, then C; an entry with still no deferred request is parked again.
	 */
	private void replayEntries(Entry entry) {
		if (entry.previous != null) {
			replayEntries(entry.previous);
		}
		handleResponse(entry.headers, entry.responseType);
	}

	/**
	 * Discards any partly collected packets for the cleared requestId.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void handleEvent(RequestEvents.PayloadClearedEvent event) {
		String requestId = event.requestId;
		pendingPayloads.removePayloadList(requestId);
	}
}

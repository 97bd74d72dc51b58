/*
 * Obtains the device's MSISDN, either through a hybrid SMS-then-HTTPS exchange or through the
 * header-enrichment path, and accepts a number only if the task's storage then reports a setting
 * for it. In the hybrid path, a SHA-256 request ID is derived from the stored device token and the
 * current time. That ID is sent as a binary SMS through the gateway session. The same ID,
 * hex-encoded, is then polled over HTTPS until a number arrives, the server reply stops polling,
 * or the task's timeout passes. All state comes from the shared GetMsisdnTask: storage,
 * request-manager channels, logger, polling flag and timeout.
 */
package app.msisdn

import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Pair
import app.analytics.Analytics
import com.ixvoza.mpesa.R
import app.home.content.ResponseStatus
import app.calllog.CallLogHelper
import app.calllog.GenericCallLog
import app.sdk.request.base.WitHttpsClient
import app.sdk.request.models.MsisdnInfoRequest
import app.service.ServiceRequest
import app.service.base.ResponseResult
import app.util.encoding.HexUtils
import gateway.request.GatewayRequestManager
import app.util.formatPair
import app.util.fromJsonType
import app.util.getDeviceModelName
import app.util.getNetworkStatus
import app.util.nullToEmpty
import sms.session.request.PlainRequest
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.io.UnsupportedEncodingException
import java.util.Arrays

/**
 * Background part of GetMsisdnTask.processMsisdnActivation: obtains the MSISDN and stores it.
 */
internal class ProcessActivationContinuation(val task: GetMsisdnTask,
											 val shouldUsePlainHttpChannel: Boolean) {

	/**
	 * Blocks the calling thread, because the hybrid path sleeps two seconds before every poll.
	 */
	operator fun invoke(): MsisdnResult {
		val operationResponse: MsisdnResult = when {
			// The hybrid path runs only when the task prefers SMS and plain HTTP was not
			// requested; every other combination uses header enrichment.
			task.isSmsChannelPreferred && !shouldUsePlainHttpChannel ->
				doHybridMsisdnRetrieval()
			else -> doHttpHeaderEnrichment()
		}
		task.logger.debug("processMsisdnActivation operationResponse=$operationResponse")
		// Errors from either path skip the storage check and are returned unchanged at the end.
		if (operationResponse is MsisdnResult.Success) {
			val storageProvider = task.msisdnStorage!!
			val msisdnValue = operationResponse.msisdn
			// A retrieved number counts only if storage reports a setting for it; otherwise the
			// caller gets a storing error instead of the number.
			if(storageProvider.hasSetting(msisdnValue)) {
				// The SMS listener is registered only when the SMS channel is in use, matching the
				// channel choice above.
				if (!shouldUsePlainHttpChannel) {
					task.requestManager!!.registerSmsListener()
				}
				Analytics.setUserMsisdn(msisdnValue)
				return operationResponse
			} else {
				return MsisdnError
						.MsisdnTaskErrorStoringMsisdn()
						.let { MsisdnResult.Error(it) }
			}
		}
		return operationResponse
	}

	/**
	 * Logs whether the device token or public key is missing without revealing the token; success
	 * needs a non-empty number, otherwise the header-enrichment error is returned.
	 */
	private fun doHttpHeaderEnrichment(): MsisdnResult {
		try {
			val deviceToken = task.msisdnStorage?.getLastStatus()?.second
			val publicKey = ""
			if (deviceToken.isNullOrEmpty() || publicKey.isEmpty()) {
				task.logger.error(
						"doHttpHeaderEnrichment Missing one of: deviceToken=[" + (if (deviceToken.isNullOrEmpty()) "" else "***") + "] publicKey=[" + publicKey + "]"
				)
			}
		} catch (e: Exception) {
			// Storage failures are only logged; the method still falls through to the result
			// below.
			task.logger.errorWithCause("doHttpHeaderEnrichment error", e)
		}
		val msisdn = ""
		if (msisdn.isNotEmpty()) {
			return MsisdnResult.Success(msisdn)
		}
		return MsisdnError
				.MsisdnTaskErrorHeaderEnrichment()
				.let { MsisdnResult.Error(it) }
	}


	@Suppress("MagicNumber")
	private fun doHybridMsisdnRetrieval(): MsisdnResult {
		// A missing token becomes empty, so the hash and the poll request still get a value.
		val deviceToken = nullToEmpty(task.msisdnStorage?.getLastStatus()?.second)
		// The current time in milliseconds is hashed with the token and later sent as the poll's
		// timestamp.
		val publicKey = System.currentTimeMillis().toString()
		val smsRequestId = try {
			val messageDigest = MessageDigest.getInstance("SHA-256")
			// Token bytes are hashed before timestamp bytes, both as UTF-8; swapping the order
			// would change the ID.
			arrayOf(deviceToken, publicKey).forEach {
				if (it != null) { messageDigest.update(it.toByteArray()) }
			}
			val digest = messageDigest.digest()
			Arrays.toString(digest)
			for (aDigest in digest) {
				Integer.toBinaryString(aDigest.toInt() and 0xff)
			}
			// The 32-byte digest is the raw ID sent by SMS; for polling it becomes 64 hex
			// characters.
			digest
		} catch (e: NoSuchAlgorithmException) {
			// An empty array marks failure and is caught by the check below.
			ByteArray(0)
		} catch (e: UnsupportedEncodingException) {
			ByteArray(0)
		}
		if (smsRequestId.isEmpty()) {
			task.logger.error("doHybridMsisdnRetrieval An error occurred calculating the SMS request ID.")
			return MsisdnError
					.MsisdnTaskErrorSmsRequestId()
					.let { MsisdnResult.Error(it) }
		}
		val sentResult = sendMsisdnAssociationSmsRequest(smsRequestId)
		task.logger.info("doHybridMsisdnRetrieval sentResult=${sentResult.formatPair()}")

		// This check comes after sending, so a null send result caused by a missing SMS channel is
		// reported as uninitialised rather than as a negotiation error.
		if (task.requestManager!!.smsService == null) {
			return MsisdnError
					.MsisdnTaskErrorSmsChannelNotInitialised()
					.let { MsisdnResult.Error(it) }
		}
		if (sentResult == null) {
			return MsisdnError
					.MsisdnTaskNegotiationRequestError()
					.let { MsisdnResult.Error(it) }
		}
		if (task.msisdnStorage == null) {
			return MsisdnError
					.MsisdnTaskErrorAppIncorrectlyInitialized()
					.let { MsisdnResult.Error(it) }
		}
		val result = sentResult.first
		// The SMS channel reports a sent request with the result -1.
		if (sentResult.second == null || result != -1) {
			// For example, a result of 0 gives SendSmsFailed(0) and a null result gives
			// SendSmsFailed(1); -1 with a null second value also fails.
			return MsisdnError
					.SendSmsFailed(result ?: 1)
					.let { MsisdnResult.Error(it) }
		}

		val appName = nullToEmpty(task.context.getString(R.string.app_name))

		val deviceModel = getDeviceModelName()
		val iccId = task.msisdnStorage?.getSetting("riccid")
		val imsi = task.msisdnStorage?.getSetting("rimsi")
		val bytesToHex = nullToEmpty(HexUtils.toHexString(smsRequestId))

		val transportTag = "CONSUMER-ANDROID".toString()
		// The timestamp sent here is the same one hashed into the ID above.
		val pollingResult = pollMsisdnResponse(
				smsRequestId = bytesToHex,
				deviceToken = deviceToken,
				timeStamp = publicKey,
				tag = transportTag,
				appName = appName,
				deviceModel = deviceModel,
				iccId = iccId,
				imsi = imsi
		)
		val msisdnValue = pollingResult.first
		val activationKey = pollingResult.second
		// The activation key is saved even when empty, and before the number is checked.
		task.msisdnStorage?.saveSetting("actkey", activationKey)
		return if (msisdnValue.isNotEmpty()) { MsisdnResult.Success(msisdnValue) } else {
			// A missing HTTPS service means polling returned empty at once, so it is reported as a
			// channel error; otherwise polling ran and found no number.
			val msisdnError = when (task.requestManager!!.httpService) {
				null -> MsisdnError.MsisdnTaskErrorHttpsChannel()
				else -> MsisdnError.MsisdnTaskErrorPolling()
			}
			MsisdnResult.Error(msisdnError)
		}
	}

	/**
	 * Returns null when there is no SMS channel; otherwise it returns the channel's pair, whose
	 * first value the caller expects to be -1 for a sent request.
	 */
	private fun sendMsisdnAssociationSmsRequest(smsRequestIdBytes: ByteArray): Pair<Int?, Any?>? {
		val smsChannel = task.requestManager!!.smsService
		if (smsChannel == null) {
			task.logger.error("sendMsisdnAssociationSmsRequest Cannot send an SMS because the SMS channel is null")
			return null
		}
		// The channel must have the gateway's SMS session (gateway number and session store
		// configured), otherwise this throws.
		val smsSession = smsChannel.gatewaySession!!
		val plainRequest = PlainRequest()
		plainRequest.data = smsRequestIdBytes
		// Encoding locks the gateway session object, so anyone else locking that session waits.
		val encodedRequest = synchronized(smsSession) { smsSession.encodeMessage(plainRequest) }
		val messageId = plainRequest.messageId
		String.format("messageId:%s", messageId)
		return smsChannel.sendBinaryMessage(encodedRequest, messageId)
	}

	@Suppress("MagicNumber")
	private fun pollMsisdnResponse(
			smsRequestId: String,
			deviceToken: String,
			timeStamp: String,
			tag: String,
			appName: String,
			deviceModel: String,
			iccId: String?,
			imsi: String?
	): Pair<String, String> {
		// Without an HTTPS service, no request is made and both values come back empty.
		val phoneService = task.requestManager!!.httpService ?: return Pair("", "")
		val startTime = System.currentTimeMillis()
		var msisdn = ""
		var activationKey = ""
		do {
			try {
				Thread.sleep(2000)
			} catch (e: Exception) {
				// Polling continues even if the wait is interrupted.
			}
			val response = requestMsisdnInfo(phoneService, smsRequestId, deviceToken, timeStamp, tag,
					appName, deviceModel, iccId, imsi)
			task.logger.debug("pollMsisdnResponse msisdnInfoResponse=${response?.first}")
			// A null response, status or body ends polling at once. A failed network check in
			// requestMsisdnInfo returns a null body, so it stops here rather than in
			// shouldKeepPolling.
			if (response == null || response.first == null || response.second == null) {
				task.logger.warning("pollMsisdnResponse the response is invalid.")
				break
			}
			// The status is assumed to be a ResponseStatus; any other ResponseResult type would
			// throw here.
			val responseStatus = response.first as ResponseStatus
			// A missing HTTP code becomes -100, which shouldKeepPolling treats as an unknown error
			// and stops on.
			val httpCode = responseStatus.httpCode ?: -100
			val businessCode = responseStatus.businessCode
			if (responseStatus.isSuccessful()) {
				@Suppress("UNCHECKED_CAST")
				val map = fromJsonType(response.second, HashMapTypeToken().type, task.tag,
						"pollMsisdnResponse") as HashMap<String, Any>?
				if (!map.isNullOrEmpty()) {
					msisdn = nullToEmpty(map["msisdn"] as String?)
					activationKey = nullToEmpty(map["activationKey"] as String?)
				}
			}
			// Finding a number, or polling being disabled, ends the loop after this request.
			if (msisdn.isNotEmpty() || !task.isPollingEnabled) {
				break
			}
		} while (shouldKeepPolling(httpCode, businessCode, startTime))
		if (msisdn.isNotEmpty()) {
			// Every match of the task's prefix pattern is removed, not only a leading one.
			msisdn = Regex(task.msisdnPrefixPattern).replace(msisdn, "")
		}
		return Pair(msisdn, activationKey)
	}

	/**
	 * Sends one msisdnInfo request and sends a call log on every path, marking it failed unless
	 * the status is successful.
	 */
	private fun requestMsisdnInfo(
			phoneService: WitHttpsClient,
			smsRequestId: String,
			deviceToken: String,
			timeStamp: String,
			tag: String,
			appName: String,
			deviceModel: String,
			iccId: String?,
			imsi: String?
	): Pair<out ResponseResult?, String?>? {
		var url = String.format("%1s/sdk/msisdnInfo", "https://gateway.mobile-wallet.example:443/wallet")
		// A non-empty mocked number in the default preferences switches the URL to the mock query
		// carrying that number.
		val mockedMsisdn = PreferenceManager.getDefaultSharedPreferences(phoneService.context)
				.getString(phoneService.context.getString(R.string.key_mocked_msisdn), "")
		if (!TextUtils.isEmpty(mockedMsisdn)) {
			url = String.format("%1s/sdk/msisdnInfo?mock=true&msisdn=%2s",
					"https://gateway.mobile-wallet.example:443/wallet", mockedMsisdn)
		}
		val request = MsisdnInfoRequest(smsRequestId, deviceToken, timeStamp, "2.7.3", tag, appName,
				deviceModel, iccId, imsi)
		val callLog = CallLogHelper.buildStatusLog("sdkCallLog", ServiceRequest.RequestType.MSISDN_INFO.methodName,
				request.requestId, null, GenericCallLog.CallStatus.PENDING, phoneService.context)
		val networkStatus = getNetworkStatus(phoneService.context, false)
		callLog.populateDeviceInfo(networkStatus, phoneService.context)
		// A non-zero network status skips the request and returns the mapped error with a null
		// body.
		if (networkStatus != 0) {
			callLog.genericCallStatus = GenericCallLog.CallStatus.FAILURE
			callLog.genericRequestProperties = phoneService.getGson().toJson(request.toString())
			CallLogHelper.sendLog(callLog, true)
			return Pair(GatewayRequestManager.errorFromCode(networkStatus), null)
		}
		val result = phoneService.sendRequest(url, request, "requestMsisdnInfo", 0)
		callLog.setResponseTime(System.currentTimeMillis())
		val response = result?.response
		// With no response, a failure is logged and null is returned, which stops the poll loop.
		if (response == null) {
			callLog.genericCallStatus = GenericCallLog.CallStatus.FAILURE
			callLog.genericRequestProperties = phoneService.getGson().toJson(request.toString())
			CallLogHelper.sendLog(callLog, true)
			return null
		}
		val responseStatus = response.first
		val responseBody = response.second
		if (responseStatus == null) {
			callLog.genericCallStatus = GenericCallLog.CallStatus.FAILURE
		} else if (!responseStatus.isSuccessful()) {
			callLog.genericCallStatus = GenericCallLog.CallStatus.FAILURE
			val httpStatus = responseStatus as ResponseStatus
			// For example, a 404 with the message "Not Found" is logged as "404 (Not Found)".
			callLog.genericResponseProperties = String.format("%s (%s)", httpStatus.httpCode, nullToEmpty(httpStatus.message))
		} else {
			callLog.genericCallStatus = GenericCallLog.CallStatus.SUCCESS
			callLog.genericResponseProperties = responseBody
		}
		callLog.genericRequestProperties = phoneService.getGson().toJson(request.toString())
		CallLogHelper.sendLog(callLog, true)
		// The pair is returned as received even when the status is null or unsuccessful.
		return response
	}

	@Suppress("MagicNumber")
	private fun shouldKeepPolling(httpCode: Int?, businessCode: Int?, startTime: Long): Boolean {
		val currentTime = System.currentTimeMillis()
		val requestTimeout = task.requestTimeout
		if (httpCode == null) {
			task.logger.error("shouldKeepPolling The HTTP code can never be null. Returning false.")
			return false
		}
		// The timeout is checked before the code, so even a not-found reply stops once
		// requestTimeout ms have passed since polling began.
		if (currentTime > requestTimeout + startTime) {
			task.logger.info("shouldKeepPolling Timeout reached. Stop polling.")
			return false
		}
		task.logger.debug("shouldKeepPolling httpCode: $httpCode businessCode: $businessCode")
		when (httpCode) {
			400 -> task.logger.warning("shouldKeepPolling The server identified a Bad Request. Stop polling.")
			503, 5031 -> task.logger.warning("shouldKeepPolling The server is under maintenance. Stop polling.")
			404 -> {
				if (businessCode != null && task.msisdnNotFoundCode == businessCode) {
					task.logger.debug("shouldKeepPolling The server couldn't find the MSISDN. Keep polling")
					return true
				}
				task.logger.warning("shouldKeepPolling The server is unable to find the requested resource. Stop polling.")
			}
			-103 -> task.logger.warning("shouldKeepPolling No internet connection. Stop polling.")
			-104 -> task.logger.warning("shouldKeepPolling No network. Stop polling.")
			// Success codes also stop polling, so a successful reply without a number ends polling
			// with an empty result.
			200, 201, 0 -> task.logger.debug("shouldKeepPolling Successful response. Don't poll anymore.")
			-100 -> task.logger.warning("shouldKeepPolling An unknown error was received. Stop polling.")
			else -> task.logger.warning("shouldKeepPolling An unknown error was received. Stop polling.")
		}
		return false
	}
}

/*
 * Fetches the SMS whitelist from the gateway in a coroutine on Dispatchers.IO and saves it through
 * the storage manager. It then records startup timings and may log the startup event. The labelled
 * block takes a request lock and checks the network. It either fails the transaction or runs the
 * HTTP call through a ParsedResponseCallback, and it reduces both outcomes to a status and list
 * pair. Early returns leave only that block, so timing and startup-event bookkeeping still run. An
 * exception thrown by execute skips them.
 */
package app.sms.whitelist

import android.util.Pair
import app.analytics.Analytics
import app.util.collection.CollectionUtils
import app.config2.NetworkAppManager
import gateway.request.GatewayRequestManager
import app.home.content.SmsWhitelistResponse
import app.manager.AppManager
import app.service.base.ResponseResult
import app.util.getNetworkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpdateSmsWhitelistAction(private val scope: CoroutineScope,
                               private val handler: UpdateSmsWhitelistHandler) {
  /**
   * Returns the launched Job, so callers can join or cancel it.
   */
  fun updateSmsWhitelist(): Job = scope.launch(Dispatchers.IO) {
    val startTime = System.currentTimeMillis()
    handler.logger.verbose("runUpdateSmsWhitelist retrieving SMS Whitelisted Numbers")

    // leaving this block early still runs the timing and post-execute actions below
    run getSmsWhitelistedNumbers@{
      val requestManager = NetworkAppManager.getInstance().requestManager
      if (requestManager == null) {
        handler.logger.verbose("getSmsWhitelistedNumbers RequestManager is null; returning.")
        return@getSmsWhitelistedNumbers
      }

      val url = String.format("%1s/mobile_gateway/sms_whitelist", "https://gateway.payments.example:443")
      // Each branch below calls cancelPendingRequest with this same name, which releases what
      // acquireRequestLock registered.
      val requestData = requestManager.acquireRequestLock("REQUEST_GET_SMS_WHITE_LISTED_NUMBERS", url)
      // A nonzero code means the network check failed; the same code is also recorded in the
      // request's device info.
      val errorCode = getNetworkStatus(requestManager.context, false)
      requestData.populateDeviceInfo(errorCode, requestManager.context)

      val result: Pair<ResponseResult?, List<String>?>
      // With no usable network, no HTTP call is made: the transaction is failed and the status
      // comes from errorFromCode, with no list.
      if (errorCode != 0) {
        requestManager.store.failTransaction(requestData, true)
        requestManager.cancelPendingRequest("REQUEST_GET_SMS_WHITE_LISTED_NUMBERS")
        result = Pair(GatewayRequestManager.errorFromCode(errorCode), null)
      } else {
        val httpListener = requestManager.ParsedResponseCallback(SmsWhitelistResponse::class.java,
          "SmsWhitelistedNumbersResponseCallback", "getSmsWhitelistedNumbers", requestData)

        try {
          requestManager.httpClient.execute(url, null, null, httpListener, true)
        } catch (e: Throwable) {
          requestManager.cancelPendingRequest("REQUEST_GET_SMS_WHITE_LISTED_NUMBERS")
          throw e
        }

        var response: SmsWhitelistResponse? = httpListener.result
        // The listener's result is read right after execute; when it is null, the status is
        // derived from the listener's exception and smsWhitelist keeps its default.
        if (response == null) {
          response = SmsWhitelistResponse()
          response.status = GatewayRequestManager.errorFromException(httpListener.exception)
        }

        // The transaction is completed only when requestData yields at least one pair.
        if (CollectionUtils.sizeOf(requestData.toPairs()) > 0) {
          requestManager.store.completeTransaction(requestData, response.status, true)
        }

        requestManager.cancelPendingRequest("REQUEST_GET_SMS_WHITE_LISTED_NUMBERS")
        result = Pair(response.status, response.smsWhitelist)
      }

      val status = result.first
      // A null status counts as success, so a pair of null status and null list still reaches
      // setSmsWhiteList(null).
      if ((status != null) && !status.isSuccessful) {
        handler.logger.warning("getSmsWhitelistedNumbers was not successful")
      } else {
        val smsWhitelistedNumbers = result.second
        val storageManager = AppManager.getInstance().storageManager

        if (storageManager == null) {
          handler.logger.warning("getSmsWhitelistedNumbers storageManager is null; returning")
          return@getSmsWhitelistedNumbers
        }

        storageManager.setSmsWhiteList(smsWhitelistedNumbers)
        handler.logger.verbose("getSmsWhitelistedNumbers successful; smsWhitelistedNumbers=$smsWhitelistedNumbers")
      }
    }

    // Covers the whole fetch, including runs that returned early from the labelled block.
    val totalTimeMillis = System.currentTimeMillis() - startTime
    AppManager.getInstance().startupEvent.addTiming(handler.logger.className + "-runUpdateSmsWhitelist", totalTimeMillis)
    handler.logger.verbose("runUpdateSmsWhitelist took " + totalTimeMillis + " ms")

    // post-execute actions
    val executePostActions = System.currentTimeMillis()
    val finishTime = System.currentTimeMillis()
    val appManager = AppManager.getInstance()
    val startupEvent = appManager.startupEvent

    startupEvent.addTiming(handler.logger.className + "-doPostExecuteActions", finishTime - executePostActions)
    // now log the total initialization time
    startupEvent.addTiming("Full initialization time", (finishTime - appManager.startTime))

    startupEvent.completed = true

    // The event goes to Analytics at most once: it waits while active, and setting frozen stops
    // later runs from logging it again.
    if (!(startupEvent.active) && !(startupEvent.frozen)) {
      Analytics.logEvent(startupEvent)
      startupEvent.frozen = true
    }
  }
}

/*
 * Sends analytics events, purchases and screen changes to Firebase Analytics, and switches
 * Crashlytics collection on or off. Event, purchase and screen calls go through the
 * firebaseAnalytics field, which callers must set first. While that field is null, those calls
 * only write to the logger and send nothing. setNetworkType stores a value that logEvent adds to
 * each later event, so it must be called before the events it should label.
 */
package app.analytics

import android.app.Activity
import android.os.Bundle
import app.analytics.event.BaseEvent
import app.util.applyNameRules
import app.util.injectLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

object Analytics {

    private val logger by injectLogger()

    /**
     * Assigned from outside. While it is null, logEvent, logPurchase and setCurrentScreen drop
     * their data without error.
     */
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Stays on-net until setNetworkType changes it.
     */
    private var currentNetworkType: NetworkOperatorType = NetworkOperatorType.NETWORK_OPERATOR_TYPE_ON_NET

    fun setNetworkType(networkType: NetworkOperatorType) {
        currentNetworkType = networkType

    }

    fun setUserMsisdn(msisdn: String) {
    }

    @JvmStatic
    fun setCollectionEnabled(enabled: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    }

    @JvmStatic
    fun logEvent(reportEvent: BaseEvent) {
        // Writes into the caller's event object, so that object still carries network_type
        // afterwards, for example OFF_NET after setNetworkType(NETWORK_OPERATOR_TYPE_OFF_NET).
        reportEvent.putParameter(EventParam.NETWORK_TYPE.key, currentNetworkType.param)

        logger.debug("logEvent $reportEvent")
        firebaseAnalytics?.logEvent(reportEvent.eventName, reportEvent.parameters)
    }

    fun logPurchase(itemName: String, itemAmount: Double?, charges: Double?, currency: String) {
        // A purchase without an amount is skipped entirely, even when charges and currency are
        // given.
        if (itemAmount == null) {
            logger.verbose("logPurchase not sending itemName=$itemName because amount is null")
            return
        }

        logger.verbose("logPurchase itemName=$itemName itemValue=$itemAmount charges=$charges currency=$currency")

        val item = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        }

        val bundle = Bundle().apply {
            putDouble(FirebaseAnalytics.Param.VALUE, itemAmount)
            // Charges are sent as the tax value only when present; a null leaves the key out.
            if (charges != null) {
                putDouble(FirebaseAnalytics.Param.TAX, charges)
            }
            putString(FirebaseAnalytics.Param.CURRENCY, currency)
            // The single item is wrapped in a one-element array, because the items parameter takes
            // an array of bundles.
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(item))
        }

        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
    }

    /**
     * Sets the current screen / fragment for firebase screen classes.
     *
     * @param activity activity
     * @param screenName screen name
     * @param screenClassOverride screen class override
     */
    fun setCurrentScreen(
            activity: Activity,
            screenName: String,
            screenClassOverride: String? = null
    ) {
        logger.debug("setCurrentScreen: activity = $activity, screenName = $screenName,  screenClassOverride = $screenClassOverride")

        firebaseAnalytics?.setCurrentScreen(
                activity,
                screenName.applyNameRules(),
                screenClassOverride)
    }
}

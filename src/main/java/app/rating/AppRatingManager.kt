/*
 * Decides on each call whether to show AppRatingDialog, keeping a success-transaction counter and
 * the last prompt time in encrypted preferences. Each call counts one transaction. When both
 * config thresholds are met, both values are reset and the dialog is shown.
 */
package app.rating

import androidx.fragment.app.FragmentManager
import android.content.Context
import app.config2.AppConfig
import app.feature.FeatureToggles
import app.logging.LoggingAware
import d.a.a.a.prefs.SecurePreferences
import java.util.Date
import java.util.concurrent.TimeUnit

object AppRatingManager : LoggingAware() {

    /** The same manager, for callers written as AppRatingManager.instance.x. */
    val instance: AppRatingManager get() = this

    fun maybeShowRating(context: Context, fragmentManager: FragmentManager) {
        // When the feature is off, the call returns before counting, so transactions made in the
        // meantime are not recorded.
        if (!FeatureToggles.appRating.isEnabled()) {
            logger.verbose("increaseCounterTransactions App Ratings feature is disabled")
            return
        }

        // A missing date reads as 0, so on first use the day count runs from the epoch and only
        // the transaction threshold can hold the prompt back.
        val lastRatingDate = Date(SecurePreferences.getEncryptedPreferences(context).getLong(KEY_LAST_RATING_DATE, 0))
        val daysSinceLastRating = TimeUnit.MILLISECONDS.toDays(Date().time - lastRatingDate.time).toInt()

        val increaseCountTo = SecurePreferences.getEncryptedPreferences(context).getInt(KEY_SUCCESS_TRANSACTIONS, 0) + 1
        logger.verbose("increaseCounterTransactions daysSinceLastRating=$daysSinceLastRating, increaseCountTo=$increaseCountTo")
        // Both thresholds reached: reset the counters and ask for a rating, otherwise just count the transaction
        if (daysSinceLastRating >= AppConfig.getIntValue("APP_RATING_DAYS_THRESHOLD")
                && increaseCountTo >= AppConfig.getIntValue("APP_RATING_TRANSACTIONS_THRESHOLD")) {
            // Example: with a days threshold of 30 and a transaction threshold of 5, the fifth
            // call after a prompt at least 30 days old gives increaseCountTo 5, resets both values
            // and shows the dialog.
            val now = Date()
            logger.verbose("resetCounterTransactions resetting successful transactions to 0 and last rating date to $now")
            SecurePreferences.putPreference(context, KEY_SUCCESS_TRANSACTIONS, 0)
            SecurePreferences.putPreference(context, KEY_LAST_RATING_DATE, now.time)
            AppRatingDialog().show(fragmentManager, null)
        } else {
            SecurePreferences.putPreference(context, KEY_SUCCESS_TRANSACTIONS, increaseCountTo)
        }
    }

    private const val KEY_SUCCESS_TRANSACTIONS = "number_success_transactions"
    private const val KEY_LAST_RATING_DATE = "last_rating_date"

}

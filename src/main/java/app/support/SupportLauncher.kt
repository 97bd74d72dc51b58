package app.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.config3.NetworkFlavors
import app.logging.LoggingAware
import app.util.startActivitySafely
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.web.FullscreenWebViewActivity

/**
 * Builds and starts intents for the store page, support calls, the dashboard, the web view and
 * plain URLs.
 */
object SupportLauncher : LoggingAware() {

    enum class MarketType {
        APP,
        WEB,
    }

    fun buildMarketIntent(marketType: MarketType): Intent {
        // The package id is looked up under "CustomerAppMz"; a missing key leaves the id empty.
        // NEW_TASK lets a non-activity context start these intents.
        val intent = when (marketType) {
            MarketType.APP ->
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${NetworkFlavors.countryPackages["CustomerAppMz"] ?: ""}")
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            MarketType.WEB -> Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=${NetworkFlavors.countryPackages["CustomerAppMz"] ?: ""}")
            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    fun dialEnglishSupport(context: Context) {
        val supportNumber = context.getString(R.string.support_en_number)
        dialNumber(context, supportNumber)
    }

    fun dialLesothoSupport(context: Context) {
        val supportNumber = context.getString(R.string.support_ls_number)
        dialNumber(context, supportNumber)
    }

    fun dialNumber(context: Context, numberToCall: String) {
        try {
            // Uri.encode escapes characters such as '+' or spaces. ACTION_DIAL only fills in the
            // dialer and needs no call permission.
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:${Uri.encode(numberToCall)}")
            )
            launchIntent(context, intent, false)

            logger.verbose("dialNumber started call to number=$numberToCall")
        } catch (ex: Exception) {
            logger.errorWithCause("dialNumber error starting call to number=$numberToCall", ex)
        }
    }

    fun dialTanzaniaSupport(context: Context) {
        val supportNumber = context.getString(R.string.support_tz_number)
        dialNumber(context, supportNumber)
    }

    fun openDashboard(context: Context) {
        val intent = DashboardActivity.newIntent(context)
        // NEW_TASK with CLEAR_TASK empties the current task, so Back does not return to earlier
        // screens.
        launchIntent(context, intent, true)
    }

    fun openFullscreenWebView(context: Context, title: String, url: String) {
        val intent = Intent(context, FullscreenWebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("url", url)
        // Title and url travel inside a nested Bundle under "bundle", not as top-level extras.
        intent.putExtra("bundle", bundle)
        launchIntent(context, intent, false)
    }

    fun launchIntent(
        context: Context,
        intent: Intent,
        launchAsNewTask: Boolean,
    ) {
        if (launchAsNewTask) {
            val flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Assigning replaces any flags the intent already had instead of adding to them.
            intent.flags = flags
        }
        startActivitySafely(intent, context)
    }

    fun openUrl(context: Context, url: String) {
        val intent = buildViewIntent(url)
        launchIntent(context, intent, false)
    }

    /**
     * Uri.parse does not validate, so a malformed url fails only at launch.
     */
    fun buildViewIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    fun openWebChat(context: Context) {
        val url = context.getString(R.string.mz_support_web_chat)
        openUrl(context, url)
    }
}

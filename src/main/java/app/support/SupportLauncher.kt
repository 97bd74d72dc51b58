/*
 * Builds and starts intents that take the user out of the current screen. These cover the store
 * listing, dialing a support number, the dashboard, an in-app web view, external URLs, and a mail
 * chooser carrying a problem report. Most launches pass through launchIntent, which can reset the
 * task before handing the intent to startActivitySafely. The object keeps no state besides its
 * logger.
 */
package app.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import app.config3.NetworkFlavors
import app.logging.LoggingAware
import app.util.startActivitySafely
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.web.FullscreenWebViewActivity
import java.io.File

object SupportLauncher : LoggingAware() {

    enum class MarketType {
        APP,
        WEB,
    }

    /**
     * Both variants read the package id from NetworkFlavors.countryPackages under "CustomerAppMz",
     * and a missing entry leaves the id empty. APP uses the market scheme for the store app, and
     * WEB uses an http address for a browser. NEW_TASK lets a non-activity context start them.
     */
    fun buildMarketIntent(marketType: MarketType): Intent {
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
            // Uri.encode escapes characters such as '+' or spaces in the number. ACTION_DIAL only
            // opens the dialer with the number filled in, so no call-phone permission is involved.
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

    /**
     * Passing true clears the existing back stack, so the dashboard becomes the task's root.
     */
    fun openDashboard(context: Context) {
        val intent = DashboardActivity.newIntent(context)
        launchIntent(context, intent, true)
    }

    fun openFullscreenWebView(context: Context, title: String, url: String) {
        val intent = Intent(context, FullscreenWebViewActivity::class.java)
        // title and url sit inside a nested Bundle under the "bundle" extra rather than as
        // top-level extras.
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("url", url)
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
            // Assignment replaces every flag already set on the intent instead of adding to it.
            intent.flags = flags
        }
        startActivitySafely(intent, context)
    }

    fun openUrl(context: Context, url: String) {
        val intent = buildViewIntent(url)
        launchIntent(context, intent, false)
    }

    fun buildViewIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /**
     * Offers the user's mail apps a problem report: [subject], the [attachments] (shared through the
     * app's FileProvider), an optional [text] and the [recipients] (none lets the user choose).
     */
    fun postReportToServer(
        context: Context,
        subject: String,
        attachments: List<File>,
        text: String?,
        recipients: List<String>,
    ) {
        try {
            val uris = ArrayList(attachments.map {
                // The authority must match the FileProvider declared as "<package>.fileprovider".
                // A file outside its configured paths makes getUriForFile throw, which is caught
                // below, and then no chooser is shown.
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", it)
            })
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_EMAIL, recipients.toTypedArray())
                putExtra(Intent.EXTRA_SUBJECT, subject)
                text?.let { putExtra(Intent.EXTRA_TEXT, it) }
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                // The read grant lets the chosen mail app open the content URIs in EXTRA_STREAM.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The context may be the application's, hence a chooser in a new task.
            val chooser = Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivitySafely(chooser, context)
            logger.verbose("postReportToServer offered ${uris.size} attachments")
        } catch (ex: Exception) {
            logger.errorWithCause("postReportToServer error offering the report", ex)
        }
    }

    fun openWebChat(context: Context) {
        // The chat address comes from a string resource and opens in whatever app handles
        // ACTION_VIEW for it.
        val url = context.getString(R.string.mz_support_web_chat)
        openUrl(context, url)
    }
}

/*
 * Handles a tap on a discover card. It dispatches on the action type the same way action list
 * cards do, except that deep-link web views use the supplied title. It then records the tap twice,
 * as an analytics event and as an operation call log, and both records carry the title.
 */
package app.home.dashboard

import android.view.View
import android.webkit.URLUtil
import app.analytics.ActionType as AnalyticsActionType
import app.analytics.Analytics
import app.analytics.event.BaseEvent
import app.analytics.EventParam
import app.analytics.event.SimpleEvent
import app.calllog.AppScreen
import app.calllog.CallLogHelper
import app.calllog.CallLogHelper.LogKey
import app.config.entity.ActionType
import app.config.entity.DiscoverCard
import app.support.SupportLauncher
import app.ui.DeepLinkParser
import app.ui.StringResolver
import app.ui.viewmodel.ActionRequestBus
import app.util.mapTransactionType
import app.util.orEmpty2
import app.util.startActivitySafely

class DiscoverCardClickListener(
    private val fragment: HomeFragment,
    private val cardData: DiscoverCard,
    private val title: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The logging below runs after every branch, including the unhandled-type else branch, so
        // each tap is reported whether or not an action ran.
        when (cardData.data?.type) {
            ActionType.DYNAMIC_SCREEN -> fragment.viewModel.postRequest(
                StringResolver.getString(fragment.requireContext(), key = cardData.nameKey).let { promotionName ->
                    cardData.data?.eventId.orEmpty2().let {
                        ActionRequestBus.DashboardAction.BalanceActionRequest(it, promotionName)
                    }
                }
            )
            ActionType.NATIVE -> fragment.viewModel.postRequest(
                mapTransactionType(
                    cardData.data?.flow
                )
            )
            // Network URLs open a web view titled with the constructor's title rather than a
            // name-key lookup; other URIs go through the deep link parser, and unparseable ones
            // post nothing.
            ActionType.DEEP_LINK -> cardData.data?.uri.orEmpty2().let { uri ->
                if (URLUtil.isNetworkUrl(uri)) {
                    SupportLauncher.openFullscreenWebView(fragment.requireContext(), title, uri)
                } else {
                    DeepLinkParser.parseStringUri(uri)?.let { fragment.viewModel.postRequest(it) }
                }
            }
            // Only a non-empty URI launches a view intent.
            ActionType.EXTERNAL_LINK -> cardData.data?.uri.takeIf { !it.isNullOrEmpty() }?.let {
                SupportLauncher.buildViewIntent(it.orEmpty2()).startActivitySafely(fragment.requireContext())
            }
            else -> fragment.logger.error("not handled type: ${cardData.data?.type}")
        }

        // The analytics event is named after the DiscoveryCards action type and carries the card
        // title.
        val event: BaseEvent = SimpleEvent(AnalyticsActionType.DiscoveryCards.name)
        event.putParameter(EventParam.DISCOVERY_CARD_TITLE.key, title)
        Analytics.logEvent(event)

        val dashboardViewModel = fragment.dashboardViewModel
        val context = fragment.requireContext()
        // The call log parameters hold just the title, under the TITLE log key.
        val params = HashMap<String, String>()
        params[LogKey.TITLE.key] = title
        // Builds the operation log for the discover cards screen from the title map and the
        // fragment context, then logs it at debug level before sending.
        val report = CallLogHelper.buildOperationLog(AppScreen.DISCOVER_CARDS, params, context)
        dashboardViewModel.logger.debug("saveDiscoverCardsCallLog report=$report")
        CallLogHelper.sendLog(report, false)
    }
}

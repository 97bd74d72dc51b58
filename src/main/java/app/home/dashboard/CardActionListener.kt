/*
 * Handles a tap on an action list card by dispatching on the card's action type. Dynamic screens
 * and native flows become requests posted to the fragment's view model. Deep links open a web view
 * or a parsed in-app request, external links launch a view intent, and any other type is logged as
 * an error.
 */
package app.home.dashboard

import android.view.View
import android.webkit.URLUtil
import app.config.entity.ActionListItem
import app.config.entity.ActionType
import app.support.SupportLauncher
import app.ui.DeepLinkParser
import app.ui.StringResolver
import app.ui.viewmodel.ActionRequestBus
import app.util.mapTransactionType
import app.util.orEmpty2
import app.util.startActivitySafely

class CardActionListener(private val card: ActionListItem, private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Null data or a null type falls to the else branch and is only logged.
        when (card.data?.type) {
            ActionType.DYNAMIC_SCREEN -> fragment.viewModel.postRequest(
                StringResolver.getString(fragment.requireContext(), key = card.nameKey).let { promotionName ->
                    card.data?.eventId.orEmpty2().let {
                        // The event id falls back through orEmpty2 when missing, and the promotion
                        // name is the string resolved for the card's name key.
                        ActionRequestBus.DashboardAction.BalanceActionRequest(it, promotionName)
                    }
                }
            )
            ActionType.NATIVE -> fragment.viewModel.postRequest(
                mapTransactionType(
                    card.data?.flow
                )
            )
            // Network URLs open in a fullscreen web view titled with the card name; anything else
            // is parsed as an in-app deep link, and one that fails to parse is dropped without
            // notice.
            ActionType.DEEP_LINK -> card.data?.uri.orEmpty2().let { uri ->
                if (URLUtil.isNetworkUrl(uri)) {
                    SupportLauncher.openFullscreenWebView(
                        fragment.requireContext(),
                        StringResolver.getString(fragment.requireContext(), key = card.nameKey),
                        uri
                    )
                } else {
                    DeepLinkParser.parseStringUri(uri)?.let { fragment.viewModel.postRequest(it) }
                }
            }
            // Null or empty URIs are skipped, so no intent is built for them.
            ActionType.EXTERNAL_LINK -> card.data?.uri.takeIf { !it.isNullOrEmpty() }?.let {
                SupportLauncher.buildViewIntent(it.orEmpty2()).startActivitySafely(fragment.requireContext())
            }
            else -> fragment.logger.error("not handled type: ${card.data?.type}")
        }
    }
}

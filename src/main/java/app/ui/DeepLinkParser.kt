/*
 * Turns deep-link URIs into dashboard actions. The scheme must match SCHEME, and then the host
 * picks the bundle or mini-app branch. Each branch reads its query parameters, checks stored data
 * that the link names, and returns null when that item is missing. parseStringUri parses text
 * first and turns any exception into a logged null, so both entry points signal "nothing to do"
 * with null.
 */
package app.ui

import android.net.Uri
import app.logging.LoggingAware
import app.movemoney.model.BundleInfo
import app.config.entity.BundleItem.BundleType
import app.movemoney.type.MoveMoneyType
import app.manager.AppManager
import app.json.business.JSONMiniApp
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import app.ui.viewmodel.ActionRequestBus
import app.ui.viewmodel.ActionRequestBus.DashboardAction.DashboardActionAirtime
import app.ui.viewmodel.ActionRequestBus.DashboardAction.DashboardActionServices

object DeepLinkParser : LoggingAware() {
  private const val SCHEME = "mpesa"
  private const val HOST_BUNDLE = "bundle"
  private const val HOST_MINI_APP = "mini-app"
  private const val PARAM_ID = "id"
  private const val PARAM_PROVIDER = "provider"
  const val PROVIDER_NAME = "MPESA"
  private const val PARAM_BUNDLE_TYPE_NAME = "bundleTypeName"
  private const val PARAM_PLAN_TYPE = "planType"
  private const val PARAM_FREQUENCY_TYPE = "frequencyType"

  /**
   * Returns an airtime action for bundle links or a services action for mini-app links, and null
   * for any other scheme or host.
   */
  fun parseUri(uri: Uri): ActionRequestBus.DashboardAction? {
    logger.verbose("processing Uri: $uri")

    when {
      // Compared with plain equality, so a URI with no scheme or a differently cased scheme is
      // rejected.
      uri.scheme != SCHEME -> {
        logger.warning("unknown scheme ${uri.scheme}")
        return null
      }

      uri.host == HOST_BUNDLE -> {
        logger.verbose("handleBundlesUri with params ${uri.query}")
        // Any of these parameters may be absent; missing ones become empty strings in BundleInfo.
        val provider = uri.getQueryParameter(PARAM_PROVIDER)
        val bundleTypeName = uri.getQueryParameter(PARAM_BUNDLE_TYPE_NAME)
        val planType = uri.getQueryParameter(PARAM_PLAN_TYPE)
        val frequencyType = uri.getQueryParameter(PARAM_FREQUENCY_TYPE)

        val bundleInfo = BundleInfo().apply {
          this.bundleTypeName = bundleTypeName ?: ""
          this.planType = planType ?: ""
          this.frequencyType = frequencyType ?: ""
          // Only a provider equal to PROVIDER_NAME, ignoring case, gives SUB_BUNDLE; any other
          // value, including a missing provider, gives EXTERNAL_BUNDLE.
          this.type = if (PROVIDER_NAME.equals(provider, ignoreCase = true)) BundleType.SUB_BUNDLE else BundleType.EXTERNAL_BUNDLE
        }

        // The stored-bundle check runs only when bundleTypeName is present; without it, the action
        // is returned with an empty name.
        if (bundleTypeName != null) {
          val storage = AppManager.getInstance().storageManager
          // Sub-bundles are looked up with getKeys and other bundles with loadEntries, both keyed
          // by the bundle type name.
          val bundles = if (bundleInfo.type == BundleType.SUB_BUNDLE) {
            storage.getKeys(true, bundleTypeName)
          } else {
            storage.loadEntries(true, bundleTypeName)
          }

          if (bundles.isEmpty()) {
            logger.verbose("handleBundlesUri bundleTypeName=$bundleTypeName not found.")
            return null
          }
        }

        return DashboardActionAirtime(MoveMoneyType.Bundle, bundleInfo)
      }

      uri.host == HOST_MINI_APP -> {
        logger.verbose("handleDaldeNixUri with params ${uri.query}")
        val miniAppServiceId = uri.getQueryParameter(PARAM_ID)

        logger.verbose("handleDaldeNixUri miniAppServiceId=$miniAppServiceId")

        // As with bundles, the lookup only runs when an id is given; with no id the action carries
        // null.
        if (miniAppServiceId != null) {
          // The stored mini apps are looked up by service id; a missing storage is treated as the
          // mini-app not being found.
          val miniApp = AppManager.getInstance().analyticsTracker
            ?.getItemsByType(ConfigDynamicListModule.ListItemType.MINI_APP)
            ?.firstOrNull { (it as? JSONMiniApp)?.serviceId == miniAppServiceId }

          // Also null when analyticsTracker or its item list is null, because the safe calls above
          // then yield null.
          if (miniApp == null) {
            logger.verbose("handleDaldeNixUri mini-app not found.")
            return null
          }
        }

        return DashboardActionServices(miniAppServiceId)
      }

      else -> logger.verbose("unknown host ${uri.host}")
    }

    // Reached only after the unknown-host branch, since every other branch returns.
    return null
  }

  /**
   * Exceptions from parsing or from parseUri are logged and reported as null.
   */
  fun parseStringUri(stringUri: String): ActionRequestBus.DashboardAction? {
    return try {
      val uri = Uri.parse(stringUri)
      parseUri(uri)
    } catch (e: Exception) {
      logger.error("error processing string Uri: $stringUri Exception: $e")
      null
    }
  }
}

/*
 * Carries the injected logger that UpdateSmsWhitelistAction writes to and uses for timing labels.
 */
package app.sms.whitelist

import android.content.Context
import app.util.injectLogger

class UpdateSmsWhitelistHandler(context: Context) {
  val logger by injectLogger()
}

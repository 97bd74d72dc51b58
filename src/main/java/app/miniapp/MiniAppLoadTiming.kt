/*
 * Holds a mini app load's start and end millis, zero until set.
 */
package app.miniapp

import app.logging.LoggingAware

internal class MiniAppLoadTiming : LoggingAware() {

  var loadStartMillis: Long = 0

  var loadEndMillis: Long = 0
}

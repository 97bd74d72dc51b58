/*
 * Singleton object exposing a logger delegate from injectLogger as lazyInstance.
 */
package app.requests

import app.util.injectLogger

object LazyHolder {
  val lazyInstance by injectLogger()
}

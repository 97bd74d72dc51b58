/*
 * A single app-wide object that takes on LoggingAware's behaviour and has no members of its own.
 */
package app.pinpad.shared

import app.logging.LoggingAware

object SharedInstance : LoggingAware()

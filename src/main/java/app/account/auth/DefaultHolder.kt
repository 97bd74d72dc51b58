package app.account.auth

import app.logging.Logger
import app.util.injectLogger

/** Holds the logger of the app's Android account set-up. */
object DefaultHolder {
    val logger: Logger by injectLogger()
}

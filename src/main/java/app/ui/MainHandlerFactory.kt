package app.ui

import android.os.Handler
import android.os.Looper

/**
 * Every call returns a new Handler bound to the main looper.
 */
object MainHandlerFactory : () -> Handler {
  override fun invoke(): Handler {
    return Handler(Looper.getMainLooper())
  }
}

package app.ui.base

import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.util.injectLogger

/**
 * Base of the app's view models: a [ViewModel] with a [logger] named after the subclass.
 */
abstract class BaseViewModel : ViewModel() {
    val logger: Logger by injectLogger(this)
}

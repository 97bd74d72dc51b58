package app.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A ViewModelProvider.Factory that builds its view model with [creator]; a creator that gives
 * null (nothing to build the view model from) is an error.
 */
class ViewModelCreator(private val creator: () -> ViewModel?) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(creator() ?: throw IllegalStateException("no ${modelClass.simpleName} can be built"))!!
}

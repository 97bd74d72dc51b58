package app.library.components.android.ui.listeners

import android.view.View

/**
 * A click listener that passes each click on to every listener in [listeners], in the order they
 * were added.
 */
class CompositeClickListener : View.OnClickListener {

    val listeners = mutableListOf<View.OnClickListener>()

    override fun onClick(view: View) {
        // A copy, so a listener that adds or removes listeners does not break the loop.
        listeners.toList().forEach { it.onClick(view) }
    }
}

/*
 * Observes a LiveData of Event wrappers and passes each content to the callback only on its first
 * read.
 */
package app.livedata

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContent()?.let { content ->
            onEventUnhandledContent(content)
        }
    }
}

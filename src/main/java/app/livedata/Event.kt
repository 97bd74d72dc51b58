package app.livedata

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
open class Event<out T>(private val content: T) {

    var handled = false

    /**
     * Returns the content once; every later call returns null.
     */
    fun getContent() =
        if (handled) {
            null
        } else {
            handled = true
            content
        }
}

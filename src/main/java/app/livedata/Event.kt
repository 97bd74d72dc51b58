package app.livedata

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
open class Event<out T>(
    /** The content, read without marking the event handled. */
    @get:JvmName("peekContent") val content: T,
) {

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

package app.miniapp.permission

/**
 * The mini app's loading overlay: shown with text while a request the page made is running.
 */
class Loader(var text: String = "", var isVisible: Boolean = false) {
    fun hide() {
        isVisible = false
    }
}

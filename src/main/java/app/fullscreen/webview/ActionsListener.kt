/*
 * Single close action that the JavaScript bridge forwards a page's request to.
 */
package app.fullscreen.webview

interface ActionsListener {
    fun close()
}

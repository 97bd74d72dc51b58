/*
 * Gives page script one method, closeWebView, which calls the listener's close.
 */
package app.fullscreen.webview

import android.webkit.JavascriptInterface

internal class WebViewJsBridge(private val actionsListener: ActionsListener) {

    @JavascriptInterface
    fun closeWebView() {
        actionsListener.close()
    }

}

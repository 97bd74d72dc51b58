/*
 * Reacts to page load events for FullscreenWebViewFragment: at full progress the web view turns
 * transparent, and a received title fills the toolbar.
 */
package app.fullscreen.webview

import android.graphics.Color
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class WebViewChromeClient(private val fragment: FullscreenWebViewFragment) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress == 100) {
            fragment.renderWebview?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Only when the title argument was blank and the page's own title is not.
        if (fragment.title.isBlank() && !title.isNullOrBlank()) {
            fragment.setupToolbar(title)
        }
    }

}

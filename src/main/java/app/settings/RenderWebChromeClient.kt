/*
 * Watches a web view's load progress and, once it reaches 100, finds the fragment's RenderWebView
 * and clears its background.
 */
package app.settings

import android.graphics.Color
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

internal class RenderWebChromeClient(private val fragment: RenderWebViewFragment) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Once the page is fully loaded, drop the web view's background
        if (newProgress == 100) {
            // fragment.view is null after the fragment's view is destroyed, and the safe calls
            // then skip the update.
            fragment.view?.findViewById<RenderWebView>(R.id.renderWebview)
                ?.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}

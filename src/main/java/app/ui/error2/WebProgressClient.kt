package app.ui.error2

import android.graphics.Color
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

class WebProgressClient(private val screen: SongeshaFeesErrorScreen) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Once the page has fully loaded, let the web view's background show through
        if (newProgress == 100) {
            screen.view?.findViewById<RenderWebView?>(R.id.renderWebview)?.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}

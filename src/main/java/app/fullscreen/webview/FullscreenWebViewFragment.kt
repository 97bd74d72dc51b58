/*
 * Shows a full-screen page built from the title and url arguments. The action bar takes the title.
 * The web view loads a network URL with its {MSISDN} placeholder filled, a file URL as is, or any
 * other value resolved as text and shown as HTML. Page script can call closeWebView on the
 * androidInterface bridge, which reaches close() and finishes the activity. WebViewChromeClient
 * calls back into this fragment to clear the background and to fill an empty title.
 */
package app.fullscreen.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import d.a.a.a.fragment.BackHandlingFragment
import app.manager.AppManager
import app.ui.Schedulers
import app.ui.StringResolver
import app.util.orEmpty2
import com.ixvoza.mpesa.R
import androidx.appcompat.app.AppCompatActivity
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

class FullscreenWebViewFragment : BackHandlingFragment(
    customTag = "FullscreenWebViewFragment"
), ActionsListener {

    /**
     * Public because WebViewChromeClient checks it; a blank value lets the page's own title
     * replace it.
     */
    val title by lazy { arguments?.getString("title").orEmpty2() }
    private val url by lazy { arguments?.getString("url").orEmpty2() }

    /** The page's web view; null before the view exists and after it is destroyed. */
    val renderWebview: RenderWebView? get() = view?.findViewById(R.id.renderWebview)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fullscreen_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(title)
        setupWebView(view.findViewById(R.id.renderWebview))
    }

    fun setupToolbar(title: String) {
        (requireActivity() as AppCompatActivity).supportActionBar?.also {
            logger.debug("setupToolbar title=$title")
            it.title = title
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(false)

            setHasOptionsMenu(false)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webview: WebView) {
        webview.apply {
            settings?.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                defaultTextEncodingName = Charsets.UTF_8.name()
            }

            // Page JavaScript sees this object as window.androidInterface; only its
            // @JavascriptInterface methods can be called.
            addJavascriptInterface(WebViewJsBridge(this@FullscreenWebViewFragment), "androidInterface")
            webChromeClient = WebViewChromeClient(this@FullscreenWebViewFragment)
        }

        logger.debug("setWebView url=$url")

        when {
            // Every {MSISDN} becomes the account's msisdn; a network URL without the placeholder
            // loads unchanged.
            URLUtil.isNetworkUrl(url) ->
                url.replace("{MSISDN}", AppManager.getInstance().storageManager?.accountConfig?.msisdn.orEmpty2())
                    .also { logger.debug("setWebView | url with placeholder parameters=$it") }
                    .also { renderWebview?.loadUrl(it) }

            URLUtil.isFileUrl(url) ->
                renderWebview?.loadUrl(url)

            else -> renderWebview?.loadData(StringResolver.resolve(requireContext(), text = url), "text/html", Charsets.UTF_8.name())
        }
    }

    override fun close() {
        // Bridge calls arrive off the main thread, so the view work is posted to it.
        Schedulers.applyOnMainThread {
            renderWebview?.removeJavascriptInterface("androidInterface")
            activity?.finish()
        }
    }

    override fun popChildFragment(): Boolean {
        // Removes the bridge before the base class handles back.
        renderWebview?.removeJavascriptInterface("androidInterface")
        return super.popChildFragment()
    }

}

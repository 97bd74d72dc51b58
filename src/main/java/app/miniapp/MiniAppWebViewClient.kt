package app.miniapp

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.movemoney.model.Resource
import app.util.getMiniAppUrl

internal class MiniAppWebViewClient(private val fragment: MiniAppFragment) : WebViewClient() {
    /**
     * Answers requests to domains that are not allowed with an empty response.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // Null URLs and URLs outside allowed domains get an empty response, which WebView uses in
        // place of fetching the resource.
        if (url != null && fragment.viewModel.isAllowedDomain(url)) {
            return super.shouldInterceptRequest(view, url)
        }
        return WebResourceResponse(null, null, null)
    }

    /**
     * Blocks loading of URLs outside the allowed domains.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning true cancels the navigation. A null URL is treated as not allowed.
        return null == url || !fragment.viewModel.isAllowedDomain(url)
    }

    /**
     * Marks the Mini App as loaded unless loading has already failed.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        fragment.logger.info("onPageFinished Finished loading Mini App URL=$url")
        // Both checks stop this finish callback from overwriting a failure already recorded by the
        // error callbacks.
        if (fragment.viewModel.resultEvents.value !is Resource.EmptyResource<*>
            && fragment.viewModel.errorResult.value !is Resource.KnownValue<*>
        ) {
            fragment.viewModel.let {
                it.errorResult.value =
                    Resource.KnownValue(getMiniAppUrl(it.miniApp, it.indexPage))
            }
        }
        super.onPageFinished(view, url)
    }

    /**
     * Reports a load error from the WebView unless loading has already failed.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        fragment.logger.error(
            "onReceivedError Error loading Mini App (" +
                "errorCode=${errorCode}, " +
                "description=$description, " +
                "failingUrl=$failingUrl"
        )
        // Skipped while resultEvents is EmptyResource, the state this client treats as already
        // failed.
        if (fragment.viewModel.resultEvents.value !is Resource.EmptyResource<*>) {
            fragment.viewModel.onMiniAppError()
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * Reports an HTTP error from the WebView unless loading has already failed.
     */
    @SuppressLint("NewApi")
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        fragment.logger.error("onReceivedHttpError Error loading Mini App")
        // errorResponse may be null, in which case only the generic line above is logged.
        errorResponse?.let { response ->
            fragment.logger.error(
                "onReceivedHttpError statusCode=${response.statusCode}, " +
                        "reason=${response.reasonPhrase}, " +
                        "responseHeaders=${response.responseHeaders}"
            )
        }
        // This callback fires for any resource, including images and scripts. Only a failing
        // main frame triggers onMiniAppError.
        if (request?.isForMainFrame == true
            && fragment.viewModel.resultEvents.value !is Resource.EmptyResource<*>
        ) {
            fragment.viewModel.onMiniAppError()
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }
}

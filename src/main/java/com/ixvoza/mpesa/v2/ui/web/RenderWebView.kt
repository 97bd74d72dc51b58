/*
 * WebView whose loadUrl calls always send an Accept-Language header built from the default Locale,
 * unless the caller already supplies one. Locale.toString gives forms like "en_US".
 */
package com.ixvoza.mpesa.v2.ui.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import java.util.Locale

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class RenderWebView(context: Context?, attr: AttributeSet?) : WebView(context, attr) {

    override fun loadUrl(url: String) {
        // This sends the one-argument form through the header logic as well.
        loadUrl(url, null)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>?) {
        additionalHttpHeaders?.let {

            if (!it.containsKey("Accept-Language")) {
                // The caller's map is changed in place, so the added header stays in it after the
                // call.
                it["Accept-Language"] = Locale.getDefault().toString()
            }
            super.loadUrl(url, it)
        } ?: run {
            super.loadUrl(url, mapOf("Accept-Language" to Locale.getDefault().toString()))
        }
    }

}

/*
 * Enables the terms accept button once the web view finishes loading.
 */
package app.onboarding

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton

class TermsChromeClient(
    private val owner: TermsFragment
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // owner.view is null after the fragment's view is destroyed; the safe calls then do
        // nothing.
        if (newProgress == 100) {
            owner.view?.findViewById<LibButton>(R.id.acceptButton)?.isEnabled = true
        }
    }

}

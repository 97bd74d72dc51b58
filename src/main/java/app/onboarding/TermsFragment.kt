/*
 * Base onboarding screen that shows terms in a web view. It loads either a file URL or resolved
 * HTML text taken from the "htmlFileLocation" argument, and hands the accept tap to the subclass's
 * callbacks.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.ui.StringResolver
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton

abstract class TermsFragment(tag: String) : BaseOnboardingFragment(tag) {

    /**
     * Lazy, so the argument is read on first use in onViewCreated. A missing argument or bundle
     * yields the empty string.
     */
    private val htmlLocation: String by lazy { arguments?.getString("htmlFileLocation") ?: "" }

    override fun popChildFragment(): Boolean {
        return false
    }

    override fun isBackButtonVisible(): Boolean {
        return true
    }

    abstract fun getCallbacks(): OnboardingCallbacks

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_terms_conditions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only values starting with "file:" are loaded as URLs. Anything else goes through
        // StringResolver and is rendered as inline HTML.
        if (htmlLocation.startsWith("file:")) {
            requireView().findViewById<WebView>(R.id.webview).loadUrl(htmlLocation)
        } else {
            requireView().findViewById<WebView>(R.id.webview).loadData(StringResolver.getString(requireContext(), text = htmlLocation), "text/html", "TF-8")
        }
        requireView().findViewById<WebView>(R.id.webview).webChromeClient = TermsChromeClient(this)

        requireView().findViewById<LibButton>(R.id.acceptButton).setOnClickListener { getCallbacks().onAccept() }
    }
}

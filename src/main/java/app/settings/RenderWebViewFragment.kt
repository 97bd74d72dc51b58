/*
 * Shows one page in a RenderWebView, with a title in the action bar. newInstance puts the title
 * and page location into the arguments bundle, so they survive recreation. onViewCreated reads
 * them back and either loads the location as a URL or resolves it to inline HTML. It then attaches
 * RenderWebChromeClient, which clears the background when loading finishes.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView
import app.ui.StringResolver
import app.util.orEmpty2
import d.a.a.a.fragment.BackHandlingFragment

class RenderWebViewFragment : BackHandlingFragment("RenderWebView") {

    companion object {

        @JvmStatic
        fun newInstance(title: String, htlmLocation: String, tag: String): RenderWebViewFragment {
            val fragment = RenderWebViewFragment()
            val bundle = Bundle()
            bundle.putString("htmlFileLocation", htlmLocation)
            bundle.putString("title", title)
            fragment.arguments = bundle
            fragment.customTag = tag
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_render_webview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires an AppCompatActivity host; any other activity throws
        // ClassCastException here.
        val compatActivity = requireActivity() as AppCompatActivity
        compatActivity.supportActionBar?.apply {
            // If the bundle has no title, the action bar title is set to null.
            title = arguments?.getString("title")
            // The up arrow is turned on here, and the settings hub turns it off again when its own
            // view is rebuilt.
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        val htmlFileLocation = arguments?.getString("htmlFileLocation").orEmpty2()
        // A "file:" location or a web address is loaded directly, anything else is resolved to
        // HTML content first
        if (htmlFileLocation.startsWith("file:") || URLUtil.isNetworkUrl(htmlFileLocation)) {
            requireView().findViewById<RenderWebView>(R.id.renderWebview)?.apply {
                // For example, an https address, or any location beginning with file:, goes down
                // this branch; URLUtil.isNetworkUrl accepts http and https addresses.
                loadUrl(htmlFileLocation)
            }
        } else {
            requireView().findViewById<RenderWebView>(R.id.renderWebview)?.apply {
                // A value such as faq_text is passed to StringResolver as fileName, and whatever
                // string comes back is rendered as HTML declared as UTF-8.
                loadData(StringResolver.getString(requireContext(), fileName = htmlFileLocation), "text/html", Charsets.UTF_8.name())
            }
        }
        requireView().findViewById<RenderWebView>(R.id.renderWebview)?.apply {
            // The client is attached after the load call and holds this fragment, so it can find
            // the web view again when progress reaches 100.
            webChromeClient = RenderWebChromeClient(this@RenderWebViewFragment)
        }
    }
}

/*
 * Shows a fee page in a RenderWebView inside a fragment that has a done menu item. onCreateView
 * turns the options menu on and inflates the web view layout. onViewCreated then loads the URL
 * from resources and attaches a WebProgressClient that holds this fragment, so the client can look
 * the web view up again as loading progresses. The done item goes back through the activity.
 */
package app.ui.error2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import d.a.a.a.fragment.BaseFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.web.RenderWebView

class SongeshaFeesErrorScreen : BaseFragment("SongeshaFeesError") {

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items that other fragments or the activity added, so only the
        // error-screen menu shows.
        menu.clear()
        inflater.inflate(R.menu.menu_error_screen, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_render_webview, parent, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                requireActivity().onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is looked up as nullable and called with ?., so a layout without renderWebview
        // skips loading instead of crashing.
        view.findViewById<RenderWebView?>(R.id.renderWebview)?.loadUrl(getString(R.string.overdraft_fees_url))
        view.findViewById<RenderWebView?>(R.id.renderWebview)?.webChromeClient = WebProgressClient(this@SongeshaFeesErrorScreen)
    }

}

/*
 * Drives the fragment's load state from a Resource. Loading loads its value as a URL in the
 * WebView and reports loading. KnownValue reports success and EmptyResource reports failure. Any
 * other value, including null, is ignored.
 */
package app.miniapp

import android.webkit.WebView
import androidx.lifecycle.Observer
import app.miniapp.MiniAppFragment.LoadState
import app.movemoney.model.Resource
import com.ixvoza.mpesa.R

internal class MiniAppStateObserver(private val fragment: MiniAppFragment) : Observer<Resource<*>> {
    override fun onChanged(result: Resource<*>?) {
        if (result is Resource.KnownValue<*>) {
            fragment.handleLoadState(LoadState.SUCCESS)
        } else if (result is Resource.Loading<*>) {
            fragment.requireView().findViewById<WebView>(R.id.miniAppWebView)
                .loadUrl(result.value as String)
            fragment.handleLoadState(LoadState.LOADING)
        } else if (result is Resource.EmptyResource<*>) {
            fragment.handleLoadState(LoadState.FAILURE)
        }
    }
}

/*
 * Restarts loading by posting the mini app's index URL to the view model's errorResult as a
 * Loading value.
 */
package app.miniapp

import android.view.View
import app.movemoney.model.Resource
import app.util.getMiniAppUrl

internal class ReloadClickListener(private val fragment: MiniAppFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.let {
            it.errorResult.value = Resource.Loading(getMiniAppUrl(it.miniApp, it.indexPage))
        }
    }
}

package app.miniapp

import androidx.lifecycle.Observer
import app.miniapp.permission.model.Loader

internal class ResultObserver(private val fragment: MiniAppFragment) : Observer<Loader> {
  override fun onChanged(result: Loader) {
    // The loader message is used only when showing. Hiding ignores it.
    if (result.show) fragment.showLoadingDialog(result.message) else fragment.dismissLoadingDialog()
  }
}

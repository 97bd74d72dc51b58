package app.miniapp

import androidx.lifecycle.Observer
import app.miniapp.permission.Loader

internal class ResultObserver(private val fragment: MiniAppFragment) : Observer<Loader> {
  override fun onChanged(result: Loader) {
    // The loader text is used only when showing. Hiding ignores it.
    if (result.isVisible) fragment.showLoadingDialog(result.text) else fragment.dismissLoadingDialog()
  }
}

package app.miniapp

import androidx.lifecycle.Observer
import app.config.entity.PaymentError
import app.miniapp.MiniAppViewModel.PinStatus
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity

internal class PinStatusObserver(private val fragment: MiniAppFragment) : Observer<PinStatus> {
  override fun onChanged(pinStatus: PinStatus) {
    when (pinStatus) {
      PinStatus.SHOW -> fragment.launchPinPad()
      // A valid PIN reports an empty error code.
      PinStatus.VALID -> viewModelOf(fragment).handlePinResult(true, "")
      // An invalid PIN reports FAILED, while ERROR reports CANCELLED.
      PinStatus.INVALID -> viewModelOf(fragment).handlePinResult(false, PaymentError.FAILED.errorCode)
      PinStatus.ERROR -> viewModelOf(fragment).handlePinResult(false, PaymentError.CANCELLED.errorCode)
      // Repeated errors open an error screen instead of answering through handlePinResult.
      PinStatus.REPEATED_ERROR -> fragment.startActivity(
        ErrorActivity.createIntent(
          fragment.requireContext(),
          "IC40249"
        )
      )
      // CACHED passes lastCallback where the other branches pass an error code.
      PinStatus.CACHED -> viewModelOf(fragment).handlePinResult(false, fragment.viewModel.lastCallback)
    }
  }
}

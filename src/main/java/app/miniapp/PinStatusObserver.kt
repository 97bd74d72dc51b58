package app.miniapp

import androidx.lifecycle.Observer
import app.config.entity.PaymentError
import app.miniapp.MiniAppViewModel.PinStatus
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity

internal class PinStatusObserver(private val fragment: MiniAppFragment) : Observer<PinStatus> {
  override fun onChanged(pinStatus: PinStatus) {
    when (pinStatus) {
      PinStatus.REQUIRED -> fragment.launchPinPad()
      // A valid PIN reports an empty error code.
      PinStatus.VALID -> fragment.viewModel.handlePinResult(true, "")
      // An invalid PIN reports FAILED, while a dismissed pad reports CANCELLED.
      PinStatus.INVALID -> fragment.viewModel.handlePinResult(false, PaymentError.PaymentErrorCode.FAILED.errorCode)
      PinStatus.DISMISSED -> fragment.viewModel.handlePinResult(false, PaymentError.PaymentErrorCode.CANCELLED.errorCode)
      // A locked account opens an error screen instead of answering through handlePinResult.
      PinStatus.LOCKED -> fragment.startActivity(
        ErrorActivity.createIntent(
          fragment.requireContext(),
          "IC40249"
        )
      )
      // VALIDATE_PIN_ERROR passes lastCallback, which holds the PIN pad's error code.
      PinStatus.VALIDATE_PIN_ERROR -> fragment.viewModel.handlePinResult(false, fragment.viewModel.lastCallback)
    }
  }
}

package d.a.a.a.a.dynamicscreen

import androidx.lifecycle.Observer
import app.core.ErrorCode
import app.core.ErrorCodeMapper
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

internal class PinOrErrorCallback<T>(fragment: DynamicScreenFragment) : Observer<T> {
    private val fragment: DynamicScreenFragment = fragment

    override fun onChanged(t: T) {
        // The observed value must be a String transaction code; any other type throws
        // ClassCastException.
        val txnCode = t as String
        val errorCode = ErrorCodeMapper.fromServerCode(txnCode)
        // A wrong PIN reopens the pin pad flagged as a wrong pin (request 1); every other code
        // shows the error screen (request 2).
        if (errorCode == ErrorCode.WRONG_PIN) {
            val intent = PinPadActivity.createPinRequestIntent(this.fragment.requireContext())
            intent.putExtra("wrongPin", true)
            this.fragment.startActivityForResult(intent, 1)
        } else {
            val intent = ErrorActivity.createIntent(this.fragment.requireContext(), txnCode)
            this.fragment.startActivityForResult(intent, 2)
        }
    }
}

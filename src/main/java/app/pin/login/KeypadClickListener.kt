/*
 * Appends a clicked keypad label's characters to the fragment's view model, so a button reading 5
 * adds '5'. A view that is not a LibTextView throws on the cast.
 */
package app.pin.login

import android.view.View
import com.calmetra.android.ui.componentsLib.text.LibTextView

class KeypadClickListener(
    private val fragment: PinPadFragment
) : View.OnClickListener {

    private val viewModel get() = fragment.viewModel

    override fun onClick(v: View?) {

        v?.also { view ->

            viewModel.appendPinDigits(
                (view as LibTextView).text.toString().toCharArray()
            )
        }
    }
}

/*
 * Shows a one-time-code entry screen. The user types a code, and the primary button sends it as a
 * VALIDATE_OTP request with the field text under "otp". A resend link sends REQUEST_OTP once and
 * then greys out. The message line shows the tail of the user name stored in the shared
 * FraudViewModel. Views are looked up on each access, so they exist only while the view does, and
 * a back press finishes the activity.
 */
package app.fraud

import android.content.ContentValues
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import d.a.a.a.fragment.BackHandlingFragment
import app.service.ServiceRequest.RequestType
import app.util.orEmpty2
import app.util.performActionRequest
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import me.grantland.widget.AutofitHelper
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

class FraudCodeFragment : BackHandlingFragment(customTag = "FraudCode") {

    /**
     * Shared with the other fraud screens of the activity and first read on the main thread, so
     * the lazy needs no locking.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<FraudViewModel>() }

    // The views of fragment_fraud_code, looked up in the current view.
    private val buttonPrimary: LibButton get() = requireView().findViewById(R.id.buttonPrimary)
    private val pinET: LibEditText get() = requireView().findViewById(R.id.pinET)
    private val resendText: LibTextView get() = requireView().findViewById(R.id.resendText)
    private val codeMessage: LibTextView get() = requireView().findViewById(R.id.codeMessage)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fraud_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        buttonPrimary.apply {
            // Starts disabled; onOtpLengthChanged turns it on once the field holds exactly four
            // characters.
            isEnabled = false
            addClickListener {
                viewModel
                performActionRequest(RequestType.VALIDATE_OTP, ContentValues().apply {
                    put("otp", pinET?.text?.toString().orEmpty())
                })
            }
        }

        resendText.apply {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG

            setOnClickListener {
                viewModel
                performActionRequest(RequestType.REQUEST_OTP)
                // Blocks further clicks, so the request goes out once and the underline flag,
                // which was set above, is subtracted only once.
                isClickable = false
                setTextColor(ContextCompat.getColor(context, R.color.grey))
                text = getString(R.string.fraud_code_resend_requested)
                paintFlags = paintFlags - Paint.UNDERLINE_TEXT_FLAG
            }

        }

        // Shows the last third of the user name, rounded down: a 10-character name gives a start
        // of 10 - 3 = 7, so its last 3 characters show.
        codeMessage.text = getString(R.string.fraud_code_sms_message,
            viewModel.storageManager.getUserName()?.let { it.substring(it.length - (it.length / 3)) }.orEmpty2()
        )

        // attach the input helper to the PIN field once
        AutofitHelper.create(pinET).apply {
            if (!isEnabled) {
                setEnabled(true)
            }
        }
        pinET.addTextChangedListener(object : TextWatcher {
            // A null Editable counts as length 0, which disables the button.
            override fun afterTextChanged(s: Editable?) { onOtpLengthChanged(s?.length?: 0) }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        super.onViewCreated(view, savedInstanceState)
    }

    private fun onOtpLengthChanged(lenght: Int) {
        // Exactly four: both 3 and 5 characters leave the button disabled.
        if (lenght == 4) {
            buttonPrimary?.isEnabled = true

            // hide keyboard
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                0
            )
        } else {
            buttonPrimary?.isEnabled = false
        }
    }

    /**
     * Back finishes the whole activity rather than popping, and returns true to report the press
     * as handled.
     */
    override fun popChildFragment(): Boolean {
        activity?.finish()
        return true
    }

}

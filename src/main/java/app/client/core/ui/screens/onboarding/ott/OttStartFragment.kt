package app.client.core.ui.screens.onboarding.ott

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.ott.activation.OttActivationViewModel
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * First step of off-net activation for a new user: the M-Pesa number is entered, and the button
 * asks the backend for a one-time code for it (sent by SMS to this phone). A failure is shown on
 * these views by OttActivationActivity's LoadingStateObserver.
 */
class OttStartFragment : Fragment() {

    private val viewModel: OttActivationViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ott_start, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.ottMsisdnInput)
        val button = view.findViewById<View>(R.id.ottMsisdnButton)
        button.isEnabled = false
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                button.isEnabled = !s.isNullOrBlank()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        button.setOnClickListener {
            viewModel.msisdn = input.text.toString().trim()
            viewModel.updateLoadingState(true)
            viewModel.requestOtc(requireContext())
        }
    }
}

package app.client.core.ui.screens.onboarding.accountactivation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import d.a.a.a.fragment.BaseFragment

/**
 * Activation done: the button closes the activation screens and opens the PIN pad's activation
 * flow, the first login with the new PIN, which goes on to the dashboard.
 */
class CompleteFragment : BaseFragment("ActivationComplete") {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_activation_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LibButton>(R.id.activationCompleteButton).setOnClickListener {
            startActivity(Intent(requireContext(), PinPadActivity::class.java).apply {
                putExtra("isActivation", true)
            })
            requireActivity().finish()
        }
    }
}

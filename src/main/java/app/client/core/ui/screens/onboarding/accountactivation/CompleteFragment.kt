package app.client.core.ui.screens.onboarding.accountactivation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import d.a.a.a.fragment.BaseFragment

/**
 * Activation done: the PIN pad has activated the account and logged in with the new PIN, so the
 * button opens the dashboard and closes the activation screens.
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
            startActivity(DashboardActivity.newIntent(requireContext()))
            requireActivity().finish()
        }
    }
}

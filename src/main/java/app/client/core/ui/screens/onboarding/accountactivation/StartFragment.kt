package app.client.core.ui.screens.onboarding.accountactivation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * First activation screen: go on to the date of birth, or say that no start PIN was received.
 */
class StartFragment : BaseFragment("ActivationStart") {

    private val viewModel: AccountActivationViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_activation_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LibButton>(R.id.activationStartButton).setOnClickListener {
            viewModel.updateStep(AccountActivationViewModel.AccountActivationStep.DateOfBirth)
        }
        view.findViewById<LibTextView>(R.id.activationNoStartPinLink).setOnClickListener {
            viewModel.updateStep(AccountActivationViewModel.AccountActivationStep.NoStartPin)
        }
    }
}

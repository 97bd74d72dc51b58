package app.ott.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * SIM validation step Unblocked: the lock ran out; the button asks for a new one-time code.
 */
internal class UnblockedFragment : Fragment() {

    private val viewModel: OttActivationViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ott_unblocked, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ottStepButton).setOnClickListener {
            viewModel.setSimValidationStep(OttActivationViewModel.SimValidationSteps.Validating)
            viewModel.requestOtc(requireContext())
        }
    }
}

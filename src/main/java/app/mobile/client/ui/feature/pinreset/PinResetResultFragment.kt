package app.mobile.client.ui.feature.pinreset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The new PIN was accepted.
 */
class PinResetResultFragment : BaseFragment("PinResetResult") {

    private val viewModel: PinResetViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pin_reset_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.pinResetResultButton).setOnClickListener {
            viewModel.setStep(PinResetViewModel.Step.Done)
        }
    }
}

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
 * The temporary PIN is on its way by SMS; the customer goes on once it has arrived.
 */
class PinResetWaitFragment : BaseFragment("PinResetWait") {

    private val viewModel: PinResetViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pin_reset_wait, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.pinResetWaitButton).setOnClickListener {
            viewModel.onTemporaryPinReceived()
        }
    }
}

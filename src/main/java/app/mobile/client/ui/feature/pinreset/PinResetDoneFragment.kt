package app.mobile.client.ui.feature.pinreset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import d.a.a.a.fragment.BaseFragment

/**
 * Last PIN reset screen: the customer logs in with the new PIN, and the reset screens close.
 */
class PinResetDoneFragment : BaseFragment("PinResetDone") {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pin_reset_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.pinResetDoneButton).setOnClickListener {
            startActivity(PinPadActivity.createLoginIntent(requireContext()))
            requireActivity().finish()
        }
    }
}

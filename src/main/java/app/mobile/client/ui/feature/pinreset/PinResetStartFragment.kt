package app.mobile.client.ui.feature.pinreset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * First PIN reset screen: the customer confirms their identity with the date of birth.
 */
class PinResetStartFragment : BaseFragment("PinResetStart") {

    private val viewModel: PinResetViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pin_reset_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.pinResetStartButton).setOnClickListener {
            val dateOfBirth = view.findViewById<EditText>(R.id.pinResetDateOfBirth).text.toString().trim()
            viewModel.submitDateOfBirth(dateOfBirth)
        }
    }
}

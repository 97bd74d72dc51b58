package app.ott.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixvoza.mpesa.R

/** SIM validation step Validating: the SIM is accepted and the one-time code is being requested. */
internal class ValidatingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ott_validating, container, false)
}

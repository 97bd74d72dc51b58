/*
 * Shows the static fraud-waiting layout with no logic of its own; a back press finishes the
 * hosting activity and is reported as handled.
 */
package app.fraud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import d.a.a.a.fragment.BackHandlingFragment
import com.ixvoza.mpesa.R

class FraudWaitingFragment : BackHandlingFragment(customTag = "FraudWaiting") {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fraud_waiting, container, false)
    }

    override fun popChildFragment(): Boolean {
        activity?.finish()
        return true
    }

}

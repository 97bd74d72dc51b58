package app.ott.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixvoza.mpesa.R

/**
 * SIM validation step Blocked: the number is locked for a while. The countdown is written into
 * R.id.ottTimer by OttActivationActivity's TimerTextObserver.
 */
internal class BlockedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ott_blocked, container, false)
}

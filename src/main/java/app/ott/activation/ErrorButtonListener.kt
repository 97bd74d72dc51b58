/*
 * Click listener whose action is fixed by the ErrorMode given at construction. One mode opens web
 * chat using the fragment's context; the other swaps a customer support fragment into the host
 * screen.
 */
package app.ott.activation

import android.view.View
import androidx.fragment.app.Fragment
import app.support.SupportLauncher
import app.support.vodacom.CallVodacomFragment
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity

internal enum class ErrorMode {
    OPEN_CHAT,
    OPEN_CUSTOMER_SUPPORT_SCREEN
}

internal class ErrorButtonListener constructor(
    private val fragment: Fragment,
    private val mode: ErrorMode
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            ErrorMode.OPEN_CHAT -> {
                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                SupportLauncher.openWebChat(fragment.requireContext())
            }

            ErrorMode.OPEN_CUSTOMER_SUPPORT_SCREEN -> {
                // Only done when hosted by ErrorActivity
                (fragment.requireActivity() as? ErrorActivity)?.showFragment(CallVodacomFragment())
            }
        }
    }
}

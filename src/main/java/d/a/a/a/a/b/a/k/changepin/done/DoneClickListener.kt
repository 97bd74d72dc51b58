/*
 * Logs the done click and opens the dashboard when the hosting activity is a DashboardActivity.
 * Any other host is ignored.
 */
package d.a.a.a.a.b.a.k.changepin.done

import android.view.View
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity

class DoneClickListener(private val fragment: ChangePinDoneFragment) :
        View.OnClickListener {

    override fun onClick(view: View) {
        fragment.logger.debug("Done button clicked")
        (fragment.activity as? DashboardActivity)?.openDashboard()
    }
}

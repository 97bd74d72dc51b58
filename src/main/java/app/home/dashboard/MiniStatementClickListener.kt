/*
 * Opens the mini-statements screen when the mini-statement card is tapped. The new screen replaces
 * the dashboard content container, and clearBackStack is true.
 */
package app.home.dashboard

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dashboard.ministatements.MiniStatementsFragment
import app.util.setFragment
import com.ixvoza.mpesa.R

internal class MiniStatementClickListener(private val homeFragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        setFragment(fm = homeFragment.requireActivity() as AppCompatActivity,
            containerViewId = R.id.dashboard_content,
            fragment = MiniStatementsFragment(),
            clearBackStack = true)
    }
}

package app.mobile.client.manager.data.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows fragment in containerId in place of the one there, tagged with its class name.
 * allowStateLoss commits even after the activity saved its state (for example while it is
 * handling an activity result).
 */
fun FragmentActivity.setFragment(containerId: Int, fragment: Fragment, allowStateLoss: Boolean = false) {
    val transaction = supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, fragment.javaClass.simpleName)
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/*
 * Base for the onboarding screens: once the view exists, it applies the host activity's system UI
 * flags, status bar colour and action bar navigation icon. Subclasses change these through the
 * overridable getters and must say whether the back arrow is shown.
 */
package app.onboarding

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ixvoza.mpesa.R
import d.a.a.a.fragment.BackHandlingFragment

abstract class BaseOnboardingFragment(customTag: String) : BackHandlingFragment(customTag) {

    @DrawableRes
    protected open fun getNavigationIconRes(): Int = R.drawable.ic_arrow_left_black

    @ColorRes
    protected open fun getStatusBarColorRes(): Int = R.color.white

    protected open fun getSystemUiFlags(): Int = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigning the flags replaces every flag already on the decor view instead of adding to
        // them.
        activity?.window?.decorView?.systemUiVisibility = getSystemUiFlags()
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), getStatusBarColorRes())

        // The host must be an AppCompatActivity: the cast throws if the fragment is hosted
        // elsewhere or is detached.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(getNavigationIconRes())
            setDisplayHomeAsUpEnabled(isBackButtonVisible())
        }
    }

    abstract fun isBackButtonVisible(): Boolean
}

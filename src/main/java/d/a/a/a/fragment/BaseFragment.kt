/*
 * Gives fragments a base that logs lifecycle steps, reports customTag as the current analytics
 * screen on each resume, and sends the toolbar home button to back navigation. Subclasses may
 * lengthen the tag with appendTagSuffix and override onStarted, which runs after the view is
 * destroyed.
 */
package d.a.a.a.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.util.applyNameRules
import app.util.injectLogger

abstract class BaseFragment(var customTag: String) : Fragment() {

    open fun appendTagSuffix(customTagSuffix: String) {
        // The suffix goes through applyNameRules and is then appended, so repeated calls keep
        // adding suffixes.
        customTag += customTagSuffix.applyNameRules()
    }

    val logger by injectLogger()

    val lgger get() = logger

    /**
     * Forwards to the activity's dispatcher, so any registered OnBackPressedCallback handles the
     * press first.
     */
    open fun handleBackPress() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lgger.verbose("onCreate savedInstanceState=$savedInstanceState")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        lgger.verbose("onCreateView savedInstanceState=$savedInstanceState")
        // Returns null, so no view exists unless a subclass overrides this.
        return null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lgger.verbose("onViewCreated savedInstanceState=$savedInstanceState")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onStarted()
    }

    protected open fun onStarted() {
    }

    override fun onStop() {
        super.onStop()
        lgger.verbose("onStop")
    }

    override fun onResume() {
        super.onResume()
        lgger.verbose("onResume")
        // Reads customTag on each resume, so a suffix appended earlier appears in the screen name.
        Analytics.setCurrentScreen(requireActivity(), customTag)
    }

    override fun onPause() {
        super.onPause()
        lgger.verbose("onPause")
    }

    override fun onDestroy() {
        lgger.verbose("onDestroy")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        lgger.verbose("onOptionsItemSelected ${item.title}")
        return when {
            // Only the home item is consumed and returns true. Other items return false so that
            // other handlers can process them.
            item.itemId == android.R.id.home -> {
                handleBackPress()
                true
            }
            else -> {
                false
            }
        }
    }
}

package d.a.a.a.fragment

import android.content.Context
import androidx.activity.OnBackPressedCallback

open class BackHandlingFragment(customTag: String) : BaseFragment(customTag) {
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // adding our own callback that navigates the child fragments back
        // before letting the activity handle the press
        val callback = object : OnBackPressedCallback(true) {
            // since it extends OnBackPressedCallback
            // the abstract method
            // handleOnBackPressed() needs to be overriden
            override fun handleOnBackPressed() {
                // popChildFragment already pops when more than one entry exists, so the check
                // below only matters if a subclass overrides it.
                if (popChildFragment()) return
                if (childFragmentManager.backStackEntryCount > 1) {
                    childFragmentManager.popBackStack()
                    return
                }
                // if none further, let the activity handle the press
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
        // With this fragment as lifecycle owner, the callback is only active while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }


    open fun popChildFragment(): Boolean {
        // The first child entry is the root and is never popped here.
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    override fun onStarted() {
        // used by subclass
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onStarted()
    }
}

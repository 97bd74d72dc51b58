/*
 * Consumes back presses unless the fragment's listener reports not granted; a null listener also
 * consumes them.
 */
package daldenix.list

import androidx.activity.OnBackPressedCallback

class BackPressedCallback(private val fragment: DaldeNixListFragment, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        if (fragment.clickListener?.isGranted() == false) {
            // The callback is turned off first so that the re-dispatched press reaches the
            // activity instead of this callback again.
            isEnabled = false
            fragment.requireActivity().onBackPressed()
        }
    }
}

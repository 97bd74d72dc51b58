/*
 * Handles the add-number button by logging the fragment's msisdn, giving it to the shared view
 * model, then triggering back navigation.
 */
package app.contacts

import android.view.View

class AddNumberClickListener(private val fragment: EnterPhoneNumberFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.apply {
            logger.debug("Add number button pressed. msisdn=$msisdn")
            viewModel.enterPhoneNumber(msisdn)
            requireActivity().onBackPressed()
        }
    }
}

package com.ixvoza.mpesa.v2.ui.onboarding.error

import android.app.Activity
import android.view.View
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

/**
 * Roaming: M-Pesa cannot be used while the SIM is roaming. OK closes the activity with
 * RESULT_FIRST_USER.
 */
class OnboardingErrorFragment : ErrorFragmentBase("RoamingError") {

    override fun getIconRes(): Int = R.drawable.ic_network

    override fun getTitle(): String = getString(R.string.error_roaming_title)

    override fun getMessage(): CharSequence = getString(R.string.error_roaming_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener {
        activity?.setResult(Activity.RESULT_FIRST_USER)
        activity?.finish()
    })
}

/**
 * Roaming during first use: a new user cannot register while roaming. OK closes the activity
 * with RESULT_FIRST_USER.
 */
class OnboardingErrorScreen : ErrorFragmentBase("RoamingNewUserError") {

    override fun getIconRes(): Int = R.drawable.ic_network

    override fun getTitle(): String = getString(R.string.error_roaming_title)

    override fun getMessage(): CharSequence = getString(R.string.error_roaming_new_users_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener {
        activity?.setResult(Activity.RESULT_FIRST_USER)
        activity?.finish()
    })
}

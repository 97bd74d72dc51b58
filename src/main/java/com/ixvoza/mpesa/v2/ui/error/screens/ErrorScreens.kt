package com.ixvoza.mpesa.v2.ui.error.screens

import android.app.Activity
import android.view.View
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

/**
 * Error screens that ErrorActivity shows for codes without a screen of their own elsewhere. Each
 * one closes the activity from its button; the result codes follow the other error screens
 * (RESULT_FIRST_USER for "closed", 2 for "try again").
 */

/**
 * Insufficient funds when no overdraft can be offered. OK finishes with RESULT_FIRST_USER, the
 * code the overdraft screen uses for "cancelled".
 */
open class DefaultErrorFragment(customTag: String = "InsufficientFundsError") : ErrorFragmentBase(customTag) {

    override fun getIconRes(): Int = R.drawable.ic_warning

    override fun getTitle(): String = getString(R.string.error_insufficient_funds_title)

    override fun getMessage(): CharSequence = getString(R.string.error_insufficient_funds_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener {
        activity?.setResult(Activity.RESULT_FIRST_USER)
        activity?.finish()
    })

    override fun hasMenu() = true
}

/**
 * The same insufficient-funds screen in its secondary layout: ErrorActivity anchors the
 * container to the top of the screen before showing it.
 */
class SecondaryErrorFragment : DefaultErrorFragment("InsufficientFundsSecondaryError")

/**
 * A generic error with a single OK button that finishes with RESULT_FIRST_USER.
 */
class SimpleErrorFragment : ErrorFragmentBase("SimpleError") {

    override fun getIconRes(): Int = R.drawable.ic_warning

    override fun getTitle(): String = getString(R.string.generic_error_title)

    override fun getMessage(): CharSequence = getString(R.string.error_request_generic_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener {
        activity?.setResult(Activity.RESULT_FIRST_USER)
        activity?.finish()
    })
}

/**
 * Shows the caller's text (ErrorActivity's errorInfo) as the message; without one, the generic
 * description.
 */
class TextErrorFragment(private val text: String?) : ErrorFragmentBase("TextError") {

    /** Kept for re-creation by the fragment manager, which needs a constructor without arguments. */
    constructor() : this(null)

    override fun getIconRes(): Int = R.drawable.ic_warning

    override fun getTitle(): String = getString(R.string.generic_error_title)

    override fun getMessage(): CharSequence = if (text.isNullOrBlank()) getString(R.string.error_request_generic_description) else text

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener {
        activity?.setResult(Activity.RESULT_FIRST_USER)
        activity?.finish()
    })
}

/**
 * The back end is under maintenance. "Try again" finishes with 2, the code the other screens use
 * for a retry.
 */
class MaintenanceErrorFragment : ErrorFragmentBase("MaintenanceError") {

    override fun getIconRes(): Int = R.drawable.ic_warning

    override fun getTitle(): String = getString(R.string.error_maintenance_title)

    override fun getMessage(): CharSequence = getString(R.string.error_maintenance_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.dialog_button_try_again), View.OnClickListener {
        activity?.setResult(2)
        activity?.finish()
    })
}

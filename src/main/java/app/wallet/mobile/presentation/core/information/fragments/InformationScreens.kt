package app.wallet.mobile.presentation.core.information.fragments

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

/**
 * Information screens of InformationActivity. Like the error screens they are ErrorFragmentBase
 * screens (the information screens' base is the same class) and close the activity from their
 * buttons.
 */

/** What a withdrawal costs; OK closes. */
class WithdrawFeeFragment : ErrorFragmentBase("WithdrawFeeInfo") {

    override fun getIconRes(): Int = R.drawable.ic_savings

    override fun getTitle(): String = getString(R.string.info_withdraw_fee_title)

    override fun getMessage(): CharSequence = getString(R.string.info_withdraw_fee_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener {
        activity?.finish()
    })
}

/** Asks to turn the app's notifications on: the first button opens the system's notification settings of the app. */
class EnableNotificationsFragment : ErrorFragmentBase("EnableNotificationsInfo") {

    override fun getIconRes(): Int = R.drawable.ic_mobile_phone

    override fun getTitle(): String = getString(R.string.info_enable_notifications_title)

    override fun getMessage(): CharSequence = getString(R.string.info_enable_notifications_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.info_enable_notifications_button), View.OnClickListener {
        startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName))
        activity?.finish()
    })

    override fun getSecondaryButton(): InfoButton = InfoButton(ButtonStyle.NEUTRAL, getString(R.string.info_not_now_button), View.OnClickListener {
        activity?.finish()
    })
}

/** Airtime can be bought only for numbers of the app's own network; OK closes. */
class RestrictionBuyAirtimeOffNetFragment : ErrorFragmentBase("RestrictionBuyAirtimeOffNetInfo") {

    override fun getIconRes(): Int = R.drawable.ic_network

    override fun getTitle(): String = getString(R.string.error_airtime_offnet_users_title)

    override fun getMessage(): CharSequence = getString(R.string.error_airtime_offnet_users_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.error_transactions_ok_title), View.OnClickListener {
        activity?.finish()
    })
}

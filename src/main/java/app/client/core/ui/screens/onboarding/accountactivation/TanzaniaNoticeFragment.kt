package app.client.core.ui.screens.onboarding.accountactivation

import com.ixvoza.mpesa.R

/**
 * The date-of-birth step of the Tanzania flavour, with its own notice.
 */
class TanzaniaNoticeFragment : DefaultNoticeFragment() {

    override fun getNoticeRes(): Int = R.string.account_activation_notice_tanzania
}

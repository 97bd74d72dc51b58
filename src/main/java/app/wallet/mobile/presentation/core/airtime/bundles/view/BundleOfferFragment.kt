package app.wallet.mobile.presentation.core.airtime.bundles.view

import android.app.Activity
import android.view.View
import app.ui.error.ErrorFragmentBase
import com.ixvoza.mpesa.R

/**
 * The bundle offer. InformationActivity ignores back while it is shown, so it is left through its
 * buttons only: "see offer" finishes with RESULT_OK, "not now" with RESULT_CANCELED.
 */
class BundleOfferFragment : ErrorFragmentBase("BundleOfferInfo") {

    override fun getIconRes(): Int = R.drawable.ic_mobile_phone

    override fun getTitle(): String = getString(R.string.info_bundle_offer_title)

    override fun getMessage(): CharSequence = getString(R.string.info_bundle_offer_description)

    override fun getPrimaryButton(): InfoButton = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.info_bundle_offer_button), View.OnClickListener {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    })

    override fun getSecondaryButton(): InfoButton = InfoButton(ButtonStyle.NEUTRAL, getString(R.string.info_not_now_button), View.OnClickListener {
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    })
}

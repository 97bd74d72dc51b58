/*
 * Shows a non-cancelable bottom sheet that renders whatever AppRatingScreen the view model emits
 * and reacts to the chosen AppRatingButton in handleAction. Each emission rebinds the texts, the
 * image and both buttons. HELP_US swaps in the feedback screen, which the observer then redraws,
 * and SEND_EMAIL opens a mailto intent. LIKE either hands off to ReviewRequestListener for the
 * in-app review or opens the store. The Play review path leaves dismissal to the listeners, while
 * every other branch dismisses here.
 */
package app.rating

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import app.config2.AppConfig
import app.config3.NetworkFlavors
import app.logging.Logger
import app.support.SupportLauncher
import app.util.injectLogger
import app.util.openPlayStore
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.review.ReviewManagerFactory
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ConverterClickListener

class AppRatingDialog : BottomSheetDialogFragment() {

    private val viewModel: AppRatingViewModel by viewModel()
    internal val logger: Logger by injectLogger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog builds the dialog, or the sheet
        // keeps the default theme.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With cancelable off, back presses and touches outside do not dismiss the sheet, so it
        // ends through the close button or the actions in handleAction.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // Open the sheet fully expanded once it is shown
        setOnShowListener {
            val bottomSheetDialog = this as BottomSheetDialog
            // If the sheet container is not found, the let block is skipped and the sheet opens in
            // its default state.
            bottomSheetDialog.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it).apply {
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_app_rating, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Every new
        // screen value, including the one HELP_US writes, runs bindScreen again.
        viewModel.screen.observe(viewLifecycleOwner, Observer { bindScreen(it) })
    }

    private fun bindScreen(screen: AppRatingViewModel.AppRatingScreen) {
        requireView().findViewById<LibTextView>(R.id.appRatingTitle).text = getString(screen.title)
        requireView().findViewById<LibTextView>(R.id.appRatingDescription).text = getString(screen.description)
        requireView().findViewById<AppCompatImageView>(R.id.appRatingImage).setImageResource(screen.image)

        // Listeners are set anew on each bind so they carry the current screen. The primary button
        // passes 0 and the secondary passes 1 to the same listener type.
        requireView().findViewById<LibButton>(R.id.primaryButton).apply {
            text = getString(screen.primaryButton.text)
            setOnClickListener(ConverterClickListener(0, this@AppRatingDialog, screen))
        }
        requireView().findViewById<LibButton>(R.id.secondaryButton).apply {
            text = getString(screen.secondaryButton.text)
            setOnClickListener(ConverterClickListener(1, this@AppRatingDialog, screen))
        }

        requireView().findViewById<AppCompatImageView>(R.id.appRatingCloseButton).setOnClickListener {
            dismiss()
        }
    }

    fun handleAction(action: AppRatingViewModel.AppRatingButton) {
        when (action) {
            AppRatingViewModel.AppRatingButton.CANCEL -> {
                dismiss()
            }
            AppRatingViewModel.AppRatingButton.LIKE -> {
                // The in-app review runs asynchronously, so the dialog is not dismissed here.
                // ReviewRequestListener or ReviewFlowListener dismisses it once the request or the
                // flow completes.
                if (NetworkFlavors.isGooglePlayOrOemEnv) {
                    val context = requireContext()
                    val reviewManager = ReviewManagerFactory.create(context)
                    val reviewRequest = reviewManager.requestReviewFlow()

                    reviewRequest.addOnCompleteListener(ReviewRequestListener(this, reviewManager))
                } else {
                    requireActivity().openPlayStore()
                    dismiss()
                }
            }
            AppRatingViewModel.AppRatingButton.SEND_EMAIL -> {
                val context = requireContext()
                val email = AppConfig.getString("CUSTOMER_CARE_EMAIL")
                val subject = getString(R.string.app_rating_feedback_email_subject)
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    // ACTION_SENDTO with a mailto: URI limits matching apps to mail clients, and
                    // the recipient goes into EXTRA_EMAIL as an array.
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                    if (subject.isNotEmpty()) {
                        putExtra(Intent.EXTRA_SUBJECT, subject)
                    }
                }
                // Checking resolveActivity first avoids the ActivityNotFoundException that
                // startActivity throws when no mail app exists. The dialog is dismissed either
                // way.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    SupportLauncher.logger.debug("No Intent available to handle action")
                }
                dismiss()
            }
            AppRatingViewModel.AppRatingButton.HELP_US -> {
                // The dialog stays open: writing screenState makes the observer rebind the view
                // with the feedback screen, whose SEND_EMAIL and CANCEL buttons lead back into
                // this method.
                viewModel.screenState.value =
                        AppRatingViewModel.AppRatingScreen(
                                R.string.app_rating_feedback_title,
                                R.string.app_rating_feedback_description,
                                R.drawable.ic_email,
                                AppRatingViewModel.AppRatingButton.SEND_EMAIL,
                                AppRatingViewModel.AppRatingButton.CANCEL
                        )
            }
        }
    }
}

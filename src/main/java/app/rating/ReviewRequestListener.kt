/*
 * Receives the result of the review-info request that AppRatingDialog starts. On success it
 * launches the in-app review flow and leaves dismissal to ReviewFlowListener; otherwise it logs
 * the failure, opens the store and dismisses.
 */
package app.rating

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.ixvoza.mpesa.v2.MPesaApplication
import app.util.openPlayStore

class ReviewRequestListener constructor(val dialog: AppRatingDialog, val reviewManager: ReviewManager) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(request: Task<ReviewInfo>) {
        try {
            if (request.isSuccessful) {
                val reviewInfo = request.result

                val flow = reviewManager.launchReviewFlow(dialog.requireActivity(), reviewInfo)
                flow.addOnCompleteListener(ReviewFlowListener(this))
            } else {
                dialog.logger.error("launchAppRating error rating the app: ${request.exception?.toString()} will open play store")
                dialog.requireActivity().openPlayStore()
                dialog.dismiss()
            }
        } catch (exception: Exception) {
            // requireActivity throws IllegalStateException once the fragment is detached, so this
            // fallback opens the store through the application context instead.
            dialog.logger.error("launchAppRating error rating the app: $exception will open play store")
            MPesaApplication.getAppContext().openPlayStore()
            dialog.dismiss()
        }
    }
}

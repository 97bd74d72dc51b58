/*
 * Dismisses the rating dialog once the in-app review flow completes, whether it succeeded or
 * failed.
 */
package app.rating

import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewFlowListener constructor(private val owner: ReviewRequestListener) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        owner.dialog.dismiss()
    }
}

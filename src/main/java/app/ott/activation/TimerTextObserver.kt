/*
 * Writes each countdown string into the ottTimer text view.
 */
package app.ott.activation

import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.calmetra.android.ui.componentsLib.text.LibTextView

/**
 * Timer text observer that will:
 * - Update the timer text
 */
internal class TimerTextObserver(private val activity: OttActivationActivity) : (String) -> Unit {

    /**
     * With no ottTimer view in the layout nothing changes, and the elvis yields Unit.
     */
    override fun invoke(timeLeft: String) =
        activity.findViewById<LibTextView>(R.id.ottTimer)
            ?.run { text = timeLeft }
            ?: Unit
}

/*
 * View model base whose onAccept the terms screen calls when accept is tapped.
 */
package app.onboarding

import app.ui.base.BaseViewModel

abstract class OnboardingCallbacks : BaseViewModel() {

    abstract fun onAccept()

}

package app.client.core.ui.screens.onboarding.accountactivation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.livedata.Event
import app.storage.MutableMpesaRepository
import app.ui.base.BaseViewModel
import app.util.ActivationHelper

/**
 * Drives AccountActivationActivity: start, date of birth, PIN creation (in the PIN pad, which
 * sends the activation with the stored date of birth) and the completed screen. Each step is
 * handed out once through stepEvents; currentStep keeps the step shown for the back key.
 */
class AccountActivationViewModel(val storageManager: MutableMpesaRepository) : BaseViewModel() {

    sealed class AccountActivationStep {
        object StartActivation : AccountActivationStep()
        object NoStartPin : AccountActivationStep()
        object DateOfBirth : AccountActivationStep()
        object IncorrectDateOfBirth : AccountActivationStep()
        object CreatePin : AccountActivationStep()
        object Complete : AccountActivationStep()
    }

    /**
     * The step now shown. Unlike an Event it can be read any number of times.
     */
    class StepState(val content: AccountActivationStep)

    /**
     * When the screen was built, set by the activity.
     */
    var startTime: Long = 0

    private val mutableStepEvents = MutableLiveData<Event<AccountActivationStep>>()
    val stepEvents: LiveData<Event<AccountActivationStep>> = mutableStepEvents

    private val mutableCurrentStep = MutableLiveData<StepState>()
    val currentStep: LiveData<StepState> = mutableCurrentStep

    init {
        updateStep(AccountActivationStep.StartActivation)
    }

    /**
     * Must run on the main thread (the fragments and onActivityResult call it there).
     */
    fun updateStep(step: AccountActivationStep) {
        logger.debug("updateStep $step")
        mutableCurrentStep.value = StepState(step)
        mutableStepEvents.value = Event(step)
    }

    /**
     * The typed date (DD/MM/YYYY) must match the date of birth stored for the account; then the
     * PIN pad opens, otherwise the incorrect-date error shows.
     */
    fun verifyDateOfBirth(userInputDoB: String) {
        val matches = userInputDoB.matches(ActivationHelper.DATE_OF_BIRTH_PATTERN) &&
                ActivationHelper.validateDateOfBirth(userInputDoB)
        updateStep(
            if (matches) AccountActivationStep.CreatePin
            else AccountActivationStep.IncorrectDateOfBirth
        )
    }
}

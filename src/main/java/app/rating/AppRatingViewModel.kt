/*
 * Holds the rating dialog's current screen, starting with the rating prompt whose buttons are LIKE
 * and HELP_US. The dialog writes screenState to switch screens and observes the same object
 * through the read-only screen.
 */
package app.rating

import androidx.lifecycle.LiveData
import app.livedata.SingleLiveEvent
import app.ui.base.BaseViewModel
import com.ixvoza.mpesa.R

class AppRatingViewModel : BaseViewModel() {

    val screen: LiveData<AppRatingScreen>
    val screenState: SingleLiveEvent<AppRatingScreen>

    init {
        this.screenState = SingleLiveEvent()
        this.screen = screenState
        screenState.value = AppRatingScreen(
                R.string.app_rating_title,
                R.string.app_rating_description,
                R.drawable.ic_thumbs_up,
                AppRatingButton.LIKE,
                AppRatingButton.HELP_US
        )
    }

    /**
     * Every field is an Android resource ID: string IDs for the title and description, and a
     * drawable ID for the image.
     */
    data class AppRatingScreen(
            val title: Int,
            val description: Int,
            val image: Int,
            val primaryButton: AppRatingButton,
            val secondaryButton: AppRatingButton
    )

    /**
     * text is the string resource ID used as the button's label.
     */
    enum class AppRatingButton constructor(val text: Int) {
        CANCEL(R.string.dialog_button_cancel),
        LIKE(R.string.app_rating_button_like),
        SEND_EMAIL(R.string.app_rating_button_send_email),
        HELP_US(R.string.app_rating_button_improve)
    }
}

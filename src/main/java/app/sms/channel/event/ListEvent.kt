package app.sms.channel.event

import app.home.content.MiniAppResponse

/**
 * The answer to MINI_APP_SERVICE_MANAGER (the mini app catalogue), posted sticky for
 * MiniAppServiceManager.
 */
sealed class ListEvent {
    /** The catalogue's mini apps, or the error code (with an empty list) when it failed. */
    class Success(val daldeNix: List<MiniAppResponse>, val error: String? = null) : ListEvent() {
        override fun toString() = "ListEvent.Success(daldeNix=$daldeNix, error=$error)"
    }
}

package app.config.factory

import app.config.model.ActionImpl
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction

/**
 * Builds config actions in code, for requests the app sends on its own rather than from a
 * configured screen.
 */
object ActionFactory {

    /**
     * The names a CUSTOM action may carry as its value. ConfigActionHandler matches the trimmed
     * value against these ignoring case; "UNKNOWN" is what an unmatched value ends up as.
     */
    @JvmField
    val ACTION_NAMES: Array<String> = arrayOf(
        "CREATE_TRANSACTION_REMINDER",
        "UPDATE_TRANSACTION_REMINDER",
        "DELETE_TRANSACTION_REMINDER",
        "MARK_AS_FAVORITE",
        "UNMARK_AS_FAVORITE",
        "OTT_VALIDATE_DOB",
        "UNKNOWN"
    )

    /**
     * A new action of type NONE with no value and no params: it does nothing when run. Used as
     * the failed action of background requests, so that a failure is not redirected to any
     * screen (ActionRequest.redirect finds no params to redirect with). Each call gives a new
     * instance, so callers may change it.
     */
    @JvmStatic
    fun create(): ConfigAction = ActionImpl().apply { setType(ConfigAction.ActionType.NONE) }
}

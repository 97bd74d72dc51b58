/*
 * Closed set of states that app startup can be in, so a `when` over it can be exhaustive. States
 * with no data are singleton objects. The data-class states carry what is needed to act on them:
 * the permissions denied or awaited, a startup error, or a configuration failure.
 */
package app.controller

import app.permission.AndroidPermission
import app.sms.whitelist.StartupError
import app.sms.whitelist.UpdateConfigurationHandler

sealed class StartupState {
    object Pending : StartupState()
    data class DeniedPermissions(val appPermissions: List<AndroidPermission>) : StartupState()
    object Checking : StartupState()
    object Unconfigured : StartupState()
    object Starting : StartupState()
    object Initialized : StartupState()
    object Succeeded : StartupState()
    object Completed : StartupState()
    data class StartupProceduresError(val startupError: StartupError) : StartupState()
    object Blocked : StartupState()
    data class UpdateConfigurationError(val updateConfigError: UpdateConfigurationHandler.ConfigurationFailure) : StartupState()
    object Retrying : StartupState()
    data class WaitingForPermissions(val appPermissions: List<AndroidPermission>) : StartupState()
}

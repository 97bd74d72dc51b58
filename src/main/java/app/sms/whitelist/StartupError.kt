/*
 * Describes a startup failure for a dialog: a type key, an optional localized title and message,
 * and an optional click listener. The companion's create turns a type string into a new instance,
 * reading its text from the given Context. ErrorHolder uses create to build the database-tampered
 * error up front. create never sets the listener or the tag; both are mutable and left unset.
 * Equality and hashing are hand-written over the four constructor fields.
 */
package app.sms.whitelist

import android.content.Context
import android.content.DialogInterface
import app.util.injectLogger
import com.ixvoza.mpesa.R

class StartupError @JvmOverloads constructor(
        val type: String = "Generic error",
        var title: String? = null,
        var message: String? = null,
        var onErrorClickListener: DialogInterface.OnClickListener? = null
        )
{
    /**
     * Left out of equals, hashCode and toString, so two errors that differ only in tag compare
     * equal.
     */
    var tag: String? = null

    /**
     * Compares type, title, message and listener in turn; the listener's own equals decides that
     * field, so unless it overrides equals only the same instance matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartupError) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (onErrorClickListener != other.onErrorClickListener) return false
        return true
    }

    /**
     * Hashes the same four fields as equals with the 31 multiplier, counting null as 0, so equal
     * errors hash equally. Example: null title, null message and no listener give 29791 times the
     * type's hash.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (onErrorClickListener?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StartupError(type=$type, title=$title, message=$message, onErrorClickListener=$onErrorClickListener)"
    }

    /**
     * Builds the database-tampered error when the holder is constructed, using the passed Context
     * for its strings; the property can later be reassigned.
     */
    class ErrorHolder(context: Context) {
        var error: StartupError = create(context, "Database is tampered")
    }

    companion object {
        private val logger by injectLogger()

        /**
         * Returns a fresh instance on each call and reads the strings from context at call time.
         */
        fun create(context: Context, type: String): StartupError {
            logger.warning("create StartupError with type=$type")
            // Keys match exactly, case included. The SSL case formats the store name label into
            // its message, and the SIM case formats a fixed operator name into its message. Any
            // unlisted key gets type "Generic error", not the key passed in, so create(context,
            // "foo").type is "Generic error".
            when (type) {
                "Database is tampered" -> return StartupError(
                    type,
                    context.getString(R.string.error_op_generic_title),
                    context.getString(R.string.startup_error_db_tampered_message)
                )
                "Missing google play services" -> return StartupError(
                    type,
                    context.getString(R.string.startup_error_play_services_missing_title),
                    context.getString(R.string.startup_error_play_services_missing_message)
                )
                "SSLHandshakeException exception" -> return StartupError(
                    type,
                    context.getString(R.string.error_op_generic_title),
                    context.getString(
                        R.string.error_certificate_pinning_message,
                        context.getString(R.string.label_store_name)
                    )
                )
                "Connection error" -> return StartupError(
                    type,
                    context.getString(R.string.startup_error_invalid_connection_title),
                    context.getString(R.string.startup_error_invalid_connection_message)
                )
                "Invalid SIM operator" -> return StartupError(
                    type,
                    context.getString(R.string.startup_error_invalid_sim_title),
                    context.getString(
                        R.string.startup_error_invalid_sim_message,
                        "Example Operator"
                    )
                )
                "SDK not initialized" -> return StartupError(
                    type,
                    context.getString(R.string.error_op_generic_title),
                    context.getString(R.string.startup_error_sdk_not_initialized_message)
                )
                "Generic error" -> return StartupError(
                    type,
                    context.getString(R.string.error_op_generic_title),
                    context.getString(R.string.dialog_configuration_error_message)
                )
                "Device rooted" -> return StartupError(
                    type,
                    context.getString(R.string.error_op_generic_title),
                    context.getString(R.string.startup_error_rooted_device)
                )
                "APK is tampered" -> return StartupError(
                    type,
                    context.getString(R.string.error_op_generic_title),
                    context.getString(R.string.startup_error_apk_tampered_msg)
                )
                "Force registration" -> return StartupError(
                    type,
                    context.getString(R.string.error_op_generic_title),
                    context.getString(R.string.startup_error_force_registration_message)
                )
                "Error in Header Enrichment" -> return StartupError(
                    type,
                    context.getString(R.string.startup_error_header_enrichment_title),
                    context.getString(R.string.startup_error_header_enrichment_message)
                )
                "Registration needs data" -> return StartupError(
                    type,
                    context.getString(R.string.startup_error_registration_needs_data_connection_title),
                    context.getString(R.string.startup_error_registration_needs_data_connection_message)
                )
                "Not using data connection" -> return StartupError(
                    type,
                    context.getString(R.string.startup_error_mobile_connection_required_title),
                    context.getString(R.string.startup_error_mobile_connection_required_message)
                )
                "none", "The user is a fraud", "App is temporarily blocked due to potential fraud.", "Off-net user has swapped SIM",
                "Insert OTP to unlock the app" -> {
                    // For these five keys, title and message stay null, so the type is the only
                    // information the error carries.
                    logger.warning("create title and message will not be set for this StartupErrorType")
                    return StartupError(type)
                }
                else -> return StartupError(
                    "Generic error", context.getString(R.string.error_op_generic_title),
                    context.getString(R.string.dialog_configuration_error_message)
                )
            }
        }
    }
}

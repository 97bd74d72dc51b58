package app.feature

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import app.config2.AppConfig

/**
 * The app's feature switches. Each is a boolean configuration property (AppConfig.getBoolean2:
 * the downloaded value "true"/"false", else the bool resource of the same name).
 */
object FeatureToggles {

    /** The same switches, for callers written as FeatureToggles.instance.x. */
    @JvmStatic
    val instance: FeatureToggles get() = this

    /** Activation asks for the start PIN (sent by SMS) before the new PIN. */
    @JvmStatic
    fun isFastLoginEnabled(): Boolean = AppConfig.getBoolean2("FAST_LOGIN_ENABLED")

    /**
     * The PIN may be kept on the device (for biometric sign-in): the switch is on and the device
     * has a hardware-backed key store (Android 6 or later).
     */
    @JvmStatic
    fun isSecureStorageSupported(context: Context?): Boolean =
        context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                AppConfig.getBoolean2("SECURE_STORAGE_ENABLED")

    /** A wrong PIN at login sends the customer to the PIN reset instead of the retry dialog. */
    val isForcePinResetEnabled: Boolean get() = AppConfig.getBoolean2("FORCE_PIN_RESET_ENABLED")

    /** The launcher shortcuts (app_shortcut_* extras) are offered and read at start. */
    @JvmStatic
    fun isShortcutsEnabled(): Boolean = AppConfig.getBoolean2("SHORTCUTS_ENABLED")

    /** Reversible transactions of the mini statements are marked as such. */
    @JvmStatic
    fun isReversalEnabled(): Boolean = AppConfig.getBoolean2("REVERSAL_ENABLED")

    /** The payment flows open with the choice of the currency to pay in. */
    fun isCurrencySelectorEnabled(): Boolean = AppConfig.getBoolean2("CURRENCY_SELECTOR_ENABLED")

    /** A mini statements transaction opens its details screen instead of expanding in the list. */
    @JvmStatic
    fun isStatementDetailsEnabled(): Boolean = AppConfig.getBoolean2("STATEMENT_DETAILS_ENABLED")

    /** The app rating sheet may be offered after successful transactions. */
    object appRating {
        fun isEnabled(): Boolean = AppConfig.getBoolean2("APP_RATING_ENABLED")
    }

    /** Switches that depend on the market the app is built for. */
    object DeviceConfig {

        /**
         * Off-net (OTT) customers are served: a SIM of another network may carry an M-Pesa
         * number, and a registered customer's SIM is validated at start.
         */
        @JvmStatic
        fun isOttActive(): Boolean = AppConfig.getBoolean2("OTT_ACTIVE")

        /** The request-money list (and its server query) is offered. */
        @JvmStatic
        fun isEnabled(): Boolean = AppConfig.getBoolean2("REQUEST_MONEY_ENABLED")

        /** The PIN reset needs the customer's name from the KYC answer before a record is stored. */
        @JvmStatic
        fun isKycRequired(): Boolean = AppConfig.getBoolean2("KYC_REQUIRED")

        /** After an activation the notifications screen may be offered (its counter is kept). */
        @JvmStatic
        fun isNotificationScreenEnabled(): Boolean = AppConfig.getBoolean2("NOTIFICATION_SCREEN_ENABLED")

        /** The user lets the app post notifications (push money requests and actions are shown). */
        @JvmStatic
        fun isNotificationEnabled(): Boolean =
            androidx.core.app.NotificationManagerCompat.from(AppConfig.context).areNotificationsEnabled()

        /** Biometric sign-in is switched on and the device can do it (enrolled, strong or weak). */
        @JvmStatic
        fun isBiometricEnabled(context: Context): Boolean =
            AppConfig.getBoolean2("BIOMETRIC_ENABLED") &&
                    BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
                    BiometricManager.BIOMETRIC_SUCCESS

        /** New customers activate their account in the app (start PIN and date of birth). */
        @JvmStatic
        fun isAccountActivationEnabled(): Boolean = AppConfig.getBoolean2("ACCOUNT_ACTIVATION_ENABLED")

        /** Customers of other networks (off-net) may activate with a one-time code sent by SMS. */
        @JvmStatic
        fun isOffNetActivationEnabled(): Boolean = AppConfig.getBoolean2("OFFNET_ACTIVATION_ENABLED")

        /** Insufficient funds may offer to pay with the overdraft (Songesha). */
        fun isOverdraftEnabled(): Boolean = AppConfig.getBoolean2("OVERDRAFT_ENABLED")

        /** Error screens use the secondary layout, whose container starts at the top of the screen. */
        fun isSecondaryErrorScreenEnabled(): Boolean = AppConfig.getBoolean2("SECONDARY_ERROR_SCREEN_ENABLED")

        /** The home screen shows the quick actions the customer picked (custom menus) instead of the configured ones. */
        @JvmStatic
        fun useSecondaryQuickActions(): Boolean = AppConfig.getBoolean2("CUSTOM_MENUS_ENABLED")

        /** The settings offer to customise the home screen's quick actions (the same switch). */
        @JvmStatic
        fun isCustomizeMenuEnabled(): Boolean = useSecondaryQuickActions()

        /** Money may be sent to several people at once. */
        @JvmStatic
        fun isSendToManyEnabled(): Boolean = AppConfig.getBoolean2("SEND_TO_MANY_ENABLED")

        /** Favourite businesses can be managed from the settings. */
        @JvmStatic
        fun isBusinessEnabled(): Boolean = AppConfig.getBoolean2("BUSINESS_ENABLED")

        /** The settings show the customer's tier and its limits. */
        @JvmStatic
        fun hasTierLimits(): Boolean = AppConfig.getBoolean2("TIER_LIMITS_ENABLED")

        /** The settings show the fees page. */
        @JvmStatic
        fun hasFees(): Boolean = AppConfig.getBoolean2("FEES_ENABLED")

        /** The settings offer biometric sign-in: the same as [isBiometricEnabled]. */
        @JvmStatic
        fun isBiometricAvailable(context: Context): Boolean = isBiometricEnabled(context)
    }
}

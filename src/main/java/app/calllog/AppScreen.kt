package app.calllog

/**
 * The app's screen to be displayed.
 */
enum class AppScreen {
    /**
     * Declaration order fixes each ordinal and the order of values(). Append new screens at the
     * end if either is relied upon.
     */
    STARTUP,
    /**
     * Terms and conditions screen in first open
     */
    FIRST_OPEN_TERMS,
    /**
     * PIN creation screen in first open
     */
    FIRST_OPEN_PIN,
    /**
     * Home screen in first open
     */
    FIRST_OPEN_HOME,
    /**
     * Account activation.
     */
    ACCOUNT_ACTIVATION,
    /**
     * Discover cards.
     */
    DISCOVER_CARDS,
    /**
     * on APP Login.
     */
    LOGIN,
    /**
     * Failed APP activation.
     */
    FAILED_ACTIVATION,
    /**
     * APP_TAMPERED validation.
     */
    APP_TAMPERED,
    /**
     * ROOTED_DEVICE detection.
     */
    ROOTED_DEVICE,
    /**
     * Transaction info.
     */
    TRANSACTION_INFO,
    /**
     * Selection of the app's language
     */
    SELECTED_LANGUAGE,
}

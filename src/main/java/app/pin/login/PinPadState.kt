/*
 * Steps of the PIN pad flow for login, PIN change and activation. PinPadFragment reacts only to
 * VERIFYING, UNSUCCESSFUL, ACCOUNT_BLOCK, CHANGE_NEW and ACTIVATE_NEW.
 */
package app.pin.login

enum class PinPadState {
    ENTER,

    VERIFYING,

    SUCCESS,

    UNSUCCESSFUL,

    WRONG_ACCOUNT_STATE,

    ACCOUNT_BLOCK,

    FIRST_LOGIN_NO_FAST_CONN,

    /* PIN change specific */
    CHANGE_ENTER,
    CHANGE_NEW,
    CHANGE_NEW_CONFIRM,
    CHANGE_VERIFYING,
    CHANGE_MISMATCH,
    CHANGE_ERROR,


    /* Activation specific */
    ACTIVATE_START,
    ACTIVATE_NEW,
    ACTIVATE_CONFIRM,
    ACTIVATE_VERIFYING,
    ACTIVATE_ERROR,

    FORCE_PIN_RESET,

    FORGOT_PIN
}

/*
 * Pairs each bridge result key with its lowercase parameter name.
 */
package app.miniapp

enum class BridgeResultKey(val paramName: String) {
    RESULT("result"),
    SUCCESS("success"),
    ERROR("error"),
    ERROR_CODE("code"),
    ERROR_MESSAGE("message"),
    CONTACTS("contacts")
}

/*
 * Lists the deployment environments, each with the string name used in comparisons.
 */
package app.config3

enum class Environment2(val string: String) {
    ENVIRON_WIT_DEV("EnvironVendorDev"),
    ENVIRON_OAT("EnvironOAT"),
    ENVIRON_PROD("EnvironProd"),
    ENVIRON_GOOGLE_PLAY("EnvironGooglePlay"),
    ENVIRON_OEM("EnvironOEM"),
    ENVIRON_MAT("EnvironMAT")
}

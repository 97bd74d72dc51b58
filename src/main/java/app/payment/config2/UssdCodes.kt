/*
 * One map from string keys to USSD dial codes, per flavor.
 */
package app.payment.config2

interface UssdCodes {
    val ussdCodes: Map<String, String>
}

/*
 * Three regex pattern strings for validating account, phone and till input.
 */
package app.payment.config2

interface InputPatterns {
    val accountPattern: String
    val phonePattern: String
    val tillPattern: String
}

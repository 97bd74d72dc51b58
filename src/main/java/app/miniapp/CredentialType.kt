/*
 * Pairs each credential kind with its lowercase string value.
 */
package app.miniapp

enum class CredentialType(val value: String) {
  MSISDN("msisdn"), PIN("pin")
}

/*
 * Either the found number or an MsisdnError; isSuccess is true only for Success.
 */
package app.msisdn

sealed class MsisdnResult(val isSuccess: Boolean) {
    data class Success(val msisdn: String) : MsisdnResult(true)
    data class Error(val error: MsisdnError) : MsisdnResult(false)

}

/*
 * Callback that receives the final outcome of an MSISDN lookup.
 */
package app.msisdn

interface MsisdnListener {
    fun onResult(result: MsisdnResult)
}

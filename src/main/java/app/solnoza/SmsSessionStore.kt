/*
 * Keeps SMS sessions in memory, one per source MSISDN.
 */
package app.solnoza

import sms.session.SmsSession
import sms.session.store.SessionStore

object SmsSessionStore : SessionStore {

    private val sessions: MutableMap<String, SmsSession> = mutableMapOf()

    override fun get(msisdn: String): SmsSession? = sessions[msisdn]

    override fun put(smsSession: SmsSession) {
        // A later session from the same MSISDN replaces the earlier one.
        sessions[smsSession.srcMsisdn] = smsSession
    }
}

package sms.session.store

import sms.session.SmsSession

/** Keeps one SmsSession per sender; SmsSession.forMsisdn reads and fills it. */
interface SessionStore {
    /** The stored session of the sender, or null. */
    fun get(msisdn: String): SmsSession?

    /** Stores the session under its srcMsisdn, replacing an earlier one. */
    fun put(session: SmsSession)
}

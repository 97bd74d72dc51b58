package sms.session.message.requests

import sms.session.payload.PayloadBase

/**
 * A request of the newer message format. It carries the sender (as a number) and the PIN like
 * every PayloadBase; it travels on its own in a PayloadRequest (BalanceRequest) or wrapped in a
 * LogoutRequest/StatusRequest (ToMsisdnRequest, ToTillRequest).
 */
abstract class SessionRequest : PayloadBase()

package sms.session.response

import sms.session.request.KeyExchangeRequest

/** The answer to a KeyExchangeRequest, with the same payload: the peer's public key. */
class KeyExchangeResponse : KeyExchangeRequest(true)

package com.payments.sdk.core.pin.events

/**
 * Posted on the default EventBus by the PIN pad in the payment flow: the PIN the user typed for
 * the payment waiting for it (null when the pad held none).
 */
class PinEvent(val pin: CharArray?)

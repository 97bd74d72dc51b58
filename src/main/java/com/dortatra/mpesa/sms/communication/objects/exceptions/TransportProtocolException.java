/*
 * A checked exception that takes a message and an ErrorResponse; the two-argument form passes a
 * null cause.
 */
package com.dortatra.mpesa.sms.communication.objects.exceptions;

import sms.session.response.ErrorResponse;

public class TransportProtocolException extends Exception {

    public TransportProtocolException(String message, ErrorResponse error) {
        this(message, error, null);
    }

    public TransportProtocolException(String message, ErrorResponse error, Throwable cause) {
        super(message, cause);
    }
}

package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' SMS Retriever (play-services-auth-api-phone), which this
 * machine lacks. Starting the retriever always succeeds; the SMS the replacement backend sends is
 * handed over with {@link #deliverSms}, which broadcasts it the way Play services does.
 */
public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    /** The permission Play services sends SMS_RETRIEVED with, which the app's receivers require. */
    public static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }

    /**
     * Hands over an SMS to the app's retriever receivers, as Play services does when an SMS for the
     * app arrives: an SMS_RETRIEVED_ACTION broadcast with a SUCCESS status and the message text.
     */
    public static void deliverSms(Context context, String message) {
        Intent intent = new Intent(SMS_RETRIEVED_ACTION);
        intent.putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(EXTRA_SMS_MESSAGE, message);
        // Sent from the app's own process here, so it names the sender's permission (receivers
        // registered with SEND_PERMISSION take it, as they take Play services' broadcast).
        context.sendBroadcast(intent, SEND_PERMISSION);
    }
}

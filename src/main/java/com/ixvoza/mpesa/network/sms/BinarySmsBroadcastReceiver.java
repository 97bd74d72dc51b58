/*
 * Gives SmsActionReceiver a receiver name and Android's android.intent.action.DATA_SMS_RECEIVED
 * action for incoming data SMS.
 */
package com.ixvoza.mpesa.network.sms;

import app.solnoza.SmsActionReceiver;

public class BinarySmsBroadcastReceiver extends SmsActionReceiver {

    public BinarySmsBroadcastReceiver() {
        super("BinarySmsBroadcastReceiver", "android.intent.action.DATA_SMS_RECEIVED");
    }
}

package network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * STAND-IN for the mobile network (the operator's SMS service between the phone and the SMS
 * gateway), which this machine lacks. Each data SMS the app sent through
 * SmsManager.sendDataMessage (Robolectric's ShadowSmsManager records it) is handed over with
 * {@link #send}; the network passes it to the backend replacement as coming from the device's
 * number, and delivers each data SMS the backend sends back to that number as the
 * DATA_SMS_RECEIVED broadcast of a 3GPP SMS-DELIVER PDU (8-bit data, port addressed), from the
 * number and port the app sent to. One device is on this network.
 */
public final class MobileNetwork {

    /** A data SMS carries 140 bytes, 7 of them the port-addressing header. */
    public static final int MAX_DATA = 133;

    private final Context context;
    private final BackendServer backend;
    private final String deviceNumber;
    private volatile String gatewayNumber;
    private volatile int gatewayPort;

    public MobileNetwork(Context context, BackendServer backend, String deviceNumber) {
        this.context = context;
        this.backend = backend;
        this.deviceNumber = deviceNumber;
        backend.setSmsSink(this::fromGateway);
    }

    /** A data SMS the device sent to port of destination (the SMS gateway). */
    public void send(String destination, int port, byte[] data) {
        gatewayNumber = destination;
        gatewayPort = port;
        backend.receiveSms(deviceNumber, data);
    }

    private void fromGateway(String to, byte[] data) {
        if (deviceNumber.equals(to) && gatewayNumber != null) {
            deliver(gatewayNumber, gatewayPort, data);
        }
    }

    /** Delivers data to the device as a data SMS from the number from to port. */
    public void deliver(String from, int port, byte[] data) {
        Intent intent = new Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:" + port));
        intent.putExtra("pdus", new Object[]{deliverPdu(from, port, data)});
        intent.putExtra("format", "3gpp");
        // DATA_SMS_RECEIVED is exempt from the implicit-broadcast limits: the system addresses each
        // receiver declared for it, as the telephony service, which holds BROADCAST_SMS
        for (android.content.pm.ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            Intent addressed = new Intent(intent).setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
            context.sendBroadcast(addressed, android.Manifest.permission.BROADCAST_SMS);
        }
    }

    /** An SMS-DELIVER PDU (3GPP TS 23.040) of 8-bit data with a 16-bit port-addressing header. */
    static byte[] deliverPdu(String from, int port, byte[] data) {
        if (data.length > MAX_DATA) {
            throw new IllegalArgumentException(data.length + " bytes do not fit in one data SMS");
        }
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                   // no SMSC address
        pdu.write(0x44);                                   // SMS-DELIVER, no more messages, header present
        String digits = from.startsWith("+") ? from.substring(1) : from;
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);     // international or unknown numbering
        writeSemiOctets(pdu, digits);
        pdu.write(0x00);                                   // TP-PID
        pdu.write(0x04);                                   // TP-DCS: 8-bit data
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int[] stamp = {now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), 0};
        for (int v : stamp) pdu.write(((v % 10) << 4) | (v / 10));
        byte[] header = {0x06, 0x05, 0x04, (byte) (port >> 8), (byte) port, (byte) (port >> 8), (byte) port};
        pdu.write(header.length + data.length);           // TP-UDL in octets
        pdu.write(header, 0, header.length);
        pdu.write(data, 0, data.length);
        return pdu.toByteArray();
    }

    private static void writeSemiOctets(ByteArrayOutputStream out, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            out.write((high << 4) | low);
        }
    }
}

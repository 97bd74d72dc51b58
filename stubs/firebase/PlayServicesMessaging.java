// Stands in for Google Play services' side of Firebase Cloud Messaging, which does not run on this
// machine: it hands a data message to the app's registered messaging service as Play services does
// on a device. The service, RemoteMessage and the message handling are the real
// com.google.firebase:firebase-messaging classes.
package firebase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Delivers FCM data messages (for example the backend replacement's result pushes) to the service
 * the app's manifest registers for com.google.firebase.MESSAGING_EVENT: on the main thread it
 * creates the service, hands it the message intent Play services sends
 * (com.google.android.c2dm.intent.RECEIVE with the data as extras, a message id and the sender),
 * which the service's handleIntent turns into onMessageReceived(RemoteMessage), and destroys it.
 */
public final class PlayServicesMessaging {

    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final Context context;
    private final String senderId;

    /** Messages for the app of context, sent by the project senderId. */
    public PlayServicesMessaging(Context context, String senderId) {
        this.context = context.getApplicationContext();
        this.senderId = senderId;
    }

    /** Posts data to the main thread, where the app's messaging service receives it. */
    public void deliver(Map<String, String> data) {
        new Handler(Looper.getMainLooper()).post(() -> receive(data));
    }

    /** The app's messaging service receives data now, on the calling thread. */
    public void receive(Map<String, String> data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        intent.putExtra("google.message_id", "0:" + UUID.randomUUID());
        intent.putExtra("from", senderId);
        FirebaseMessagingService service = createService();
        try {
            service.handleIntent(intent);
        } finally {
            service.onDestroy();
        }
    }

    /**
     * The app's messaging service receives a new registration token now, as Play services hands one
     * over on a device (the com.google.firebase.messaging.NEW_TOKEN intent, whose handleIntent
     * calls onNewToken).
     */
    public void newToken(String token) {
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", token);
        FirebaseMessagingService service = createService();
        try {
            service.handleIntent(intent);
        } finally {
            service.onDestroy();
        }
    }

    /** A new instance of the one service the manifest registers for MESSAGING_EVENT, created. */
    private FirebaseMessagingService createService() {
        Intent filter = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(filter, 0);
        if (services == null || services.size() != 1) {
            throw new IllegalStateException("the manifest must register one service for " + MESSAGING_EVENT + ": " + services);
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService) Class
                    .forName(services.get(0).serviceInfo.name, true, context.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context);
            service.onCreate();
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + services.get(0).serviceInfo.name, e);
        }
    }
}

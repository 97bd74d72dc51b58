// Stands in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which Maven Central does not serve at the versions tried.
package com.google.firebase.crashlytics;

/**
 * Only the members the app calls: the process-wide instance and its collection switch, which this
 * stand-in records and reports nothing.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** What setCrashlyticsCollectionEnabled set last (true until it is called). */
    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}

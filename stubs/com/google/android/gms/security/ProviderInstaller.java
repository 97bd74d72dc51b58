package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' ProviderInstaller (play-services-base), whose real install
 * needs the Play services app that this machine lacks. It answers as a device with an up-to-date
 * Play services does: the security provider is in place, and the listener hears so on the main
 * thread, after the call returns.
 */
public class ProviderInstaller {

    /** Told on the main thread how the install went. */
    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    private ProviderInstaller() {
    }

    /** To be called on the main thread; the listener is called there once the provider is in place. */
    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
    }
}

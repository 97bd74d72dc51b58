package app.mobile.money.sdk.util;

import app.config2.AppConfig;

/** Switches of the SDK requests that the app's configuration properties set. */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * Whether the activation PIN is encrypted with the gateway's RSA public key
     * (PublicKeyLoader, assets/ipg_public_key.der) rather than sent inside the secure channel
     * only: the configuration property RSA_ENCRYPTION_ENABLED, off when absent or unreadable.
     */
    public static boolean isRsaEncryptionEnabled() {
        try {
            return Boolean.parseBoolean(AppConfig.getString("RSA_ENCRYPTION_ENABLED").trim());
        } catch (RuntimeException e) {
            return false;
        }
    }
}

package app.common;

/**
 * Lists relative paths to certificate files; add one array entry per certificate.
 */
public final class CertPins {

    /**
     * Path to certificates with public keys
     */
    public static final String[] certPaths =
            {
                "certs/crashlytics.com_443.cer"
            };
}

package app.certs;

/**
 * Lists relative paths to the backup certificate files, trusted after those of
 * {@link app.common.CertPins}; add one array entry per certificate.
 */
public final class SecondaryCertPins {

    /**
     * Path to backup certificates with public keys
     */
    public static final String[] secondaryCertPaths = {};
}

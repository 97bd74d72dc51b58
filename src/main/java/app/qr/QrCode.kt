package app.qr

/**
 * A scanned QR code as the dashboard keeps it between the scanner and the payment form: the raw
 * contents the scanner returned (empty when none was scanned).
 */
data class QrCode(val contents: String = "")

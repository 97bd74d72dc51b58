/*
 * Names which mini statements operation failed: fetching the list, or downloading its PDF.
 */
package app.dashboard.ministatements

enum class ErrorType {
    RETRIEVE,
    DOWNLOAD
}

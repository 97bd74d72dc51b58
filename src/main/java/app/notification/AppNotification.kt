package app.notification

/** The app's notifications, each with the id it is posted (and replaced or cancelled) under. */
enum class AppNotification(val id: Int) {
    PdfDownloading(601)
}

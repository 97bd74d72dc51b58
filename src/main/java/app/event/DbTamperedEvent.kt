package app.event

import android.content.Context

/** EventBus event: the sensitive store's key could not be obtained, so its data cannot be trusted. */
class DbTamperedEvent(val context: Context)

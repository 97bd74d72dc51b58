package app.event

import android.content.Context

/** EventBus event: the legacy Realm store could not be opened or migrated, so it reads as empty. */
class DatabaseErrorEvent(val context: Context)

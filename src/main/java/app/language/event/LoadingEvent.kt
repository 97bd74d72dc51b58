package app.language.event

/** A request that a screen waits for has started ([isLoading]) or ended. */
data class LoadingEvent(val isLoading: Boolean)

package app.ui

enum class LoadingState {
  NONE, LOADING, TAKE_TO_LONG
}

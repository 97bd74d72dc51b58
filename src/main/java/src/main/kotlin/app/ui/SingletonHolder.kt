package app.ui

open class SingletonHolder<out T, in A>(private val constructor: (A) -> T) {
  /**
   * Volatile makes a write to instance visible to other threads.
   */
  @Volatile
  private var instance: T? = null
}

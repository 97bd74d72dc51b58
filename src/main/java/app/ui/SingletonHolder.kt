package app.ui

open class SingletonHolder<out T, in A>(private val constructor: (A) -> T) {
  /**
   * Volatile makes a write to instance visible to other threads.
   */
  @Volatile
  private var instance: T? = null

  /** The one instance, made from arg by the first call (later arguments are not used). */
  fun getInstance(arg: A): T = instance ?: synchronized(this) {
    instance ?: constructor(arg).also { instance = it }
  }
}

package app.msisdn

/**
 * Body of the coroutine started by GetMsisdnTask.launchTask.
 */
internal suspend fun launchTaskContinuation(task: GetMsisdnTask, isAutoStart: Boolean) {
    // Forwards the auto-start flag unchanged; the coroutine ends when execute returns.
    task.execute(isAutoStart)
}

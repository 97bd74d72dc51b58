package push

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * The system's job scheduler as Robolectric shadows it, keeping the work enqueued for each job
 * (JobIntentService's), which run() then hands to the job's service as the system does.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class WorkKeepingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        synchronized(works) { works += job to work }
        return super.enqueue(job, work)
    }

    companion object {
        private val works = mutableListOf<Pair<JobInfo, JobWorkItem>>()

        /**
         * Runs the work enqueued for jobId so far: creates the job's service, hands it each work
         * item's intent, and destroys it. Returns how many items ran.
         */
        fun run(jobId: Int): Int {
            val due = synchronized(works) { works.filter { it.first.id == jobId }.also { works.removeAll(it) } }
            if (due.isEmpty()) return 0
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(due[0].first.service.className) as Class<out Service>
            val controller = Robolectric.buildService(type).create()
            val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            handle.isAccessible = true
            due.forEach { handle.invoke(controller.get(), it.second.intent) }
            controller.destroy()
            return due.size
        }
    }
}

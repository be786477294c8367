// Replacement for androidx.media3:media3-exoplayer-workmanager (not served by any reachable
// registry; androidx.work is not in the build): a Scheduler under the same name that hands the
// work to media3's own JobScheduler-based PlatformScheduler. That scheduler's service,
// androidx.media3.exoplayer.scheduler.PlatformScheduler$PlatformSchedulerService, must be declared
// in the manifest with the BIND_JOB_SERVICE permission.
package androidx.media3.exoplayer.workmanager

import android.content.Context
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler

/** Restarts the download service once its requirements are met; [workName] names the job. */
class WorkManagerScheduler(context: Context, workName: String) : Scheduler {

    private val platformScheduler = PlatformScheduler(context.applicationContext, workName.hashCode())

    override fun schedule(requirements: Requirements, servicePackage: String, serviceAction: String): Boolean =
        platformScheduler.schedule(requirements, servicePackage, serviceAction)

    override fun cancel(): Boolean = platformScheduler.cancel()

    override fun getSupportedRequirements(requirements: Requirements): Requirements =
        platformScheduler.getSupportedRequirements(requirements)
}

/*
 * Enqueues each intent as a JobWorkItem on a single JobInfo, which is built from the given job id
 * and the target component.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.RequiresApi;

@RequiresApi(26)
public final class JobSchedulerEnqueuer extends EnqueuerBase {

	public final JobInfo jobInfo;
	public final JobScheduler scheduler;

	public JobSchedulerEnqueuer(Context context, ComponentName componentName, int id) {
		super(context, componentName);
		ensureJobId(id);
		// An override deadline of 0 lets the job run at once without waiting for any other
		// constraint.
		this.jobInfo = new JobInfo.Builder(id, this.componentName).setOverrideDeadline(0).build();
		// The JobScheduler is fetched from the application context, not from the passed context.
		this.scheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
	}

	@Override
	public void enqueueWork(Intent work) {
		scheduler.enqueue(this.jobInfo, new JobWorkItem(work));
	}

}

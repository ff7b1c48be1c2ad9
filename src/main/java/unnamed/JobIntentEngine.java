/*
 * Connects a JobIntentService to the JobScheduler on API 26 and later. onStartJob stores the job
 * parameters, dequeueWork pulls work items from them, and onStopJob clears them. The lock guards
 * the shared parameters field during dequeue and clearing.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;

@RequiresApi(26)
public final class JobIntentEngine extends JobServiceEngine implements WorkEngine {

	public final JobIntentService service;
	public final Object lock;
	public JobParameters jobParameters;

	public JobIntentEngine(JobIntentService service) {
		super(service);
		this.lock = new Object();
		this.service = service;
	}

	@Override
	public IBinder obtainBinder() {
		return getBinder();
	}

	@Override
	public WorkItem dequeueWork() {
		JobWorkItem jobWorkItem;
		synchronized (this.lock) {
			final JobParameters jobParams = this.jobParameters;
			// Parameters are null before onStartJob and after onStopJob, so no work is handed out
			// in either case.
			if (jobParams == null) {
				return null;
			}
			jobWorkItem = jobParams.dequeueWork();
		}
		if (jobWorkItem != null) {
			// Setting the service's class loader on the extras lets them unparcel the app's own
			// classes.
			jobWorkItem.getIntent().setExtrasClassLoader(service.getClassLoader());
			return new JobWorkItemWrapper(this, jobWorkItem);
		} else {
			return null;
		}
	}

	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		this.jobParameters = jobParameters;
		service.c(false);
		// Returning true tells the scheduler that the job keeps running after this method returns.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters jobParameters) {
		boolean b = service.b();
		synchronized (this.lock) {
			this.jobParameters = null;
			return b;
		}
	}

}

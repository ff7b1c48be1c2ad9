/*
 * Wraps a JobWorkItem so its intent can be read and its completion reported to the job parameters
 * held by a JobIntentEngine.
 */
package unnamed;

import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemWrapper implements WorkItem {
    public final JobIntentEngine engine;
    public final JobWorkItem workItem;
    
    public JobWorkItemWrapper( final JobIntentEngine engine,  final JobWorkItem workItem) {
        this.engine = engine;
        this.workItem = workItem;
    }
    
    @Override
    public void complete() {
        // The null check and completeWork run together under the engine's lock. When jobParameters
        // is null, the item is not reported.
        synchronized (this.engine.lock) {
            if (this.engine.jobParameters != null) {
                this.engine.jobParameters.completeWork(this.workItem);
            }
        }
    }
    
    @Override
    public Intent getIntent() {
        return this.workItem.getIntent();
    }
}

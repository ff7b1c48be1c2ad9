/*
 * Base for work enqueuers tied to one component; subclasses supply enqueueWork. ensureJobId fixes
 * the job id on its first call and afterwards accepts only that same id.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class EnqueuerBase {
    public final ComponentName componentName;
    public boolean hasJobId;
    public int jobId;

    public EnqueuerBase(Context context, ComponentName componentName) {
        this.componentName = componentName;
    }

    public void ensureJobId(int id) {
        if (!hasJobId) {
            hasJobId = true;
            jobId = id;
        } else if (jobId != id) {
            // A different later id, e.g. 5 after 3, throws with both values in the message.
            throw new IllegalArgumentException("Given job ID " + id + " is different than previous " + jobId);
        }
    }

    public abstract void enqueueWork(Intent work);
}

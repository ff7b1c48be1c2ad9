/*
 * One operation to run against a notification side channel; the operation may throw
 * RemoteException.
 */
package unnamed;

import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;

public interface NotificationSideChannelTask {
    void notifyChannel(INotificationSideChannel listener) throws RemoteException;
}

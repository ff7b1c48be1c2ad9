/*
 * Stores the arguments of one notification post and replays them on an INotificationSideChannel
 * passed to notifyChannel. toString reports the package, id and tag but leaves out the
 * notification itself.
 */
package unnamed;

import android.app.Notification;
import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;

public class NotifyTask implements NotificationSideChannelTask
{
    public final String packageName;
    public final int id;
    public final String tag;
    public final Notification notification;

    public NotifyTask(String packageName, int id, String tag, Notification notification)
    {
        this.packageName=packageName;
        this.id=id;
        this.tag=tag;
        this.notification=notification;
    }

    @Override
    public void notifyChannel(INotificationSideChannel listener) throws RemoteException
    {
        // A RemoteException from the side channel reaches the caller of notifyChannel unchanged.
        listener.notify(packageName, id, tag, notification);
    }

    @Override
    public String toString()
    {
        return "NotifyTask[" +
                "packageName:" + packageName +
                ", id:" + id + ", tag:" + tag + "]";
    }
}

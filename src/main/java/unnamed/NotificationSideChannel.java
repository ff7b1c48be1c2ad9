/*
 * Binder stub that forwards notify, cancel and cancelAll to a
 * NotificationCompatSideChannelService. Each call first checks the calling uid against the package
 * name. It then runs the service method with the calling identity cleared. A finally block
 * restores the identity even if the service call throws.
 */
package unnamed;

import android.app.Notification;
import android.os.Binder;
import android.support.v4.app.INotificationSideChannel;

import androidx.core.app.NotificationCompatSideChannelService;

public class NotificationSideChannel extends INotificationSideChannel.Stub {

	public final NotificationCompatSideChannelService service;
	
	public NotificationSideChannel(NotificationCompatSideChannelService service) {
		this.service = service;
	}
	
	@Override
	public void cancel(String packageName, int id, String tag) {
		// The uid must be read before clearCallingIdentity. After clearing, Binder.getCallingUid
		// would report this process instead of the caller.
		service.checkPermission(Binder.getCallingUid(), packageName);
        final long identity = Binder.clearCallingIdentity();
        try {
            service.cancel(packageName, id, tag);
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
	}

	@Override
	public void cancelAll(String packageName) {
		service.checkPermission(Binder.getCallingUid(), packageName);
        final long identity = Binder.clearCallingIdentity();
        try {
            service.cancelAll(packageName);
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
	}

	@Override
	public void notify(String packageName, int id, String tag,
			Notification notification) {
		service.checkPermission(Binder.getCallingUid(), packageName);
        final long identity = Binder.clearCallingIdentity();
        try {
            service.notify(packageName, id, tag, notification);
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
	}

}

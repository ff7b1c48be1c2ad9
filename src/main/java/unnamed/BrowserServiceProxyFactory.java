/*
 * Creates the API 23 service proxy object, a ServiceCompatProxyImpl built from the given context
 * and callback proxy, and returns it as a plain Object.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.media.MediaBrowserServiceCompatApi23;

@RequiresApi(Build.VERSION_CODES.M)
public class BrowserServiceProxyFactory {

    public static Object createServiceProxy(Context context, MediaBrowserServiceCompatApi23.ServiceCompatProxy serviceProxy) {

        Object serviceObject = new ServiceCompatProxyImpl(context, serviceProxy);
        return serviceObject;
    }
}

/*
 * Media browser service implementation for API 23 and later. It builds the platform-side proxy
 * object when the service is created and forwards item-load requests to the
 * MediaBrowserServiceCompat it wraps. onCreate must run first: it creates the proxy, stores it in
 * the inherited serviceObject field, and only then passes it to BrowserServiceHelper.onCreate.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompatApi23;

@RequiresApi(Build.VERSION_CODES.M)
public class BrowserServiceCompatApi23Impl extends BrowserServiceBase implements MediaBrowserServiceCompatApi23.ServiceCompatProxy {

    public final MediaBrowserServiceCompat mediaBrowserService;

    public BrowserServiceCompatApi23Impl(MediaBrowserServiceCompat mediaBrowserService) {
        super(mediaBrowserService);

        this.mediaBrowserService = mediaBrowserService;
    }

    @Override
    public void onCreate() {
        Object serviceObj = BrowserServiceProxyFactory.createServiceProxy(this.mediaBrowserService, this);
        this.serviceObject = serviceObj;
        BrowserServiceHelper.onCreate(this.serviceObject);
    }

    @Override
    public void onLoadItem(String itemId, ItemResult result) {
        // The result is wrapped with this instance and the item id, so the compat service's answer
        // is routed back through the wrapper rather than straight to the platform result.
        ItemResultWrapper wrapper = new ItemResultWrapper(this, itemId, result);
        this.mediaBrowserService.onLoadItem(itemId, wrapper);
    }
}

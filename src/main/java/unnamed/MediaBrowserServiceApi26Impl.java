/*
 * Extends the API 23 browser-service implementation for API 26, where child loads and change
 * notifications carry an options Bundle. onCreate builds the platform service through
 * MediaBrowserServiceApi26Helper and stores it in mediaBrowserService. The other methods read that
 * field, so onCreate must run before them. Child loads are forwarded to the compat service through
 * a ResultCallbackProxy.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaBrowserServiceCompatApi26.ServiceCompatProxy;

/**
 * Android API 26+ 媒体浏览器服务实现类
 * 针对Android 8.0及以上版本的特定实现
 */
@RequiresApi(26)
public class MediaBrowserServiceApi26Impl extends BrowserServiceCompatApi23Impl
        implements ServiceCompatProxy {
    /** 服务兼容对象的引用 */
    public final MediaBrowserServiceCompat serviceCompat;

    /**
     * 构造函数
     * @param serviceCompat MediaBrowserServiceCompat实例
     */
    public MediaBrowserServiceApi26Impl(MediaBrowserServiceCompat serviceCompat) {
        super(serviceCompat);
        this.serviceCompat = serviceCompat;
    }

    /**
     * 服务创建时的回调方法
     */
    @Override
    public void onCreate() {
        // The service is built from the compat object and this proxy before the helper's onCreate
        // runs on it.
        mediaBrowserService = MediaBrowserServiceApi26Helper.createService(serviceCompat, this);
        BrowserServiceHelper.onCreate(mediaBrowserService);
    }

    /**
     * 获取浏览器根节点选项
     * @return 包含根节点信息的Bundle，如果没有则返回null
     */
    @Override
    public Bundle getBrowserRootHints() {
        // When serviceCompat.c is null, the hints come from the platform service. Otherwise its
        // rootHints are copied into a new Bundle, or null is returned when there are none.
        return serviceCompat.c == null ? MediaBrowserServiceApi26Helper.getBrowserRootHints(mediaBrowserService)
                : serviceCompat.c.rootHints == null ? null
                : new Bundle(serviceCompat.c.rootHints);
    }

    /**
     * 通知子项变更
     * @param parentId 父节点ID
     * @param options 相关选项
     */
    @Override
    public void notifyChildrenChanged(String parentId, Bundle options) {
        // Only calls that carry options go to the API 26 helper; a null options bundle falls back
        // to the inherited notification path.
        if (options != null) {
            MediaBrowserServiceApi26Helper.notifyChildrenChanged(mediaBrowserService, parentId, options);
        } else {
            super.notifyChildrenChanged(parentId, options);
        }
    }

    /**
     * 加载子项时的回调方法
     * @param parentId 父节点ID
     * @param result 结果回调
     * @param options 相关选项
     */
    @Override
    public void onLoadChildren(String parentId,
                               MediaBrowserResultHolder result,
                               Bundle options) {
        // The proxy is built from this instance, the parent id and the result holder, and the
        // compat service receives it in place of the holder.
        ResultCallbackProxy resultProxy = new ResultCallbackProxy(this, parentId, result);
        serviceCompat.onLoadChildren(parentId, resultProxy, options);
    }
}

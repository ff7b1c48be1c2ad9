/*
 * Forwards platform subscription callbacks, both loaded children and errors, directly to a
 * ChildrenResultCallback with the same parent id and item list.
 */
package unnamed;

import android.media.browse.MediaBrowser;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 媒体订阅回调适配器类
 * 将ChildrenResultCallback适配为MediaBrowser.SubscriptionCallback
 */
public class MediaSubscriptionCallbackAdapter extends MediaBrowser.SubscriptionCallback {
    /** ChildrenResultCallback的代理实例 */
    public final ChildrenResultCallback delegate;

    /**
     * 构造函数
     * @param delegate ChildrenResultCallback实例
     */
    public MediaSubscriptionCallbackAdapter(ChildrenResultCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * 子项加载完成回调方法
     * @param parentId 父节点ID
     * @param items 媒体项目列表
     */
    @Override
    public void onChildrenLoaded(@NonNull String parentId, List<MediaBrowser.MediaItem> items) {
        // The item list is handed over as received, with no copying or conversion.
        delegate.onChildrenLoaded(parentId, items);
    }

    /**
     * 错误回调方法
     * @param parentId 父节点ID
     */
    @Override
    public void onError(@NonNull String parentId) {
        // Only the parent id is forwarded on error, because the platform callback supplies nothing
        // else.
        delegate.onError(parentId);
    }
}

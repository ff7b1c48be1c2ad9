package unnamed;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

/**
 * 搜索结果回调Runnable类
 * 用于执行搜索错误回调
 */
public class SearchResultRunnable implements Runnable {

    /** 搜索回调接口 */
    public final MediaBrowserCompat.SearchCallback callback;
    
    /** 搜索查询字符串 */
    public final String query;
    
    /** 额外的查询参数包 */
    public final Bundle extras;
    
    /**
     * 构造函数
     * @param searchRequestHost 搜索请求宿主
     * @param callback 搜索回调接口
     * @param query 查询字符串
     * @param extras 额外的查询参数
     */
    public SearchResultRunnable(Object searchRequestHost, MediaBrowserCompat.SearchCallback callback, String query, Bundle extras) {
        // The query and extras are kept so the error callback receives the same values the search
        // was made with.
        this.callback = callback;
        this.query = query;
        this.extras = extras;
    }

    /**
     * 执行搜索错误回调
     */
    @Override
    public void run() {
        // This always reports an error for the stored query; it never delivers results.
        callback.onError(query, extras);
    }
}

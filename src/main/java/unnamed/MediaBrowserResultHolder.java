/*
 * Wraps a platform MediaBrowserService.Result so that items arriving as Parcels can be sent back
 * as MediaItems. It can also set the result's flags through a reflected field before sending.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Parcel;
import android.service.media.MediaBrowserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体浏览器结果持有者
 * 用于包装MediaBrowserService.Result
 */
public class MediaBrowserResultHolder {
    /** 媒体浏览器服务的结果对象 */
    public MediaBrowserService.Result result;

    /**
     * 构造函数
     * @param result 媒体浏览器服务的结果对象
     */
    public MediaBrowserResultHolder(MediaBrowserService.Result result) {
        this.result = result;
    }

    /**
     * 分离结果
     */
    public void detachResult() {
        result.detach();
    }

    /**
     * 发送带标志的结果
     * @param parcels 项目Parcel列表
     * @param flags 结果标志
     */
    public void sendResultWithFlags(List<Parcel> parcels, int flags) {
        try {
            // If the field cannot be written, the exception is swallowed and the result is still
            // sent, just without the flags.
            MediaBrowserServiceApi26Helper.resultFlagsField.setInt(result, flags);
        } catch (IllegalAccessException e) {
        }
        result.sendResult(toMediaItems(parcels));
    }

    /**
     * 将Parcel列表转换为MediaItem列表，并回收每个Parcel
     * @param parcels 项目Parcel列表
     * @return MediaItem列表
     */
    public List<MediaBrowser.MediaItem> toMediaItems(List<Parcel> parcels) {
        // A null parcel list yields a null item list, which is passed straight to sendResult.
        if (parcels == null) {
            return null;
        }

        List<MediaBrowser.MediaItem> items = new ArrayList<MediaBrowser.MediaItem>();
        for (Parcel parcel : parcels) {
            // Rewinding to position 0 lets CREATOR read the parcel from its start. Each parcel is
            // recycled right after it is read, so callers must not use the parcels in the list
            // afterwards.
            parcel.setDataPosition(0);
            items.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        }

        return items;
    }
}

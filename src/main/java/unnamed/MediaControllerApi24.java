/*
 * Media controller for API 24 and later that overrides only the transport-control lookup;
 * everything else is inherited from MediaControllerBase.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.RequiresApi;

/**
 * Android API 24+ 媒体控制器实现类
 * 针对Android 7.0及以上版本的特定实现
 */
@RequiresApi(24)
public class MediaControllerApi24 extends MediaControllerBase {

    /**
     * 构造函数
     * @param context 应用程序的上下文
     * @param sessionToken 会话令牌
     * @throws RemoteException 远程异常
     */
    public MediaControllerApi24(Context context, MediaSessionCompat.Token sessionToken) throws RemoteException {
        super(context, sessionToken);
    }

    /**
     * 获取传输控制接口
     * @return 传输控制接口，如果不可用则返回null
     */
    @Override
    public MediaControllerCompat.TransportControls getTransportControls() {
        // The controller object is queried on every call. A null answer yields null, and any other
        // answer is wrapped in a new TransportControlsWrapper, so each call returns a fresh
        // wrapper.
        Object controls = MediaControllerUtils.getTransportControls(this.controllerObj);
        return controls == null ? null : new TransportControlsWrapper(controls);
    }
}

/*
 * Defers the handling of one action request. It holds a handler and a JSON payload. When run, it
 * passes the handler's action manager and activity, together with the payload, to
 * ActionManager.processRequestOn.
 */
package unnamed;

import com.garvolin.teneo.va.actionmanager.ActionManager;

import org.json.JSONObject;

/**
 * 动作请求Runnable包装类
 * 用于延迟执行动作请求处理
 */
public class ActionRequestRunnable implements Runnable {
    /** 动作响应处理器的引用 */
    public final ActionResponseHandler actionResponseHandler;
    /** 动作请求负载数据 */
    public final JSONObject payload;

    /**
     * 构造函数
     * @param handler 动作响应处理器实例
     * @param payload 动作请求负载
     */
    public ActionRequestRunnable(ActionResponseHandler handler, JSONObject payload) {
        // The handler is kept by reference, so run reads its action manager and activity at
        // execution time, not at construction.
        this.actionResponseHandler = handler;
        this.payload = payload;
    }

    /**
     * 执行动作请求处理
     */
    @Override
    public void run() {
        // 调用ActionManager的processRequestOn方法处理请求
        ActionManager.processRequestOn(
                actionResponseHandler.actionManager, 
                actionResponseHandler.activity,
                payload
        );
    }
}

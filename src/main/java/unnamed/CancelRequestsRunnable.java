/*
 * Cancels every HTTP request the client has recorded for one Context. It looks up that Context's
 * list of RequestHandle objects, cancels each one with the stored interrupt flag, and then removes
 * the Context's entry from the same map.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.util.List;

/**
 * 请求取消Runnable
 * 用于取消指定Context关联的所有HTTP请求
 */
public class CancelRequestsRunnable implements Runnable {
	/** 是否可以中断正在运行的请求 */
	public final boolean mayInterruptIfRunning;
	/** 要取消请求的目标Context */
	public final Context context;
	/** HTTP客户端实例 */
	public final AsyncHttpClient client;

	/**
	 * 构造函数
	 * @param client HTTP客户端实例
	 * @param context 要取消请求的Context
	 * @param mayInterruptIfRunning 是否可以中断正在运行的请求
	 */
	public CancelRequestsRunnable(AsyncHttpClient client, Context context, boolean mayInterruptIfRunning) {
		this.client = client;
		this.context = context;
		this.mayInterruptIfRunning = mayInterruptIfRunning;
	}

	/**
	 * 执行请求取消操作
	 * 查找并取消指定Context关联的所有请求
	 */
	@Override
	public void run() {
		List<RequestHandle> requestList = (List<RequestHandle>) AsyncHttpClient.b(this.client).get(context);
		// A null list means nothing is recorded for this Context, so nothing is cancelled and no
		// entry is removed.
		if (requestList != null) {
			// 取消所有关联的请求
			for (RequestHandle requestHandle : requestList) {
				// The same mayInterruptIfRunning flag is passed to every handle in the list.
				requestHandle.cancel(mayInterruptIfRunning);
			}
			// 清理请求列表
			AsyncHttpClient.b(this.client).remove(context);
		}
	}
}

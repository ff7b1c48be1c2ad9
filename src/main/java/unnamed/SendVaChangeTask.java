/*
 * Posts form-encoded parameters to a URL in the background and reports the outcome on the UI
 * thread. The constructor parses the URL. doInBackground sends the body, reads the whole response
 * into result and sets success from the status code. Both the normal path and reportError end in
 * notifyOnUiThread, which posts a UiResultDispatcher built from this task onto the Activity given
 * as context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.network.HttpsUrlConnectionResponse;
import com.garvolin.teneo.va.network.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 发送虚拟助手设置更改任务
 * 用于异步发送虚拟助手设置更改请求
 */
public class SendVaChangeTask extends AsyncTask<String, String, Void>
{
	/**
	 * The context must be an Activity, because notifyOnUiThread casts it to one.
	 */
	public Context			context;
	public String			requestParams;
	public URL				requestUrl;
	/**
	 * Holds the response body once the request completes; an empty body is replaced with {} before
	 * the UI is notified.
	 */
	public String			result	= "";
	public byte[]			postData;
	/** Whether the server answered 200; read by UiResultDispatcher. */
	public boolean			success	= false;
	/**
	 * Kept on the task; none of the methods here call it.
	 */
	public HttpsUrlConnectionResponse callback;
	
	/**
	 * 构造函数
	 *
	 * @param context 上下文对象
	 * @param strParams 请求参数
	 * @param dataProcessor 数据处理回调对象
	 * @param urlString 请求URL字符串
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public SendVaChangeTask(Context context, String strParams, HttpsUrlConnectionResponse dataProcessor, String urlString)
	{
		this.context = context;
		this.requestParams = strParams;
		this.callback = dataProcessor;
		try
		{
			// If the URL is malformed, the error is only logged and requestUrl stays null.
			this.requestUrl = new URL(urlString);
		}
		catch (MalformedURLException e)
		{
			app.loge("ExecuteSendVAChange.Exception: " + e.toString());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 后台执行请求任务
	 *
	 * @param params 参数数组
	 * @return null
	 */
	@Override
	public Void doInBackground(String... params)
	{
		app.loge("ExecuteSendVAChange params: " + requestParams);
		// The logged endpoint comes from NetworkManager, not from requestUrl.
		app.loge("ExecuteSendVAChange URL: " + NetworkManager.getSolutionEndpoint());
		
		// 将POST数据编码为UTF-8，给定了参数
		try
		{
			// 数据编码为 UTF-8
			this.postData = requestParams.getBytes(StandardCharsets.UTF_8);
			
			// 连接的实例化
			HttpURLConnection connect = (HttpURLConnection) this.requestUrl.openConnection();
			connect.setDoOutput(true);
			connect.setRequestMethod("POST");
			// Redirects are not followed, so a 3xx answer shows up as a non-200 status and success
			// stays false.
			connect.setInstanceFollowRedirects(false);
			connect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connect.setRequestProperty("charset", "utf-8");
			connect.setRequestProperty("Connection", "Keep-Alive");
			connect.setRequestProperty("Cache-Control", "no-cache");
			// Content-Length is the UTF-8 byte count, not the character count; for example, two
			// non-ASCII characters can take four or more bytes.
			connect.setRequestProperty("Content-Length", Integer.toString(postData.length));
			connect.setRequestProperty("Accept-Encoding", "UTF-8");
			connect.setUseCaches(false);
			String creds = NetworkManager.getKBConsumerKey() + ":" + NetworkManager.getKBConsumerSecret();
			connect.addRequestProperty("Authorization", "Basic " + creds);
			// try-with-resources closes the output stream after writing, which completes the body
			// before the status is read.
			try (DataOutputStream dataOut = new DataOutputStream(connect.getOutputStream()))
			{
				dataOut.write(postData);
			}
			
			// 检查请求的状态
			connect.connect();
			
			int status = connect.getResponseCode();
			// Non-200 responses are read from the error stream, which can be null; the check below
			// covers that case.
			InputStream responseStream = status != HttpURLConnection.HTTP_OK ?
					connect.getErrorStream() : connect.getInputStream();
			
			// 逐行读取响应内容并拼接
			result = "";
			if (responseStream != null)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
				String line;
				while ((line = reader.readLine()) != null)
				{
					// Lines are joined with no separator, so line breaks in the body are dropped.
					result = result + line;
				}
				reader.close();
			}
			
			app.loge("SetVA URLCONNECTION, getResponseCode: " + status);
			app.loge("SetVA URLCONNECTION, result: " + this.result);
			connect.disconnect();
			
			// 如果result为空，则用空json替代，防止以后在解析中考虑空字符串
			if (result.isEmpty())
			{
				result = "{}";
			}
			
			// success is set before the dispatcher is posted, so the dispatcher reads the final
			// value.
			success = status == HttpURLConnection.HTTP_OK;
			notifyOnUiThread();
		}
		catch (ProtocolException e)
		{
			e.printStackTrace();
			// success is not touched on this path, so it stays false for a fresh task, and the UI
			// thread is still notified.
			reportError(e);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			reportError(e);
		}
		
		return null;
	}
	
	/**
	* 在请求失败时通知UI线程
	*
	* @param e 异常
	*/
	public final void reportError(Exception e)
	{
		// The stack trace is also written to the log only in debug mode; printStackTrace in the
		// caller writes it to standard error in every case.
		if (DebugHelper.isDebugEnabled())
		{
			// 显示堆栈跟踪并作为错误记录
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			e.printStackTrace(printWriter);
			app.loge(writer.toString());
		}
		
		notifyOnUiThread();
	}
	
	/**
	 * 在UI线程上分发结果
	 */
	public final void notifyOnUiThread()
	{
		// The cast throws ClassCastException if context is not an Activity.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new UiResultDispatcher(this));
	}
}

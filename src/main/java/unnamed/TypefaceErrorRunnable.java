/*
 * Reports a typeface request failure to the holder's callback, using the status code stored at
 * construction.
 */
package unnamed;

public class TypefaceErrorRunnable implements Runnable {
	public final TypefaceHolder holder;
	public final int statusCode;

	public TypefaceErrorRunnable(TypefaceHolder holder, int statusCode) {
		this.holder = holder;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		holder.callback.onTypefaceRequestFailed(statusCode);
	}
}

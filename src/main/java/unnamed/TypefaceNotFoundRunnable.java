/*
 * Reports a typeface request failure to the holder's callback with status code -3.
 */
package unnamed;

public class TypefaceNotFoundRunnable implements Runnable {
	public final TypefaceHolder owner;

	public TypefaceNotFoundRunnable(TypefaceHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.callback.onTypefaceRequestFailed(-3);
	}
}

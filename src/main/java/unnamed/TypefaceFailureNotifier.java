/*
 * Reports failure code 1 to the callback of its TypefaceHolder when run.
 */
package unnamed;

public class TypefaceFailureNotifier implements Runnable {
    public final TypefaceHolder handler;
    
    public TypefaceFailureNotifier( final TypefaceHolder handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        this.handler.callback.onTypefaceRequestFailed(1);
    }
    
}

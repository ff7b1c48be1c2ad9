/*
 * Dispatches messages for a SelfDestructiveThread by their what code. Code 1 passes msg.obj to the
 * thread's b method, and code 0 calls onDestruction. Every message, known or not, is reported
 * handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import androidx.core.provider.SelfDestructiveThread;

public class ThreadMessageHandler implements Handler.Callback
{
    public final SelfDestructiveThread thread;

    public ThreadMessageHandler(SelfDestructiveThread thread)
    {
        this.thread=thread;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Run the posted runnable
            case 1:
                // msg.obj must be a Runnable here, or the cast throws ClassCastException.
                thread.b((Runnable) msg.obj);
                return true;
            // Tear the thread down
            case 0:
                thread.onDestruction();
                return true;
            default:
                // Unknown codes still return true, so the Handler's own handleMessage is not
                // called for them.
                return true;
        }
    }
}

/*
 * Shows a short toast saying no internet connection was detected. Toast needs a thread with a
 * Looper, so run must execute on one, such as the main thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.garvolin.teneo.va.actionmanager.ActionManager;

public class NoInternetToast implements Runnable {
    public final Context context;

    public NoInternetToast(ActionManager am, Context context) {
        this.context = context;
    }

    public void run() {
        Toast.makeText(context, "No internet connection detected", Toast.LENGTH_SHORT).show();
    }

}

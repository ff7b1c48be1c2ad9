package unnamed;

import android.widget.Toast;

import com.garvolin.teneo.va.ApplicationClass;
import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.network.DefaultConfig;
import com.garvolin.teneo.va.settings.SettingsManager;

/**
 * Starts ASR listening if the hosting activity is resumed and no modal is shown.
 */
public class AutostartRunnable implements Runnable {

	public final ListeningHost host;
	
	public AutostartRunnable(ListeningHost host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		// Does nothing when the speech engine's context is not a Lyra activity.
		if (host.holder.tts.getContext() instanceof Lyra) {
			Lyra context = (Lyra) host.holder.tts.getContext();
	    	// Despite its name, true means the activity is resumed.
	    	boolean pausedState = context.isActivityResumed();
	    	boolean dialogOpened = context.getFragmentManager().findFragmentByTag("com.garvolin.teneo.va.modal_tag") != null;
	    	boolean isAutoStartFromIntent = false;
			
	    	// Only internal builds read the dev setting; when it is set, a toast explains why
	    	// listening does not start.
	    	if (DefaultConfig.isINTERNAL()) {
	    	    isAutoStartFromIntent = SettingsManager.getReaderInstance().getDisableAsrAutostartDev();
			    if (isAutoStartFromIntent) {
				    Toast.makeText(ApplicationClass.getApp(), "ASR autostart was disabled in DEV settings", Toast.LENGTH_SHORT).show();
	    	    }
	    	}
	    	
	    	// we start listening only if the activity is in its resumed state
	    	// and no modal dialog is opened
	    	
	    	if (!isAutoStartFromIntent && pausedState && !dialogOpened) {
	    		context.startListening();
	    	}
		}
	}

}

/*
 * Closes the splash activity and starts Lyra as the root of a fresh task, with all transition
 * animation turned off.
 */
package unnamed;

import android.content.Intent;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.SplashActivity;

public class SplashFinisher implements Runnable {
    public final SplashActivity activity;

    public SplashFinisher(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
        Intent intent = new Intent(this.activity, Lyra.class);
        // CLEAR_TASK together with NEW_TASK removes any activities already in the target task, so
        // Back from Lyra does not lead to older screens. NO_ANIMATION and
        // overridePendingTransition(0, 0) suppress the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(0, 0);
    }
}

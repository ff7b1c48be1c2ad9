package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.data.InstalledAppData;

public class InstalledAppClickListener implements View.OnClickListener {
    public final Lyra lyra;
    public final InstalledAppData app;

    public InstalledAppClickListener(Lyra lyra, InstalledAppData app) {
        this.lyra = lyra;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        // The list comes from the server, so the package may have no launch intent on this device.
        Intent intent = lyra.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            lyra.startActivity(intent);
        }
    }
}

/*
 * Closes the modal and opens an email composer prefilled with support details: a user line, the
 * app version, the device brand and model, and the Android release, followed by an opening
 * sentence. The email is sent as an ACTION_SEND intent with type message/rfc822, which limits the
 * offered handlers to apps that take email messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.settings.SettingsManager;

public final class SupportEmailClickListener
implements View.OnClickListener {
    public final GenericModal modal;
    public final String email;
    public final Activity activity;

    public SupportEmailClickListener(GenericModal modal, String email, Activity activity) {
        this.modal = modal;
        this.email = email;
        this.activity = activity;
    }

    public void onClick(View view) {
        // The modal is dismissed and unlocked first, so it is already gone before the intent is
        // built and started.
        this.modal.dismiss();
        GenericModalFactory.unlock();
        String text = "This information helps our support team answer your email quicker:\nUser: ";
        // A null or empty email falls back to the portal user name from settings. In both cases
        // the line ends with a newline.
        text = this.email == null || this.email.isEmpty() ? (text = text + SettingsManager.getReaderInstance().getPortalUserName() + "\n") : (text = text + this.email + "\n");
        try {
            PackageManager pManager = this.activity.getPackageManager();
            // Flag 0 asks only for basic package info, which is enough to read versionName.
            String appVersionName = pManager.getPackageInfo(this.activity.getPackageName(), 0).versionName;
            text = text + "App version: " + appVersionName + "\n";
        }
        catch (PackageManager.NameNotFoundException e) {
            // If the app's own package lookup fails, the version line still appears and reads N/A.
            text = text + "App version: N/A " + "\n";
        }
        // Example body: "User: name", "App version: <versionName>", "Device: <brand> <model>",
        // "OS: Android <release>", then blank lines and the opening sentence.
        text = text + "Device: " + Build.BRAND + " " + Build.MODEL + "\n";
        text = text + "OS: Android " + Build.VERSION.RELEASE + "\n\n\n";
        text = text + "Hello Nova Team, I'd like to mention that ";
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@nova.example"});
        sendIntent.putExtra("android.intent.extra.SUBJECT", "Nova Feedback:");
        sendIntent.putExtra("android.intent.extra.TEXT", text);
        this.activity.startActivity(sendIntent);
    }
}

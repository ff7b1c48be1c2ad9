/*
 * Fragment host that forwards each callback the fragment machinery makes to one FragmentActivity.
 * It covers view lookup, inflation, window state, permission requests, activity and intent-sender
 * starts, and options-menu refresh. The constructor passes the activity to the superclass as its
 * context and keeps it for every later call. Several answers depend on window state, so they
 * change over the activity's life: they fall back to 0 or false while no window exists.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentHostCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class ActivityHostCallback extends FragmentHostCallback {

    public final FragmentActivity activity;

    public ActivityHostCallback(FragmentActivity activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    public FragmentActivity onGetHost() {
        return this.activity;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        activity.onAttachFragment(fragment);
    }

    @Override
    public void onDump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        this.activity.dump(prefix, fd, writer, args);
    }

    @Nullable
    @Override
    public View onFindViewById(int id) {
        return this.activity.findViewById(id);
    }

    @Override
    public LayoutInflater onGetLayoutInflater() {
        // Clones the activity's inflater bound to the activity, so fragments inflate with the
        // activity's theme without changing the inflater the activity itself uses.
        return this.activity.getLayoutInflater().cloneInContext(activity);
    }

    @Override
    public int onGetWindowAnimations() {

        Window window = this.activity.getWindow();
        // Stays 0 when there is no window, so callers get "no animation style" rather than a
        // crash.
        int animations = 0;

        if (window != null) {
            animations = window.getAttributes().windowAnimations;
        }
        return animations;
    }

    @Override
    public boolean onHasView() {

        Window window = this.activity.getWindow();
        if (window != null) {
            // peekDecorView does not create the decor view, so this reports true only once the
            // activity's content view already exists.
            return window.peekDecorView() != null;
        }
        return false;
    }

    @Override
    public boolean onHasWindowAnimations() {
        return this.activity.getWindow() != null;
    }

    @Override
    public void onRequestPermissionsFromFragment(@NonNull Fragment fragment, @NonNull String[] permissions, int requestCode) {
        this.activity.requestPermissionsFromFragment(fragment, permissions, requestCode);
    }

    @Override
    public boolean onShouldSaveFragmentState(Fragment fragment) {
        // While the activity is finishing, fragment state is not saved, because nothing will
        // restore it.
        return !this.activity.isFinishing();
    }

    @Override
    public boolean onShouldShowRequestPermissionRationale(@NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission);
    }

    @Override
    public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        this.activity.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        this.activity.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void onStartIntentSenderFromFragment(Fragment fragment, IntentSender intent, int requestCode, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        this.activity.startIntentSenderFromFragment(fragment, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public void onSupportInvalidateOptionsMenu() {
        this.activity.supportInvalidateOptionsMenu();
    }
}

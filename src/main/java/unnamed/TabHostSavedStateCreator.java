/*
 * Parcelable creator that rebuilds FragmentTabHost.SavedState from a Parcel and allocates typed
 * arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.legacy.app.FragmentTabHost;

public final class TabHostSavedStateCreator implements Parcelable.Creator {

    @Override
    public FragmentTabHost.SavedState createFromParcel(Parcel in) {
        return new FragmentTabHost.SavedState(in);
    }

    @Override
    public FragmentTabHost.SavedState[] newArray(int size) {
        return new FragmentTabHost.SavedState[size];
    }
}

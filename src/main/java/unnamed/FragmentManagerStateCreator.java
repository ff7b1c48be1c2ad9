package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManagerState;

/**
 * A {@link Parcelable.Creator} that can reconstruct the FragmentManagerState from a Parcel.
 */
public final class FragmentManagerStateCreator implements Parcelable.Creator<FragmentManagerState> {
    @Override
    public FragmentManagerState createFromParcel(Parcel source) {
        // The parcel constructor reads all fields, so its read order must match how the state was
        // written.
        return new FragmentManagerState(source);
    }

    @Override
    public FragmentManagerState[] newArray(int size) {
        return new FragmentManagerState[size];
    }
}

/*
 * Receives an item result as a Parcel, or an error naming the item's id.
 */
package unnamed;

import android.os.Parcel;

public interface ItemResultCallback {
    void onResult(Parcel parcel);

    void onError(String itemId);
}

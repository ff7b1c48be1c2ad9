/*
 * Declares a fixed column list for queries on the contacts data table; a cursor built from it
 * returns columns at these positions, so reordering entries shifts every index readers use.
 */
package unnamed;

import android.provider.ContactsContract;

public interface ContactDataProjection {
    // @formatter:off
    String[] PROJECTION = {
            ContactsContract.Data.DATA1,
            ContactsContract.Data.IS_PRIMARY,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA1
    };
    // @formatter:on
}

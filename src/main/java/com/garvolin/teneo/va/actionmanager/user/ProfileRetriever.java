package com.garvolin.teneo.va.actionmanager.user;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.garvolin.teneo.va.app;

/**
 * Reads the device owner's name from the contacts profile (ContactsContract.Profile, API 14 and
 * later) and hands it to a callback.
 */
public class ProfileRetriever {

	public interface Callback {
		void onProfileRetrieved(String displayName);
	}

	public final Context context;

	public ProfileRetriever(Context context) {
		this.context = context;
	}

	/**
	 * Runs on the calling thread. The callback is called only when the profile has a name; without
	 * the contacts permission nothing is read.
	 */
	public void retrieveProfile(Callback callback) {
		if (!app.isPermissionGranted(context, Manifest.permission.READ_CONTACTS))
			return;

		Cursor cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
				new String[] { ContactsContract.Profile.DISPLAY_NAME }, null, null, null);
		if (cursor == null)
			return;

		String name = null;
		if (cursor.moveToFirst())
			name = cursor.getString(0);
		cursor.close();

		if (name != null)
			callback.onProfileRetrieved(name);
	}
}

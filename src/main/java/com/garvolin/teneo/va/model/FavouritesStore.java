/*
 * Keeps one process-wide list of favourite message strings, persisted to a file through
 * SerializeObject. init builds the instance and loads the file. When DefaultConfig.isINTERNAL() is
 * true, init also merges in the hardcoded favourites through addMessage. After that, each add,
 * remove or clear changes the in-memory list and at once rewrites the whole file. Adds skip
 * duplicates and re-sort the list with FavouritesComparator.
 */
package com.garvolin.teneo.va.model;

import android.content.Context;

import com.garvolin.teneo.va.ApplicationClass;
import com.garvolin.teneo.va.network.DefaultConfig;
import com.garvolin.teneo.va.utils.SerializeObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FavouritesComparator;

public class FavouritesStore {
	public static FavouritesStore instance = null;

    public ArrayList messages = null;
	public String fileName = "favourites.dat";

	public static synchronized FavouritesStore init(Context ctx) {
		// Also rebuilds when messages is null, as for an instance made with new but never loaded,
		// so later calls find a loaded list.
		if (instance==null || instance.getMessages() == null) {
			instance = new FavouritesStore();
			instance.loadMessages(ctx);
			if (DefaultConfig.isINTERNAL()) {
				instance.addHardcodedFavourites(ctx);
			}
		}
		return instance;
	}

	public final void addHardcodedFavourites(Context ctx) {

		for (String f : (List<String>) ApplicationClass.getHardcodedFavourites()) {
			addMessage(ctx,f);
		}
	}

	public void addMessage(Context ctx, String message) {
		// contains uses equals, so an exact duplicate string is ignored and nothing is sorted or
		// saved.
		if (!messages.contains(message)) {
            messages.add(message);
            //sort the messages
            Collections.sort(messages, new FavouritesComparator(this));
            saveMessages(ctx);
		}
	}

	@SuppressWarnings("unchecked")
	public final void loadMessages(Context ctx) {
		ArrayList _messages = new ArrayList();
		String serialized = SerializeObject.readSettings(ctx, fileName);
		// Missing, empty or non-list content falls back to an empty list rather than leaving
		// messages null.
		if (serialized != null && !serialized.equalsIgnoreCase("")) {
			Object objectData = SerializeObject.stringToObject(serialized);
			if(objectData instanceof ArrayList){
				_messages = (ArrayList) objectData;
			}
		}
		messages = _messages;
	}

	public final void saveMessages(Context ctx) {
		String serialized = SerializeObject.objectToString(messages);
		if (serialized!=null && !serialized.equalsIgnoreCase(""))
			SerializeObject.writeSettings(ctx, serialized , fileName);
		else
			SerializeObject.writeSettings(ctx, "", fileName);
	}

	public void clearAllMessages(Context ctx) {
        messages.clear();
        saveMessages(ctx);
	}

	public ArrayList getMessages() {
		return messages;
	}

	public void removeMessage(Context ctx, String item) {
		messages.remove(item);
		saveMessages(ctx);
	}
}

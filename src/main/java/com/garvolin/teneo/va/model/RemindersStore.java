/*
 * Keeps reminders as an in-memory list of CalendarData and saves them through SerializeObject as a
 * serialized list of ReminderData in the file named by fileName. init creates the single shared
 * instance once and loads the file, and each mutating method rewrites the whole file.
 * loadReminders converts ReminderData to CalendarData and writeDataToDisk converts back, copying
 * title, description, location, start, end and event ID. reminders is null until loadReminders
 * runs, so the instance should be obtained through init.
 */
package com.garvolin.teneo.va.model;

import android.content.Context;

import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.actionmanager.ReminderData;
import com.garvolin.teneo.va.utils.SerializeObject;

import java.util.ArrayList;
import java.util.Collections;

public class RemindersStore
{
	public static RemindersStore instance;
	public String fileName = "reminders.dat";
	public ArrayList reminders;
	
	/**
	 * Synchronized so that concurrent first calls create one instance; the Context of later calls
	 * is ignored.
	 */
	public static synchronized RemindersStore init(Context context)
	{
	    if (instance == null) {
	        instance = new RemindersStore();
	        instance.loadReminders(context);
	    }
	    return instance;
	}
	
	public final void loadReminders(Context context)
	{
		ArrayList loaded = new ArrayList();
		
		String remindersString = SerializeObject.readSettings(context, fileName);

		// A missing or empty file yields an empty list rather than null.
		if (remindersString != null && !remindersString.equalsIgnoreCase(""))
		{
			Object obj = SerializeObject.stringToObject(remindersString);
			// Content that is not a list also yields an empty list. Each element must be a
			// ReminderData, or the cast throws.
			if (obj instanceof ArrayList)
			{
				ArrayList oldLoadedRem = (ArrayList) obj;
				for (int i = 0; i < oldLoadedRem.size(); i++)
				{
					ReminderData rd = (ReminderData) oldLoadedRem.get(i);
					CalendarData cd = new CalendarData(rd.getTitle(), rd.getDescription(), rd.getLocation(), rd.getStartTime(), rd.getEndTime());
					cd.setEventID(rd.getEventID());
					loaded.add(cd);
				}
			}
		}
		reminders = loaded;
	}

	public void addReminder(Context context, CalendarData calendarData)
	{
		// A reminder equal to one already stored is skipped and nothing is written.
		if (!reminders.contains(calendarData))
		{
			reminders.add(calendarData);
			// Sorting after each add keeps the list in start-time order for the file and for
			// callers of getReminders.
			sortReminders();
			writeDataToDisk(context);
		}
	}

	public final void sortReminders()
	{
		Collections.sort(reminders, new RemindersStore$CustomComparator(this));
	}
	
	public void clearAllData(Context context)
	{
		reminders.clear();
		writeDataToDisk(context);
	}
	
	/**
	 * Linear scan that returns the first match, or null if none matches.
	 */
	public CalendarData getReminderWithID(long eventID)
	{
		for (int i = 0, size = reminders.size(); i < size; i++)
		{
			CalendarData rd = (CalendarData) reminders.get(i);
			if (rd.getEventID() == eventID)
			{
				return rd;
			}
		}
		
		return null;
	}
	
	public ArrayList getReminders()
	{
		return reminders;
	}
	
	public ArrayList getRemindersInTimeRange(long timeStart, long timeEnd)
	{
		ArrayList inInterval = new ArrayList();
		
		for (int i = 0, size = reminders.size(); i < size; i++)
		{
			CalendarData rd = (CalendarData) reminders.get(i);
			// Both bounds are inclusive. With timeStart 100 and timeEnd 200, start times 100 and
			// 200 are included. Results come back in list order.
			if ((rd.getStartTime() >= timeStart && rd.getStartTime() <= timeEnd))
				inInterval.add(rd);
		}
		
		return inInterval;
	}

	public void removeReminder(Context context, CalendarData calendarData)
	{
		// The file is rewritten even when the reminder was not present.
		reminders.remove(calendarData);
		writeDataToDisk(context);
	}

	public void removeReminder(Context context, long eventID)
	{
		CalendarData data = getReminderWithID(eventID);
		if (data != null)
			removeReminder(context, data);
	}
	
	public void writeDataToDisk(Context context)
	{
		ArrayList entityReminderData = new ArrayList();
		for (int i = 0; i < reminders.size(); i++)
		{
			CalendarData data = (CalendarData)reminders.get(i);
			
			ReminderData rVD = new ReminderData(data.getTitle(), data.getDescription(), data.getLocation(), data.getStartTime(), data.getEndTime(), data.getEventID());
			entityReminderData.add(rVD);
		}

		String data = "";
		Object obj = entityReminderData;
		data = SerializeObject.objectToString(obj);
		
		// A null or empty serialization is written as an empty string, which loadReminders reads
		// back as an empty list.
		if (data != null && !data.equalsIgnoreCase(""))
			SerializeObject.writeSettings(context, data, fileName);
		else
			SerializeObject.writeSettings(context, "", fileName);
	}

}

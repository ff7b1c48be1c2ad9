/*
 * Orders CalendarData by start time, earliest first, with equal times comparing as 0. The store
 * argument is ignored, and the explicit comparisons avoid overflow in long subtraction.
 */
package com.garvolin.teneo.va.model;

import com.garvolin.teneo.va.actionmanager.CalendarData;

import java.util.Comparator;

public class RemindersStore$CustomComparator implements Comparator<CalendarData> 
{
    public RemindersStore$CustomComparator(RemindersStore store)
    {
    }

    @Override
    public int compare(CalendarData o1, CalendarData o2)
    {
        if (o1.getStartTime() < o2.getStartTime())
        	return -1;
        else if (o1.getStartTime() > o2.getStartTime())
        	return 1;
        else
        	return 0;
    }
}

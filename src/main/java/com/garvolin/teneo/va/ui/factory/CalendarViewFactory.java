/*
 * Builds the Android view trees that show calendar meetings and reminders: a header row for the
 * event, a month grid with event days marked, an optional attendee list, and a two-button row
 * whose labels and listeners depend on flags of the action. getMeetingView and getReminderView
 * check their input and choose between single and multi layouts. The multi layouts stack the full
 * card for the action above one clickable summary row per event. Both card builders take the
 * header, big date and grid month from the first event, and pass the whole list to
 * fillCalendarGrid, which marks start and end days of every event in that month. The create
 * methods need a non-empty event list; the action-based get methods reject empty ones before
 * calling them.
 */
package com.garvolin.teneo.va.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionCalendar;
import com.garvolin.teneo.va.actionmanager.ActionReminder;
import com.garvolin.teneo.va.actionmanager.Attendee;
import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.model.GenericElement;
import com.garvolin.teneo.va.model.GenericElementFactory;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.PlainMessageView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import unnamed.AttendeeToggleClickListener;
import unnamed.CalendarCancelClickListener;
import unnamed.CalendarNoClickListener;
import unnamed.CalendarRowClickListener;
import unnamed.CalendarSaveClickListener;
import unnamed.CalendarYesClickListener;
import unnamed.ConfirmRowClickListener;
import unnamed.ReminderCancelClickListener;
import unnamed.ReminderClickListener;
import unnamed.ReminderNoClickListener;
import unnamed.ReminderSaveClickListener;

public class CalendarViewFactory {

	/**
	 * Label for the left button of both the meeting and the reminder Save/Cancel rows.
	 */
	public static final String LABEL_BUTTON_CANCEL = "Cancel";
	public static final String LABEL_BUTTON_DELETE = "Delete";


	/**
	 * Inflates the attendee_list layout and fills its rowOptions block with one hidden
	 * attendee_item per attendee, each showing that attendee's display name. The block is
	 * detached, emptied of any views the layout put in it, and re-added at the end, so it ends up
	 * as the container's last child. The click listener on cellContainer is given that block.
	 */
	public static LinearLayout createAttendeeList(CalendarData cd, Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		final LinearLayout lylAttendeeContainer
		= (LinearLayout) inflater.inflate(R.layout.attendee_list, null);
		final LinearLayout lylOptions = (LinearLayout) lylAttendeeContainer.findViewById(R.id.rowOptions);

		lylAttendeeContainer.removeView(lylOptions);
		lylOptions.removeAllViews();

		setAttendeeCountText(cd.getAttendees(), (TextView) lylAttendeeContainer.findViewById(R.id.attendees_label));

		for(Attendee attendee : (List<Attendee>) cd.getAttendees()) {

			LinearLayout attendeeItem = (LinearLayout) inflater.inflate(R.layout.attendee_item, null);
			((TextView)attendeeItem.findViewById(R.id.subheading)).setText(getAttendeeDisplayName(attendee));
			lylOptions.addView(attendeeItem);
			attendeeItem.setVisibility(View.GONE);

		}

		((LinearLayout)lylAttendeeContainer.findViewById(R.id.cellContainer)).setOnClickListener(
				new AttendeeToggleClickListener(lylOptions));

		lylAttendeeContainer.addView(lylOptions);

		return lylAttendeeContainer;
	}

	/**
	 * Picks an attendee's label: the name if it has any non-whitespace text, else the email under
	 * the same test, else the literal "unknown". Name and email pass through Html.fromHtml, so
	 * HTML tags and entities in them are rendered rather than shown as text, and the result is a
	 * styled CharSequence.
	 */
	public static CharSequence getAttendeeDisplayName(Attendee attendee) {

		if(attendee.getName() != null && !attendee.getName().trim().isEmpty()) {
			return Html.fromHtml(attendee.getName());
		}

		if(attendee.getEmail() != null && !attendee.getEmail().trim().isEmpty()) {
			return Html.fromHtml(attendee.getEmail());
		}

		return "unknown";
	}

	/**
	 * Writes "N attendee" or "N attendees", using the plural only above one: 1 gives "1 attendee",
	 * 3 gives "3 attendees". A null or empty list clears the text instead of showing "0
	 * attendees".
	 */
	public static void setAttendeeCountText(List attendees, TextView textView) {

		if(attendees == null || attendees.isEmpty()) {
			textView.setText("");
		} else {

			textView.setText(new Formatter().format("%d attendee%s", attendees.size(), 
					attendees.size() > 1 ? "s" : "").toString());

		}
	}

	/*
	 * Create  view of the calendar event with only the generic element.
	 * 
	 * This  is for used when there are N>1 events to display. These are displayed in a PlainMessageView.
	 * 
	 */
	public static RoundedCornerMessageView createCalendarEventView(Context context, CalendarData cd, ActionCalendar ac) {

		// Builds one summary row: the generic element for the event with its subtitle set to the
		// formatted date and time. A CalendarRowClickListener bound to this event is attached only
		// when an action is passed; with a null action this method attaches no listener.
		RoundedCornerMessageView view = (RoundedCornerMessageView) new RoundedCornerMessageView(context);;

		GenericElement ge = GenericElementFactory.createElement(context, cd, ActionCalendar.class);

		ge.setSubtitle(DateUtils.getCalendarEventDateTimeString(cd, context));

		if(ac != null) {
			view.addView(Lyra.getGenericElementRow(context, ge, false, new CalendarRowClickListener(context, cd)));
		} else {
			view.addView(Lyra.getGenericElementRow(context, ge, false));
		}

		return view;

	}

	/**
	 * Reminder counterpart of createCalendarEventView: same subtitle, with a ReminderClickListener
	 * bound to the event when the action is non-null.
	 */
	public static RoundedCornerMessageView createReminderEventView(Context context, CalendarData cd,
			ActionReminder ac) {

		RoundedCornerMessageView view = (RoundedCornerMessageView) new RoundedCornerMessageView(context);;

		GenericElement ge = GenericElementFactory.createElement(context, cd, ActionReminder.class);
		ge.setSubtitle(DateUtils.getCalendarEventDateTimeString(cd, context));

		if(ac != null) {
			view.addView(Lyra.getGenericElementRow(context, ge, false, new ReminderClickListener(context, cd)));
		} else {
			view.addView(Lyra.getGenericElementRow(context, ge, false));
		}
		return view;
	}

	/**
	 * Builds the meeting card; the list must be non-empty, because the first event is read
	 * unconditionally. The header row and attendee list appear only for a single event. The big
	 * date, weekday and grid always describe the first event's month, while the grid marks days of
	 * every event.
	 */
	public static RoundedCornerMessageView createCalendarView(ActionCalendar calendarAction, Activity activity) {

		// --- initialise

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		RoundedCornerMessageView viewContainer = (RoundedCornerMessageView) new RoundedCornerMessageView(activity);
		TableRow rowEmpty = (TableRow) inflater.inflate(R.layout.table_row_empty, null);

		List<CalendarData> events =  calendarAction.events();

		CalendarData cd = events.get(0);

		// --- Add generic element

		if(events.size() == 1) {

			GenericElement ge = GenericElementFactory.createElement(activity, cd, ActionCalendar.class);
			ge.setRemoveSeparator(false)
			.setHeaderOnly(false);

			TableRow geElement = Lyra.getGenericElementRow(activity, ge, true);

			// The header keeps its title part but drops the generic content view. The attendee
			// list is appended to layout_container only when the event has attendees.
			geElement.removeView(geElement.findViewById(R.id.generic_content_view));

			if(cd.getAttendees() != null && !cd.getAttendees().isEmpty()) {

				LinearLayout attendeeList = createAttendeeList(cd, activity);
				((LinearLayout)geElement.findViewById(R.id.layout_container)).removeView(attendeeList);
				((LinearLayout)geElement.findViewById(R.id.layout_container)).addView(attendeeList);

			}
			viewContainer.addView(geElement);
		}

		// --- Add calendar.

		RelativeLayout rootView = (RelativeLayout)inflater.inflate(R.layout.calendar, null);

		TextView dateView = (TextView) rootView.findViewById(R.id.dateView);
		TextView dayView = (TextView) rootView.findViewById(R.id.dayView);
		TextView monthYearView = (TextView) rootView.findViewById(R.id.monthYearView);

		// Only the dark theme recolours the three date labels; the light theme keeps the layout's
		// colours.
		if(ThemeHelper.isThemeDark()) {
			dateView.setTextColor(activity.getResources().getColor(R.color.lyra_white_dark));
			dayView.setTextColor(activity.getResources().getColor(R.color.lyra_white_dark));
			monthYearView.setTextColor(activity.getResources().getColor(R.color.lyra_white_dark));
		}



		// The big labels use UK formatting of the first event's start. For example, a start on the
		// 5th of a month, on a Friday, shows "5", "Friday" and the month's full name. The
		// formatter is reused by switching its pattern from weekday name to month name.
		Calendar cal = Calendar.getInstance(Locale.UK);
		cal.setTimeInMillis(events.get(0).getStartTime());
		SimpleDateFormat weekday_date = new SimpleDateFormat("EEEE", Locale.UK);

		dateView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

		dayView.setText(weekday_date.format(cal.getTime()));

		weekday_date.applyLocalizedPattern("MMMM");


		monthYearView.setText(weekday_date.format(cal.getTime()));

		// The grid gets the whole list, so days of every event in the first event's month are
		// highlighted.
		fillCalendarGrid(activity, rootView, events);


		((LinearLayout) rowEmpty.findViewById(R.id.container)).addView(rootView);

		viewContainer.addView(rowEmpty);

		// && binds tighter than ||. So needsSaveButton alone adds buttons only for exactly one
		// event, while needsUpdate or needsYesButton adds the row for any number of events.
		if(events.size() == 1 && calendarAction.needsSaveButton() || calendarAction.needsUpdate() || calendarAction.needsYesButton()) {

			// --- Add appropriate buttons (Yes/No, Save/Cancel)

			TableRow twoButtonRow = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);

			// Save/Cancel wins when both kinds are flagged. No/Yes is used only when
			// needsYesButton holds without needsSaveButton or needsUpdate.
			if(calendarAction.needsSaveButton() || calendarAction.needsUpdate()) {

				Button cancelButton = (Button) twoButtonRow.findViewById(R.id.left_button);
				cancelButton.setText(LABEL_BUTTON_CANCEL);

				Button saveButton = (Button) twoButtonRow.findViewById(R.id.right_button);
				saveButton.setText("Save");

				// Each listener receives the button row itself, not the event data.
				cancelButton.setOnClickListener(new CalendarCancelClickListener(activity, twoButtonRow));
				saveButton.setOnClickListener(new CalendarSaveClickListener(activity, twoButtonRow));



			} else if(calendarAction.needsYesButton()) {

				Button leftButton = (Button) twoButtonRow.findViewById(R.id.left_button);
				leftButton.setText("No");

				Button rightButton = (Button) twoButtonRow.findViewById(R.id.right_button);
				rightButton.setText("Yes");

				leftButton.setOnClickListener(new CalendarNoClickListener(activity, twoButtonRow));
				rightButton.setOnClickListener(new CalendarYesClickListener(activity, twoButtonRow));


			}

			viewContainer.addView(twoButtonRow);

		}

		return viewContainer;
	}

	/**
	 * Stacks the full card for the action, which has no header row when there are several events,
	 * above one clickable summary row per event in list order.
	 */
	public static PlainMessageView createMultiCalendarView(ActionCalendar calendarAction, Activity activity) {

		// --- initialise


		PlainMessageView eventsContainer = (PlainMessageView) new PlainMessageView(activity);

		eventsContainer.addView(createCalendarView(calendarAction, activity));

		// --- Add each event as generic elements.

		for(CalendarData cd : (List<CalendarData>) calendarAction.events()) {

			eventsContainer.addView(createCalendarEventView(activity, cd, calendarAction));

		}

		return eventsContainer;
	}


	/**
	 * Entry point for a meeting action. With a null action, a null or empty event list, or a null
	 * activity it returns null, showing a toast only when there is an activity. More than one
	 * event gives the multi layout; exactly one gives the single card.
	 */
	public static View getMeetingView(ActionCalendar ac, Activity activity) {

		if(ac == null || ac.events() == null || ac.events().isEmpty() || activity == null) {
			if(activity != null) Toast.makeText(activity, "The selected meeting(s) might have been deleted.", Toast.LENGTH_LONG).show();
			return null;
		}

		if(ac.events().size() > 1) {

			return createMultiCalendarView(ac, activity);

		} else {

			return createSingleCalendarView(ac, activity);

		}

	}

	/**
	 * Reminder entry point with the same dispatch as getMeetingView: null for missing input, the
	 * multi layout for several events, the single card for one.
	 */
	public static View getReminderView(ActionReminder ac, Activity activity) {

		if(ac == null || ac.getEvents() == null || ac.getEvents().isEmpty() || activity == null) {
			Toast.makeText(activity, "The selected reminder(s) might have been deleted.", Toast.LENGTH_LONG).show();
			return null;
		}

		if(ac.getEvents().size() > 1) {
			return createMultiReminderView(ac, activity);
		} else {
			return createSingleReminderView(ac, activity);
		}

	}


	public static RoundedCornerMessageView createSingleCalendarView(ActionCalendar ac, Activity activity) {
		return createCalendarView(ac, activity);
	}

	/**
	 * Builds the reminder card from createReminderGroupContent, then adds a button row if any of
	 * the four flags is set. Unlike the meeting card, the header is always shown and Save/Cancel
	 * does not depend on the event count.
	 */
	public static RoundedCornerMessageView createReminderView(ActionReminder reminderAction,
			Activity activity) {

		// --- initialise

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);


		RoundedCornerMessageView messageView = (RoundedCornerMessageView) new RoundedCornerMessageView(activity);

		messageView.addView(createReminderGroupContent(activity, reminderAction.getEvents()));


		if(reminderAction.showYesButtons() || reminderAction.needsUpdate() ||
				reminderAction.shouldDelete() || reminderAction.showSaveButtons()) {

			// --- Add appropriate buttons (Yes/No, Save/Cancel)

			TableRow twoButtonRow = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);

			// Save/Cancel takes precedence. No/Yes is used when only showYesButtons or
			// shouldDelete holds, and in both cases its Yes button gets a ConfirmRowClickListener.
			if(reminderAction.showSaveButtons() || reminderAction.needsUpdate()) {

				Button cancelButton = (Button) twoButtonRow.findViewById(R.id.left_button);
				cancelButton.setText(LABEL_BUTTON_CANCEL);

				Button saveButton = (Button) twoButtonRow.findViewById(R.id.right_button);
				saveButton.setText("Save");

				cancelButton.setOnClickListener(new ReminderCancelClickListener(activity, twoButtonRow));
				saveButton.setOnClickListener(new ReminderSaveClickListener(activity, twoButtonRow));


			} else if(reminderAction.showYesButtons() || reminderAction.shouldDelete()) {

				Button leftButton = (Button) twoButtonRow.findViewById(R.id.left_button);
				leftButton.setText("No");

				Button rightButton = (Button) twoButtonRow.findViewById(R.id.right_button);
				rightButton.setText("Yes");

				leftButton.setOnClickListener(new ReminderNoClickListener(activity, twoButtonRow));
				rightButton.setOnClickListener(new ConfirmRowClickListener(activity, twoButtonRow));



			}

			messageView.addView(twoButtonRow);


		}

		return messageView;

	}


	/**
	 * Card for one reminder: its content followed by the two-button row exactly as inflated, with
	 * no labels or listeners set by this method.
	 */
	public static RoundedCornerMessageView createReminderCard(CalendarData cd, Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RoundedCornerMessageView messageView = (RoundedCornerMessageView) new RoundedCornerMessageView(context);

		messageView.addView(createReminderContent(context, cd));

		// --- Add a two-button row

		messageView.addView(inflater.inflate(R.layout.table_row_2_buttons, null));

		return messageView;
	}

	/**
	 * Wraps the single event in a new one-element list so it goes through the group builder.
	 */
	public static ViewGroup createReminderContent(Context context, CalendarData cd){

		List<CalendarData> events = new ArrayList<CalendarData>();
		events.add(cd);

		return createReminderGroupContent(context, events);

	}

	/**
	 * Builds header, big date and month grid for reminders; events must be non-empty, since the
	 * header and date come from the first element. Unlike createCalendarView, the header is added
	 * whatever the number of events, and no attendee list is added.
	 */
	public static ViewGroup createReminderGroupContent(Context context, List<CalendarData> events) {

		LinearLayout rootView = (LinearLayout) new PlainMessageView(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		TableRow rowEmpty = (TableRow) inflater.inflate(R.layout.table_row_empty, null);

		GenericElement ge = GenericElementFactory.createElement(context, events.get(0), ActionReminder.class);
		ge.setRemoveSeparator(false)
		.setHeaderOnly(false);
		TableRow geElement = Lyra.getGenericElementRow(context, ge, true);
		geElement.removeView(geElement.findViewById(R.id.generic_content_view));
		rootView.addView(geElement);

		RelativeLayout calendarGridView = (RelativeLayout)inflater.inflate(R.layout.calendar, null);

		TextView dateView = (TextView) calendarGridView.findViewById(R.id.dateView);
		TextView dayView = (TextView) calendarGridView.findViewById(R.id.dayView);
		TextView monthYearView = (TextView) calendarGridView.findViewById(R.id.monthYearView);

		Calendar cal = Calendar.getInstance(Locale.UK);
		cal.setTimeInMillis(events.get(0).getStartTime());
		SimpleDateFormat weekday_date = new SimpleDateFormat("EEEE", Locale.UK);

		dateView.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

		dayView.setText(weekday_date.format(cal.getTime()));

		weekday_date.applyLocalizedPattern("MMMM");

		monthYearView.setText(weekday_date.format(cal.getTime()));

		fillCalendarGrid(context, calendarGridView, events);

		((LinearLayout) rowEmpty.findViewById(R.id.container)).addView(calendarGridView);

		rootView.addView(rowEmpty);

		// The date views are held by reference, so recolouring them after the grid is filled gives
		// the same result as before.
		if(ThemeHelper.isThemeDark()) {
			dateView.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			dayView.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			monthYearView.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
		}

		return rootView;
	}


	public static PlainMessageView createMultiReminderView(ActionReminder reminderAction, Activity activity) {

		PlainMessageView messageView = (PlainMessageView) new PlainMessageView(activity);

		messageView.addView(createReminderView(reminderAction, activity));

		for(CalendarData cd : (List<CalendarData>) reminderAction.getEvents()) {

			messageView.addView(createReminderEventView(activity, cd, reminderAction));

		}

		return messageView;
	}

	public static RoundedCornerMessageView createSingleReminderView(ActionReminder reminderAction, Activity activity) {
		return createReminderView(reminderAction, activity);
	}


	public static RoundedCornerMessageView createReminderCardView(CalendarData cd, Context context) {
		return createReminderCard(cd, context);
	}

	/**
	 * Appends a row of weekday initials and then one TableRow per week of the first event's month
	 * to calendar_grid_table, which is looked up in rootView or inflated into it. Cells before the
	 * 1st stay blank. A date cell is highlighted when some event starts or ends on that day. A
	 * null or empty list adds nothing.
	 */
	public static void fillCalendarGrid(Context context, ViewGroup rootView, List<CalendarData> events) {

		if(events != null && !events.isEmpty()) {

			// --- Get the grid first.

			TableLayout grid = (TableLayout) rootView.findViewById(R.id.calendar_grid_table);

			if(grid == null) {

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

				grid = (TableLayout) inflater.inflate(R.layout.calendar_grid, rootView, true);

			}

			Calendar gridCalendar = Calendar.getInstance(Locale.UK);
			gridCalendar.setTimeInMillis(events.get(0).getStartTime());

			// The clone keeps the start's year, month and time of day and moves only to the 1st.
			// It gives the weekday of the 1st and the starting value of the date counter.
			Calendar firstDateCalendar = (Calendar) gridCalendar.clone();
			firstDateCalendar.set(Calendar.DAY_OF_MONTH, 1);

			int firstWeekDay = 0;
			boolean monthStarted = false;

			// Date rows: the blank cells before the 1st (its offset in a Monday-first week) plus the
			// days of the month, rounded up to whole weeks; e.g. a 31-day month starting on a
			// Saturday needs (5 + 31 + 6) / 7 = 6 rows.
			int offset = (firstDateCalendar.get(Calendar.DAY_OF_WEEK) - gridCalendar.getFirstDayOfWeek() + 7) % 7;
			// A 30-day month whose 1st is a Monday has offset 0 and gets (0 + 30 + 6) / 7 = 5 date
			// rows, 6 with the heading row.
			int maxRows = (offset + gridCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
			// --- One extra row for the weekday headings.
			maxRows++;

			// Row 0 shows the first character of each of the first seven entries of
			// DEFAULT_WEEK_DAYS in list order. The date rows follow the calendar's first day of
			// week, so the two orders have to agree.
			ArrayList<String> weekdays = DateUtils.DEFAULT_WEEK_DAYS;

			Calendar dateCount = (Calendar) firstDateCalendar.clone();

			for(int i = 0; i < maxRows; i++) {

				TableRow row = new TableRow(context);

				// The weekday counter restarts at the locale's first day, Monday for UK, on every
				// row and wraps from Saturday (7) to Sunday (1) below. So each row walks 2, 3, 4,
				// 5, 6, 7, 1.
				firstWeekDay = gridCalendar.getFirstDayOfWeek();
				for(int j = 0; j < 7; j++) {

					TextView dayView = (TextView) new LyraTextView(context);
					dayView.setGravity(Gravity.CENTER);
					dayView.setPadding(5, 2, 5, 2);

					if(ThemeHelper.isThemeDark()) {
						dayView.setTextAppearance(context, i == 0 ? R.style.calendarGridHeadingsDark : R.style.calendarGridDatesDark);
					} else {
						dayView.setTextAppearance(context, i == 0 ? R.style.calendarGridHeadings : R.style.calendarGridDates);
					}


					if(i == 0) {
						dayView.setText(String.valueOf(weekdays.get(j).charAt(0)));
					} else {

						if(firstWeekDay > Calendar.SATURDAY) {
							firstWeekDay = Calendar.SUNDAY;
						}

						// monthStarted turns true at the first cell whose weekday equals the 1st's
						// weekday, and then stays true across rows. Only leading cells of the
						// first date row stay blank; a 1st on Wednesday (4) leaves the Monday and
						// Tuesday cells empty.
						monthStarted = monthStarted ? true : 
							firstWeekDay == firstDateCalendar.get(Calendar.DAY_OF_WEEK) ? true : false;

							if(monthStarted) {

								dayView.setText(String.valueOf(dateCount.get(Calendar.DATE)));

								// Every event is checked against each date, and a second match
								// only repeats the same highlight. Only start and end days are
								// marked, not the days between them.
								for(CalendarData cd : events) {

									Calendar cal1 = Calendar.getInstance(Locale.UK);
									cal1.setTime(new Date(cd.getStartTime()));

									Calendar cal2 = Calendar.getInstance(Locale.UK);
									cal2.setTime(new Date(cd.getEndTime()));

									// Days are compared by year and day of year, so the time of
									// day of the start or end does not matter.
									if(cal1.get(Calendar.YEAR) == dateCount.get(Calendar.YEAR) && 
											cal1.get(Calendar.DAY_OF_YEAR) == dateCount.get(Calendar.DAY_OF_YEAR)) {

										dayView.setTextAppearance(context, R.style.calendarGridCurrentDate);
										dayView.setBackgroundResource(R.drawable.calendar_date_highlight);

									}

									// --- An all-day event ending at midnight of a later day does not highlight that day.
									if(cal2.get(Calendar.YEAR) == dateCount.get(Calendar.YEAR) && cal2.get(Calendar.DAY_OF_YEAR) == dateCount.get(Calendar.DAY_OF_YEAR) &&
											!(cal2.get(Calendar.HOUR_OF_DAY) == 0 && cal2.get(Calendar.DAY_OF_YEAR) > cal1.get(Calendar.DAY_OF_YEAR) && cd.isAllDay())) {
										dayView.setTextAppearance(context, R.style.calendarGridCurrentDate);
										dayView.setBackgroundResource(R.drawable.calendar_date_highlight);
									}

								}

								// The counter advances only for filled cells, so blank leading
								// cells use up no dates.
								dateCount.add(Calendar.DATE, 1);
							}

							firstWeekDay++;

					}

					row.addView(dayView);

					// After the month's last day the counter is in the next month, so the row
					// stops early and the final row holds only the remaining days. maxRows uses
					// the same offset, so that row is the last one built.
					if(dateCount.get(Calendar.MONTH) != gridCalendar.get(Calendar.MONTH)) {
						break;
					}

				}

				grid.addView(row);

			}

		}
	}

	/**
	 * Builds a reminder card from one event. If either argument is null it returns null, with a
	 * toast when a context exists.
	 */
	public static View getReminderView(CalendarData cd, Context context) {

		if(cd == null || context == null) {
			if(context != null) Toast.makeText(context, "The selected reminder(s) might have been deleted.", Toast.LENGTH_LONG).show();
			return null;
		}

		return createReminderCardView(cd, context);
	}
}

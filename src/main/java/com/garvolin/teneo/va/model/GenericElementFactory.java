/*
 * Turns assistant action objects and JSON data objects into GenericElement rows for display. The
 * three createElement overloads dispatch to one builder per kind: two go by the runtime type, and
 * the calendar one by a class passed in. Each builder casts its argument, fills a fresh element
 * through the chained setters, and picks a layout, an icon and separator settings. An unsupported
 * type ends in a thrown Error instead of a null row. Builders that decode resources or read the
 * time format need a Context.
 */
package com.garvolin.teneo.va.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;

import com.garvolin.teneo.va.actionmanager.ActionAbstract;
import com.garvolin.teneo.va.actionmanager.ActionAlarm;
import com.garvolin.teneo.va.actionmanager.ActionMemo;
import com.garvolin.teneo.va.actionmanager.ActionReminder;
import com.garvolin.teneo.va.actionmanager.ActionSMS;
import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.actionmanager.ContactData;
import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;
import com.garvolin.teneo.va.actionmanager.MovieDataAbstract;
import com.garvolin.teneo.va.actionmanager.TwitterContactData;
import com.garvolin.teneo.va.actionmanager.TwitterMessageData;
import com.garvolin.teneo.va.actionmanager.YelpData;
import com.garvolin.teneo.va.actionmanager.data.HighlightData;
import com.garvolin.teneo.va.actionmanager.data.NewsItemData;
import com.garvolin.teneo.va.actionmanager.data.TranslationData;
import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.DateUtils;
import com.garvolin.teneo.va.utils.GeneralUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Factory methods for GenericElements. 
 */
public class GenericElementFactory {

    /**
     * h counts hours 1 to 12, so half past noon formats as 12:30 PM, as HH gives 12:30.
     */
    public static final String DATEFORMAT_12_HOURS = "h:mm a";
    /**
     * HH counts hours 0 to 23, so half past midnight formats as 00:30 and half past noon as 12:30.
     */
    public static final String DATEFORMAT_24_HOURS = "HH:mm";
    
    /**
     * Alarm row: the time is the title and the alarm title sits beneath it, in layout T2.
     * setHeaderOnly with no argument sets all four paddings to 10, so isHeaderOnly reports true.
     */
    public static GenericElement
    createAlarmElement(final ActionAbstract actionData) {
        final GenericElement rowData = new GenericElement();
        // The cast throws ClassCastException for any other ActionAbstract; createElement calls
        // this only after an instanceof check.
        final ActionAlarm alarmData = (ActionAlarm) actionData;
        rowData.setTitle(alarmData.getTime())
                          .setSubtitle(alarmData.getTitle())
                          .setIcon(ThemeHelper.getThemedId(R.drawable.icon_alarm))
                          .setRemoveSeparator(true)
                          .setLayout(GenericElement.T2)
                          .setHeaderOnly();
        return rowData;
    }
    
    public static GenericElement
    createCapabilityElement(final JsonRepresentedData data) {
        final GenericElement rowData = new GenericElement();
        final CapabilityData capData = (CapabilityData) data;
        // set url
        final String url = ThemeHelper.isThemeDark() ? capData.getIconURLDark() : capData.getIconURL();
        
        // The dark icon URL is used whenever the dark theme is active, even if that URL is null,
        // since nothing falls back to the light one.
        rowData.setAvatarURL(url)
                          .setTitle(capData.getLabel())
                          .setLayout(GenericElement.T3)
                          .setRemoveSeparatorMargins(true)
                          .setHeaderOnly();
        return rowData;
    }
    
    public static GenericElement 
    createContactElement(final Context ctx, final JsonRepresentedData data) {
        final GenericElement rowData = new GenericElement();
        final ContactData contactData = (ContactData) data;
        
        // A null contact image is replaced by the placeholder drawable decoded from the app's
        // resources.
        if (contactData.getImage() == null) {
            final Bitmap placeholder = BitmapFactory.decodeResource(ctx.getResources(), 
                    R.drawable.icon_avatar_placeholder);
            rowData.setAvatarBitmap(placeholder);
        } else {
            rowData.setAvatarBitmap(contactData.getImage());
        }
        
        rowData.setTitle(contactData.getFullName())
                          .setIcon(ThemeHelper.getThemedId(R.drawable.icon_contacts))
                          .setRemoveSeparator(true)
                          .setLayout(GenericElement.T3);
        return rowData;
    }
    
    /**
     * The action overload tests alarm, SMS, then memo, and the first matching instanceof returns,
     * so order matters if one of these classes extends another.
     */
    public static GenericElement
    createElement(final Context ctx, final ActionAbstract actionData) {
        if (actionData instanceof ActionAlarm) {
            return createAlarmElement(actionData);
        }
        if (actionData instanceof ActionSMS) {
            return createSmsElement(ctx, actionData);
        }
        if (actionData instanceof ActionMemo) {
            return createMemoElement(ctx, actionData);
        }
        // Any other action type ends here. A null argument skips every instanceof check and then
        // throws NullPointerException from toString instead of this Error.
        throw new Error("ActionData not supported: " + actionData.toString());
    }
    
    public static GenericElement
    createHighlightElement() {
        // Highlight rows take no data: they set only separator removal, margin removal and layout
        // T2, so title and content stay null.
        final GenericElement rowData = new GenericElement();
        rowData.setRemoveSeparator(true)
                          .setRemoveSeparatorMargins(true)
                          .setLayout(GenericElement.T2);
        return rowData;
    }
    
    public static GenericElement
    createMemoElement(final Context ctx, final ActionAbstract actionData) {
        final GenericElement rowData = new GenericElement();
        final ActionMemo memo = (ActionMemo) actionData;
        // The pattern comes from GeneralUtils for this context and is formatted with Locale.UK.
        // The title is the time the row is built, not a time stored in the memo.
        final SimpleDateFormat formatter = new SimpleDateFormat(GeneralUtils.getTimeFormat(ctx), Locale.UK);
        
        rowData.setTitle(formatter.format(new Date()))
                          .setIcon(ThemeHelper.getThemedId(R.drawable.icon_notes))
                          .setContent(memo.memoString())
                          .setLayout(GenericElement.T4);
        return rowData;
    }
    
    public static GenericElement
    createMovieElement(final JsonRepresentedData movieData) {
        final GenericElement rowData = new GenericElement();
        final String title = ((MovieDataAbstract) movieData).getTitle();
        // Movie row keeps its separator and the default padding without bottom, so isHeaderOnly is
        // false.
        rowData.setTitle(title).setIcon(ThemeHelper.getThemedId(R.drawable.icon_movie)).setRemoveSeparator(false)
                .setLayout(GenericElement.T2);
        return rowData;
    }
    
    public static GenericElement
    createNewsElement(final JsonRepresentedData newsData) {
        final GenericElement rowData = new GenericElement();
        final NewsItemData newsData2 = (NewsItemData) newsData;
        final String title = newsData2.getTitle();
        final String content = newsData2.getDescription();
        // The title and description go in as plain text; htmlContent stays false.
        rowData.setTitle(title).setIcon(ThemeHelper.getThemedId(R.drawable.icon_lyra_purple))
                .setRemoveSeparator(false)
                .setContent(content).setLayout(GenericElement.T2);
        return rowData;
    }
    
    public static GenericElement
    createSmsElement(final Context ctx, final ActionAbstract actionData) {
        final GenericElement rowData = new GenericElement();
        final ActionSMS sms = (ActionSMS) actionData;
        final String contactName = sms.getContactName();
        // A null or empty contact name falls back to the phone number, so a name of "" with number
        // 555 gives the title 555.
        final String title = (contactName == null || contactName.isEmpty()) ?
                sms.getContactNumber() : contactName;
        
        rowData.setTitle(title);
        // As with contacts, a missing image is replaced by the placeholder drawable.
        if (sms.getContactImage() != null) {
            rowData.setAvatarBitmap(sms.getContactImage());
        } else {
            final Bitmap placeholder = BitmapFactory.decodeResource(ctx.getResources(), 
                    R.drawable.icon_avatar_placeholder);
            rowData.setAvatarBitmap(placeholder);
        }
        // The message text is parsed with Html.fromHtml, so markup becomes styled spans, and
        // htmlContent is flagged true for the view.
        rowData.setIcon(ThemeHelper.getThemedId(R.drawable.icon_sms))
                          .setHtmlContent(true)
                          .setContent(Html.fromHtml(sms.getMessageText()))
                          .setLayout(GenericElement.T3);
        return rowData;
    }
    
    public static GenericElement
    createTranslationElement() {
        // Same settings as the highlight row. No translation data is passed in, so title and
        // content stay null.
        final GenericElement rowData = new GenericElement();
        rowData.setRemoveSeparator(true)
                          .setRemoveSeparatorMargins(true)
                          .setLayout(GenericElement.T2);
        return rowData;
    }
    
    public static GenericElement
    createTwitterContactElement(final JsonRepresentedData twitterData) {
        final GenericElement rowData = new GenericElement();
        final TwitterContactData contact = (TwitterContactData) twitterData;
        // The avatar is given as a URL, not a bitmap, unlike the phone contact row.
        rowData.setAvatarURL(contact.getImageUrl())
                          .setIcon(ThemeHelper.getThemedId(R.drawable.icon_twitter))
                          .setTitle(contact.getTwitterName())
                          .setRemoveSeparator(true)
                          .setLayout(GenericElement.T3);
        return rowData;
    }
    
    public static GenericElement
    createVideoElement(final JsonRepresentedData videoData) {
        final GenericElement rowData = new GenericElement();
        // Video rows reuse the movie icon and layout T2 and differ from movie rows only in the
        // class they cast to.
        final String title = ((VideoPlayerData) videoData).getTitle();
        rowData.setTitle(title).setIcon(ThemeHelper.getThemedId(R.drawable.icon_movie)).setRemoveSeparator(false)
                .setLayout(GenericElement.T2);
        return rowData;
    }

    public static GenericElement
    createYelpElement(final JsonRepresentedData yelpData) {
        final GenericElement rowData = new GenericElement();
        final YelpData place = (YelpData) yelpData;
        rowData.setTitle(place.getName());
        final List categories = place.getCategories();
        
        // When categories are null or empty, no subtitle is set and it stays null.
        if (categories != null && !categories.isEmpty()) {
            final StringBuilder category = new StringBuilder();
            for (Iterator c = categories.iterator(); c.hasNext();) {
                // The cast assumes each category is a String; any other element type throws
                // ClassCastException.
                category.append((String) c.next());
                category.append(", "); // last iteration has a redundant ", "
            }
            // For categories Pizza and Bars the builder holds "Pizza, Bars, " (13 chars).
            // lastIndexOf finds index 11, and deleting 11 to 13 leaves "Pizza, Bars".
            category.delete(category.lastIndexOf(", "), category.length());
            rowData.setSubtitle(category.toString());
        }
        // setHeaderOnly comes last in the chain and switches the padding to 10 on all four sides.
        rowData.setIcon(ThemeHelper.getThemedId(R.drawable.icon_yelp))
                          .setRemoveSeparator(true).setLayout(GenericElement.T2).setHeaderOnly();
        return rowData;
    }
    
    
    // TwitterMessageData
    public static GenericElement
    createTwitterMessageElement(final JsonRepresentedData twitterData) {
        final GenericElement rowData = new GenericElement();
        final TwitterMessageData message = (TwitterMessageData) twitterData;
        
        // The subtitle is the time since the message timestamp as given by DateUtils. The text is
        // parsed as HTML and flagged htmlContent.
        rowData.setAvatarURL(message.getImageUrl())
                          .setTitle(message.getName())
                          .setSubtitle(DateUtils.getTimeSince(message.getTimestamp()))
                          .setIcon(ThemeHelper.getThemedId(R.drawable.icon_twitter))
                          .setHtmlContent(true)
                          .setContent(Html.fromHtml(message.getText()))
                          .setLayout(GenericElement.T3);
        return rowData;
    }
    
    public static GenericElement 
    createTwitterSendElement(final JsonRepresentedData twitterData) {
        final GenericElement rowData = new GenericElement();
        final TwitterSendMessageData send = (TwitterSendMessageData) twitterData;
        final String twitterName = send.getTwitterName();
        // Direct messages are told apart by subclass, and their title gets a "To: " prefix, so the
        // name news becomes "To: news".
        final boolean isDirect = send instanceof TwitterSendDMData;
        final String title = (isDirect) ? "To: " + twitterName : twitterName;
        
        rowData.setAvatarURL(send.getImageUrl())
                          .setTitle(title)
                          .setIcon(ThemeHelper.getThemedId(R.drawable.icon_twitter))
                          .setLayout(GenericElement.T3);
        // The icon title is Direct Message or Retweet, or stays null for any other send.
        if (isDirect) {
            rowData.setIconTitle("Direct Message");
        } else if (send instanceof TwitterSendRetweetData) {
            rowData.setIconTitle("Retweet");
        }
        
        // Only retweets parse the message as HTML; other sends show it as plain text with
        // htmlContent false.
        if (send instanceof TwitterSendRetweetData) {
            rowData.setHtmlContent(true).setContent(Html.fromHtml(send.getMessage()));
        } else {
            rowData.setContent(send.getMessage());
        }
        return rowData;
    }
    
    /**
     * The JSON overload returns on the first matching instanceof. A class extending two listed
     * types therefore gets the builder tested earlier; Twitter message and send are tested before
     * contacts, Yelp and the rest.
     */
    public static GenericElement
    createElement(final Context ctx, final JsonRepresentedData jsonData) {
        if (jsonData instanceof TwitterMessageData) {
            return createTwitterMessageElement(jsonData);
        }
        if (jsonData instanceof TwitterSendMessageData) {
            return createTwitterSendElement(jsonData);
        }
        if (jsonData instanceof TwitterContactData) {
            return createTwitterContactElement(jsonData);
        }
        if (jsonData instanceof ContactData) {
            return createContactElement(ctx, jsonData);
        }
        if (jsonData instanceof YelpData) {
            return createYelpElement(jsonData);
        }
        if (jsonData instanceof CapabilityData) {
            return createCapabilityElement(jsonData);
        }
        if (jsonData instanceof MovieDataAbstract) {
            return createMovieElement(jsonData);
        }
        if (jsonData instanceof VideoPlayerData) {
            return createVideoElement(jsonData);
        }
        if (jsonData instanceof TranslationData) {
            return createTranslationElement();
        }
        if (jsonData instanceof HighlightData) {
            return createHighlightElement();
        }
        if (jsonData instanceof NewsItemData) {
            return createNewsElement(jsonData);
        }
        // As in the action overload, a null argument reaches toString and throws
        // NullPointerException, not this Error.
        throw new Error("Json data not supported: " + jsonData.toString());
    }
    
    
    // CalendarData
    public static GenericElement
    createElement(final Context ctx, final CalendarData actionData, final Class actionClass) {
        // In the calendar overload, actionClass, not the data's own type, decides between reminder
        // and calendar presentation.
        final String dateString = DateUtils.getTimeString(actionData, ctx, actionClass);
        
        // place separator
        final String location = actionData.getLocation();
        // With a date string of 10:00 and the location Room 2 the subtitle is "10:00 - Room 2".
        // With a null or empty location it is the date string alone.
        final String subtitle = (location != null && !location.isEmpty()) ?
                dateString + " - " + location : dateString;
        
        final GenericElement rowData = new GenericElement().setLayout(GenericElement.T2);
        // When actionClass equals ActionReminder, the row uses the description as title and the
        // reminder icon; any other class gets the title field and the calendar icon.
        rowData.setTitle((actionClass.equals(ActionReminder.class)) ?
                actionData.getDescription() : actionData.getTitle());
        rowData.setSubtitle(subtitle);
        rowData.setIcon(ThemeHelper.getThemedId((actionClass.equals(ActionReminder.class)) ? 
                R.drawable.icon_reminder : R.drawable.icon_calendar));
        rowData.setRemoveSeparator(true);
        // Header-only padding puts 10 on all four sides, including the bottom.
        rowData.setHeaderOnly();
        return rowData;
    }
}

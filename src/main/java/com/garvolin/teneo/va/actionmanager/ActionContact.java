/*
 * Handles contact actions once ActionManager has built this class for an answer. parse sends back
 * an error when the contacts permissions are missing, and otherwise searches the Data table by
 * name. Rows of that search are merged into one ContactData per display name. While the user
 * chooses among the matches, the action is flagged as needing further action, which keeps it in
 * ActionManager's previous-actions list. sendResponse later builds the reply from that choice,
 * reusing the actionName set by parse, so parse must run first. sendResponse also clears the flag.
 */
package com.garvolin.teneo.va.actionmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import androidx.core.app.ActivityCompat;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.utils.ContactResolver;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactDataProjection;

/**
 * Contact actions on the device's contacts, found by (part of) their name:
 * "findContacts" shows the matches for the user to pick one (or one of its numbers and addresses),
 * and the choice goes back to the server; "displayContact" shows the first match only.
 */
public class ActionContact extends ActionText {

	/**
	 * Used only when DebugHelper reports debugging on.
	 */
	public static Logger logger = Logger.getLogger(ActionContact.class);

	/**
	 * What a reply tells about the chosen contact.
	 */
	public enum ContactInfoTypeEnum {
		/**
		 * metadata adds the label, type number and primary flag of the one detail the user picked,
		 * and only when a detail was picked.
		 */
		metadata, name, phone, email, address
	}

	/**
	 * Set by parse from extraData.action.name and echoed in every reply, including the one from
	 * sendResponse. It stays null when parsing fails before it is read.
	 */
	public String actionName;

	@Override
	public void parse(Context context, JSONObject jsonObject) {
		super.parse(jsonObject);

		try {
			// A missing extraData, action or name throws JSONException and jumps to the catch, so
			// no reply is sent at all.
			JSONObject action = jsonObject.getJSONObject("extraData").getJSONObject("action");
			actionName = action.getString("name");
			// May be null; only the two search branches read it.
			JSONObject parameters = action.optJSONObject("parameters");

			// The context is cast to an Activity here, so parse needs an Activity when either
			// permission is missing. No search runs in that call.
			if (!app.isPermissionGranted(context, Manifest.permission.READ_CONTACTS)
					|| !app.isPermissionGranted(context, Manifest.permission.WRITE_CONTACTS)) {
				// Lyra tells the user to ask again once the permission is granted; the search
				// itself needs READ_CONTACTS, so both are asked for at once
				ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_CONTACTS,
						Manifest.permission.READ_CONTACTS}, app.permissionCodeWriteContacts);
				ErrorResponse error = new ErrorResponse();
				error.setActionName(actionName);
				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
						error.toString(), context);
			} else if ("findContacts".equals(actionName)) {
				// A missing name parameter throws JSONException, and no reply goes out.
				List<ContactData> contacts = findContacts(context, parameters.getString("name"));
				// No match gets an immediate reply with an empty value array, and no screen is
				// shown.
				if (contacts.isEmpty()) {
					ActionResponse response = new ActionResponse();
					response.setActionName(actionName);
					response.setInnerContents("\"value\":[]");
					ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
							response.toString(), context);
				} else if (contacts.size() == 1) {
					// One match skips the list and opens its details with options. The reply waits
					// for sendResponse, and the flag keeps the action open until then.
					setRequiresFurtherAction(true);
					ActionManager.getInstance().displayContactDetails(contacts.get(0), true, this);
				} else {
					setRequiresFurtherAction(true);
					// Several matches are shown in display-name order, which comes from the
					// query's sort and is kept by the LinkedHashMap.
					ActionManager.getInstance().displayContacts(contacts, this);
				}
			} else if ("displayContact".equals(actionName)) {
				List<ContactData> contacts = findContacts(context, parameters.getString("name"));
				ActionResponse response = new ActionResponse();
				response.setActionName(actionName);
				// Success reflects only whether any contact matched.
				response.setSuccess(!contacts.isEmpty());
				if (!contacts.isEmpty()) {
					ActionManager.getInstance().displayContact(contacts.get(0));
				}
				// Unlike findContacts, this branch replies at once.
				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
						response.toString(), context);
			} else {
				// Any other action name gets an error reply with that name.
				ErrorResponse error = new ErrorResponse();
				error.setActionName(actionName);
				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
						error.toString(), context);
			}
		} catch (JSONException e) {
			// Recorded for the Logs screen; nothing is sent to the server on this path.
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if (DebugHelper.isDebugEnabled()) {
				logger.error(e.getMessage());
			}
		}
		// Runs on every path, even after a JSON error. If startAction already filed this action,
		// addActionToPreviousList leaves it in place and does not add it twice.
		ActionManager.getInstance().addActionToPreviousList(this);
	}

	/**
	 * The contacts whose name contains the given text, with their phone numbers, e-mail addresses
	 * and postal addresses; the photo is looked up by the first phone number.
	 */
	private static List<ContactData> findContacts(Context context, String name) {
		// Keyed by display name, so rows of two different contacts with the same display name end
		// up in one entry.
		Map<String, ContactData> contactsByName = new LinkedHashMap<String, ContactData>();
		// The name is bound as a LIKE argument with % on both sides. For example, "ann" also
		// matches "Joanna Smith", and any % or _ typed in the name acts as a wildcard.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, ContactDataProjection.PROJECTION,
				ContactsContract.Data.DISPLAY_NAME + " LIKE ? AND " + ContactsContract.Data.MIMETYPE + " IN (?, ?, ?)",
				new String[]{"%" + name + "%", Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, StructuredPostal.CONTENT_ITEM_TYPE},
				ContactsContract.Data.DISPLAY_NAME + " ASC");
		// A null cursor gives an empty list.
		if (cursor != null) {
			Resources resources = context.getResources();
			while (cursor.moveToNext()) {
				// column indexes follow ContactDataProjection.PROJECTION
				String displayName = cursor.getString(2);
				ContactData contact = contactsByName.get(displayName);
				if (contact == null) {
					contact = new ContactData(displayName);
					contactsByName.put(displayName, contact);
				}
				boolean primary = cursor.getInt(1) != 0;
				// The kind number is turned into its label. For example, phone type 2
				// (TYPE_MOBILE) gives "Mobile".
				int type = cursor.getInt(3);
				String mimeType = cursor.getString(4);
				if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					String number = cursor.getString(0);
					contact.phoneNumbers.add(new ContactData.PhoneNumber(
							Phone.getTypeLabel(resources, type, null).toString(), type, primary, number));
					// The photo is looked up only for the first phone row that has no image yet;
					// later numbers of the same contact do not look it up again.
					if (contact.image == null) {
						contact.image = ContactResolver.resolveContactBitmapByAddress(context, number);
					}
				} else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
					contact.emailAddresses.add(new ContactData.EmailAddress(
							Email.getTypeLabel(resources, type, null).toString(), type, primary, cursor.getString(5)));
				} else {
					contact.postalAddresses.add(new ContactData.PostalAddress(
							StructuredPostal.getTypeLabel(resources, type, null).toString(), type, primary, cursor.getString(6)));
				}
			}
			cursor.close();
		}
		// The values are copied in first-seen order, which is the sort order.
		return new ArrayList<ContactData>(contactsByName.values());
	}

	/**
	 * Sends the user's choice: the kinds of information in infoTypes, from detail when the user
	 * picked one of the contact's entries, else all of the contact's entries of that kind. E.g.
	 * {"action":"findContacts","result":"success","value":[{"name":"Ann Lee","phone":"555 1234",
	 * "metadata":{"label":"Mobile","type":2,"primary":true}}]}.
	 */
	public void sendResponse(Context context, ContactData contact, Set<ContactInfoTypeEnum> infoTypes, ContactData.ContactDetail detail) {
		try {
			JSONObject value = new JSONObject();
			if (infoTypes.contains(ContactInfoTypeEnum.name)) {
				value.put("name", contact.getFullName());
			}
			if (infoTypes.contains(ContactInfoTypeEnum.phone)) {
				// A picked detail of the same kind gives one string; otherwise all entries of that
				// kind go in an array. For example, infoTypes {name, phone} with an EmailAddress
				// picked gives "phone" as an array of all numbers.
				if (detail instanceof ContactData.PhoneNumber) {
					value.put("phone", ((ContactData.PhoneNumber) detail).getNumber());
				} else {
					JSONArray numbers = new JSONArray();
					for (ContactData.PhoneNumber number : contact.phoneNumbers) {
						numbers.put(number.getNumber());
					}
					value.put("phone", numbers);
				}
			}
			if (infoTypes.contains(ContactInfoTypeEnum.email)) {
				if (detail instanceof ContactData.EmailAddress) {
					value.put("email", ((ContactData.EmailAddress) detail).getAddress());
				} else {
					JSONArray addresses = new JSONArray();
					for (ContactData.EmailAddress address : contact.emailAddresses) {
						addresses.put(address.getAddress());
					}
					value.put("email", addresses);
				}
			}
			if (infoTypes.contains(ContactInfoTypeEnum.address)) {
				if (detail instanceof ContactData.PostalAddress) {
					value.put("address", ((ContactData.PostalAddress) detail).getFormattedAddress());
				} else {
					JSONArray addresses = new JSONArray();
					for (ContactData.PostalAddress address : contact.postalAddresses) {
						addresses.put(address.getFormattedAddress());
					}
					value.put("address", addresses);
				}
			}
			// Without a picked detail, no metadata key is written even when metadata is asked for.
			if (infoTypes.contains(ContactInfoTypeEnum.metadata) && detail != null) {
				JSONObject metadata = new JSONObject();
				metadata.put("label", detail.getLabel());
				metadata.put("type", detail.getType());
				metadata.put("primary", detail.primary);
				value.put("metadata", metadata);
			}

			// Cleared before sending, so the next action that ActionManager files starts a new
			// previous-actions list.
			setRequiresFurtherAction(false);
			ActionResponse response = new ActionResponse();
			response.setActionName(actionName);
			// Wrapped in a one-element array, the same shape as the empty reply from findContacts.
			response.setInnerContents("\"value\":[" + value.toString() + "]");
			// The input info is the fixed-click kind, because this reply follows the user's tap;
			// the replies from parse use the control kind.
			ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "",
					response.toString(), context);
		} catch (JSONException e) {
			// A JSON error here leaves the flag set and sends no reply.
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
		}
	}
}

package com.garvolin.teneo.va.actionmanager;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the device: name, photo and the phone numbers, e-mail addresses and postal
 * addresses found for it.
 */
public class ContactData extends JsonRepresentedData {

	public String fullName;
	public Bitmap image;
	public List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();
	public List<EmailAddress> emailAddresses = new ArrayList<EmailAddress>();
	public List<PostalAddress> postalAddresses = new ArrayList<PostalAddress>();

	public ContactData(String fullName) {
		super();
		this.fullName = fullName;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * @return the contact's photo, or null when it has none
	 */
	public Bitmap getImage() {
		return image;
	}

	public List getPhoneNumbers() {
		return phoneNumbers;
	}

	public List getEmailAddresses() {
		return emailAddresses;
	}

	public List getPostalAddresses() {
		return postalAddresses;
	}

	/**
	 * One entry of the contact: its label as shown (e.g. "Mobile"), the provider's type number and
	 * whether it is the contact's primary one of its kind.
	 */
	public abstract static class ContactDetail {
		public final String label;
		public final Object type;
		public final boolean primary;

		public ContactDetail(String label, Object type, boolean primary) {
			this.label = label;
			this.type = type;
			this.primary = primary;
		}

		public String getLabel() {
			return label;
		}

		public Object getType() {
			return type;
		}
	}

	public static class PhoneNumber extends ContactDetail {
		public final String number;

		public PhoneNumber(String label, Object type, boolean primary, String number) {
			super(label, type, primary);
			this.number = number;
		}

		public String getNumber() {
			return number;
		}
	}

	public static class EmailAddress extends ContactDetail {
		public final String address;

		public EmailAddress(String label, Object type, boolean primary, String address) {
			super(label, type, primary);
			this.address = address;
		}

		public String getAddress() {
			return address;
		}
	}

	public static class PostalAddress extends ContactDetail {
		public final String formattedAddress;

		public PostalAddress(String label, Object type, boolean primary, String formattedAddress) {
			super(label, type, primary);
			this.formattedAddress = formattedAddress;
		}

		public String getFormattedAddress() {
			return formattedAddress;
		}
	}
}

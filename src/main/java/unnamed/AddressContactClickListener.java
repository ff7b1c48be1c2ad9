package unnamed;

import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionContact;
import com.garvolin.teneo.va.actionmanager.ActionContact.ContactInfoTypeEnum;
import com.garvolin.teneo.va.actionmanager.ContactData;

import java.util.Set;

/**
 * A postal address picked from a contact's details, as PhoneContactClickListener does it for a number.
 */
public class AddressContactClickListener extends PhoneContactClickListener {

    public AddressContactClickListener(Lyra lyra, ContactData contact, ContactData.PostalAddress detail, Set<ContactInfoTypeEnum> infoTypes,
            ActionContact action, TableRow row) {
        super(lyra, contact, detail, infoTypes, action, row);
    }
}

package unnamed;

import android.view.View;
import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionContact;
import com.garvolin.teneo.va.actionmanager.ActionContact.ContactInfoTypeEnum;
import com.garvolin.teneo.va.actionmanager.ContactData;

import java.util.Set;

/**
 * A phone number picked from a contact's details: the row is marked as chosen and the kinds of
 * information in infoTypes go back through the action. E-mail addresses and postal addresses are picked
 * the same way (EmailContactClickListener, AddressContactClickListener).
 */
public class PhoneContactClickListener implements View.OnClickListener {

    public final Lyra lyra;
    public final ContactData contact;
    public final ContactData.ContactDetail detail;
    public final Set<ContactInfoTypeEnum> infoTypes;
    public final ActionContact action;
    public final TableRow row;

    public PhoneContactClickListener(Lyra lyra, ContactData contact, ContactData.ContactDetail detail, Set<ContactInfoTypeEnum> infoTypes,
            ActionContact action, TableRow row) {
        this.lyra = lyra;
        this.contact = contact;
        this.detail = detail;
        this.infoTypes = infoTypes;
        this.action = action;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        row.setSelected(true);
        action.sendResponse(lyra, contact, infoTypes, detail);
    }
}

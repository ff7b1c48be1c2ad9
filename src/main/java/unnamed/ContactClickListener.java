package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionContact;
import com.garvolin.teneo.va.actionmanager.ActionContact.ContactInfoTypeEnum;
import com.garvolin.teneo.va.actionmanager.ContactData;

import java.util.EnumSet;
import java.util.List;

/**
 * A contact picked from a list of contacts: the other cards of the list are hidden and the contact,
 * with all its numbers and addresses, goes back through its action.
 */
public class ContactClickListener implements View.OnClickListener {

    public final Lyra lyra;
    public final List<LinearLayout> contactCards;
    public final ActionContact action;
    public final ContactData contact;

    public ContactClickListener(Lyra lyra, List<LinearLayout> contactCards, ActionContact action, ContactData contact) {
        this.lyra = lyra;
        this.contactCards = contactCards;
        this.action = action;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // the tapped row sits in its own card
        for (LinearLayout card : contactCards) {
            if (card != v.getParent()) {
                card.setVisibility(View.GONE);
            }
        }
        action.sendResponse(lyra, contact, EnumSet.of(ContactInfoTypeEnum.name, ContactInfoTypeEnum.phone,
                ContactInfoTypeEnum.email, ContactInfoTypeEnum.address), null);
    }
}

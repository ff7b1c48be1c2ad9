/*
 * Opens ReminderDetailActivity for the reminder in the tapped list row.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garvolin.teneo.va.ReminderDetailActivity;
import com.garvolin.teneo.va.fragments.RemindersFragment;

public class ReminderItemClickListener implements AdapterView.OnItemClickListener {

    public final RemindersFragment fragment ;
    
    public ReminderItemClickListener(final RemindersFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        Intent intent = new Intent(fragment.getActivity(), ReminderDetailActivity.class);
        Bundle globalInstanceState = new Bundle();
        // The row position indexes the fragment's listAdapter, and that item's event ID travels as
        // the REMINDER_ID extra. Tapping the third row gives position 2 and the event ID of
        // getItem(2).
        globalInstanceState.putLong("REMINDER_ID", fragment.listAdapter.getItem(position).getEventID());
        intent.putExtras(globalInstanceState);
        fragment.startActivity(intent);
    }
}

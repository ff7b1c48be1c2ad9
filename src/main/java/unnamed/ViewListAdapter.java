/*
 * List adapter whose items are ready-made View objects. getView returns the stored view as-is.
 * Adding or removing through the adapter notifies observers, so the list redraws.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvolin.teneo.va.fragments.ConversationFragment;

import java.util.ArrayList;

public class ViewListAdapter extends BaseAdapter {

    public ArrayList items;

    public ViewListAdapter(ConversationFragment fragment, ArrayList views) {

        // A null list leaves an empty list; a non-null list is used itself, not copied, so changes
        // the caller makes to it bypass notifyDataSetChanged.
        this.items = new ArrayList<Object>();
        if (views != null) {
            this.items = views;
        }
    }

    public void addItem(View view) {

        this.items.add(view);
        this.notifyDataSetChanged();
    }

    @Override
    public View getItem(int position) {

        View instance = null;


        // Out-of-range positions, negative or past the end, yield null instead of throwing.
        if ((position < items.size()) && (position >= 0)) {
            instance = (View) this.items.get(position);
        }
        return instance;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an earlier item is removed.
        return (long) position;
    }

    public void removeItem(View view) {

        // Observers are notified only when the view was actually in the list.
        Boolean flag = this.items.remove(view);
        if (flag) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup converView) {

        // No bounds check and no view recycling: the given view is ignored and the stored view is
        // returned.
        return (View) this.items.get(position);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

        // Null observers are skipped, because the base observable rejects null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}

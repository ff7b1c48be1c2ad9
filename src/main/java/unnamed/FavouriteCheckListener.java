/*
 * Keeps a favourite message in step with a checkbox. The text of the paired TextView is added to
 * or removed from the FavouritesStore, matching messages in the conversation are marked to agree,
 * and the adapter then reloads. The store, the conversation and the adapter's data are all reached
 * through the adapter's fragment activity.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.fragments.FavouritesFragment$FavouritesAdapter;
import com.garvolin.teneo.va.model.FavouritesStore;

public class FavouriteCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment$FavouritesAdapter adapter;
    public final TextView textView;

    public FavouriteCheckListener(FavouritesFragment$FavouritesAdapter adat, TextView text) {
        this.adapter = adat;
        this.textView = text;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The displayed text is the value both the store and the conversation match on.
        String text = textView.getText().toString();
        if (isChecked) {
            // The cast on the next line throws ClassCastException if the fragment's activity is
            // not a Lyra.
            FavouritesStore.init(adapter.fragment.getActivity()).addMessage(adapter.fragment.getActivity(), text);
            ((Lyra) adapter.fragment.getActivity()).getConversationFragment().markMessagesAsInFavouritesWithText(text);
        } else {
            FavouritesStore.init(adapter.fragment.getActivity()).removeMessage(adapter.fragment.getActivity(), text);
            ((Lyra) adapter.fragment.getActivity()).getConversationFragment().markMessagesAsNotInFavouritesWithText(text);
        }

        // Reload
        adapter.reloadData();
    }

}

/*
 * Keeps a message's favourite state in step with its checkbox. Checking stores the TextView's text
 * in FavouritesStore and marks matching conversation messages as favourites, while unchecking
 * removes the text and clears those marks.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.model.FavouritesStore;

public class FavouriteCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    public final TextView textView;
    public final Lyra lyra;

    public FavouriteCheckedListener(Lyra lyra, TextView tv)
    {
        this.lyra = lyra;
        this.textView = tv;
    }

    @Override
    public void onCheckedChanged(CompoundButton completionView, boolean isChecked)
    {
        // Messages are matched by their text, so every message with the same text changes
        // together.
        String text = textView.getText().toString();
        if (isChecked)
        {
            FavouritesStore.init(lyra).addMessage(lyra, text);
            // mark other messages in fav
            lyra.getConversationFragment().markMessagesAsInFavouritesWithText(text);
        }
        else
        {
            FavouritesStore.init(lyra).removeMessage(lyra, text);
            lyra.getConversationFragment().markMessagesAsNotInFavouritesWithText(text);
        }
        // The favourites list reloads after either branch so it shows the change.
        Lyra.accessFavouritesFragment(lyra).listAdapter.reloadData();
    }
}

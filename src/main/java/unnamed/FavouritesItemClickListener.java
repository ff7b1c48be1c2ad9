/*
 * Click handler for a favourites list item that sends the item's text as user input through the
 * Lyra activity hosting the adapter's fragment.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.fragments.FavouritesFragment$FavouritesAdapter;

public class FavouritesItemClickListener implements View.OnClickListener
{

    public final FavouritesFragment$FavouritesAdapter adapter;
    public final TextView textView;

    public FavouritesItemClickListener(FavouritesFragment$FavouritesAdapter adapter, TextView tv)
    {
        this.adapter = adapter;
        this.textView = tv;

    }

    /**
     * The host activity is cast to Lyra, so the fragment must be attached to a Lyra activity or
     * the cast fails.
     */
    @Override
    public void onClick(View v)
    {
        ((Lyra) adapter.fragment.getActivity()).sendTextInputFromUser(textView.getText().toString());
    }
}

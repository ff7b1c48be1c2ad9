/*
 * On click, sends a movie item's JSON representation, together with a fixed text response, through
 * ActionMovies.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.garvolin.teneo.va.actionmanager.ActionMovies;
import com.garvolin.teneo.va.actionmanager.MovieListItemData;

public final class MovieSendListener implements View.OnClickListener {
    public final Context context;
    public final String sendTextResponse;
    public final MovieListItemData movieListItemData;


    public MovieSendListener(Context context, String sendTextResponse, MovieListItemData movieListItemData) {
        this.context = context;
        this.sendTextResponse = sendTextResponse;
        this.movieListItemData = movieListItemData;
    }

    @Override
    public void onClick(View v) {
        // The JSON is taken from the item when the click happens, not when the listener is
        // constructed.
        ActionMovies.sendActionResponse(context, sendTextResponse, movieListItemData.getJsonRepresentation());
    }
}

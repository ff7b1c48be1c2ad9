/*
 * Binds one YelpData item and a context to a view. Every click hands both to
 * ActionYelp.sendResponse, and the listener keeps no other state.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.garvolin.teneo.va.actionmanager.ActionYelp;
import com.garvolin.teneo.va.actionmanager.YelpData;

/**
 * Click listener that sends the given Yelp data as a response.
 */
public final class YelpClickListener implements View.OnClickListener {   
    public final ActionYelp yelp;
    public final Context context;
    public final YelpData data;
   
    public YelpClickListener(final ActionYelp yelp, final Context context, final YelpData data) {
        super();
        this.yelp = yelp;
        this.context = context;
        this.data = data;
    }

    @Override
    public void onClick(final View v) {
        yelp.sendResponse(context, data);
    }
}

/*
 * Click handler for one news item. The item's data is fixed when the listener is built, so each
 * item row gets its own listener, and a tap opens that item's URL through Lyra.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.data.NewsItemData;

public class NewsItemClickListener implements View.OnClickListener {
    public final Lyra lyra;
    public final NewsItemData newsItem;

    public NewsItemClickListener(Lyra lyra, NewsItemData newsItem) {
        this.lyra = lyra;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View view) {
        // Opens the whole article in the browser.
        lyra.openUrl(newsItem.getUrl());
    }
}

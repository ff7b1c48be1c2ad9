package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The header of the business list shows the listing provider's logo; a tap opens its site.
 */
public final class HeaderClickListener implements View.OnClickListener {
    public final Context context;

    public HeaderClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.places.example/")));
    }
}

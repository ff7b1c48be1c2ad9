/*
 * Advances the ViewPager held in the strip's a field by one item on every click, reading its
 * current item at the moment of the click.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public class TabStripClickListener implements View.OnClickListener {
    public final PagerTabStrip tabStrip;

    public TabStripClickListener(PagerTabStrip ps) {
        tabStrip = ps;
    }

    @Override
    public void onClick(View view) {
        ViewPager vp = tabStrip.a;
        vp.setCurrentItem(vp.getCurrentItem() + 1);
    }
}

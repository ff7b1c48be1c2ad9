/*
 * Orders ViewPager children so that non-decor views come before decor views, and views of the same
 * kind are ordered by the layout params field c.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Comparator;

public class ViewPagerDecorComparator implements Comparator {
    public int compareLayouts( final View view,  final View view2) {
        final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) view.getLayoutParams();
        final ViewPager.LayoutParams layoutParams2 = (ViewPager.LayoutParams)view2.getLayoutParams();
        if (layoutParams.isDecor != layoutParams2.isDecor) {
            int n;
            if (layoutParams.isDecor) {
                n = 1;
            }
            else {
                n = -1;
            }
            return n;
        }
        // Views are ordered ascending by c: for c values 3 and 5 the result is -2, so the first
        // view sorts earlier.
        return layoutParams.c - layoutParams2.c;
    }
    
    @Override
    public int compare( final Object o,  final Object o2) {
        return this.compareLayouts((View)o, (View)o2);
    }
}

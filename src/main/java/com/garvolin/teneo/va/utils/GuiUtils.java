/*
 * Converts between density-independent and physical pixels and computes the usable content width
 * from the shorter display side. It also finds the position of the checked button within a
 * RadioGroup.
 */
package com.garvolin.teneo.va.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.RadioGroup;

public class GuiUtils {

    /**
     * Uses the shorter display side, so the result is the same in portrait and landscape, and
     * subtracts 20dp from each edge. For example, a 1080x1920 display at density 3 has 20dp =
     * 60px, giving 1080 - 120 = 960.
     */
    public static float getAvailableScreenWidth( Context context ) {

        int screenWidthInPixels = Math.min(((WindowManager)context.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay().getWidth(),
                                           ((WindowManager)context.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay().getHeight());

        float appPadding = dipToPixels(context, 20);

        // Compound subtraction narrows the float result back to int.
        screenWidthInPixels -= appPadding;
        screenWidthInPixels -= appPadding;

        // With 0dp these two subtractions leave the width unchanged.
        float listPadding = dipToPixels(context, 0);

        screenWidthInPixels -= listPadding;
        screenWidthInPixels -= listPadding;

        return screenWidthInPixels;

    }

    /**
     * The pixel value is truncated, e.g. 2.5dp at density 1.5 is 3.75px, which becomes 3.
     */
    public static int dipToPixels( Context context, float dipValue ) {

        Resources r = context.getResources();
        float px = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics() );

        return (int)px;

    }

    /**
     * Converts the pixel width back to dp, e.g. 960px at density 3 gives 320.
     */
    public static int getAvailableWidthInDip( Context context ) {

        float screenScaleFactor = context.getResources().getDisplayMetrics().density;

        float screenWidth = getAvailableScreenWidth(context);

        return (int)(screenWidth / screenScaleFactor);

    }

    public static int getAvailableWidthInPixels( Context c ) {

        return (int)getAvailableScreenWidth( c );

    }

    /**
     * Same conversion as dipToPixels, but it uses the metrics of the activity's default display.
     */
    public static int getPixelsForDip( Activity activity, float dpToConvert ) {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

        return (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dpToConvert, displayMetrics );

    }

    /**
     * Returns the child position, not the id, or -1 when no direct child carries the checked id.
     */
    public static int getSelectedIndexOfRadioGroup( RadioGroup radioGroup ) {

        int selectedButtonID = radioGroup.getCheckedRadioButtonId();

        for (int i = 0; i < radioGroup.getChildCount(); i++) {

            if (selectedButtonID == radioGroup.getChildAt( i ).getId()) {

                return i;

            }

        }

        return -1;

    }

}

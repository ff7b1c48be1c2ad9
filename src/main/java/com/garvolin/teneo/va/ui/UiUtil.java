package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvolin.teneo.va.app;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * This is a class of static methods providing ui utilities
 */
public class UiUtil {

    /**
     * Maps font path to a SoftReference of its Typeface; entries can be cleared under memory
     * pressure and are then reloaded. Access is guarded by synchronizing on the table itself.
     */
    public static final Hashtable typefaceCache = new Hashtable();
    public static final String TAG = "UiUtil";

    /**
     * Reads the font path from the given styled attribute and applies it to the view.
     */
    public static void setCustomFont(View view, Context ctx, AttributeSet attrs, int[] resourceArray, int resId) {
        TypedArray a = ctx.obtainStyledAttributes(attrs, resourceArray);

        String customFont = a.getString(resId);
        applyTypeface(view, ctx, customFont);

        a.recycle();
    }

    /**
     * Finds the correct font from the font path and applies the typeface
     *
     * @param ctx        Context
     * @param view       The View instance should be one of TextView, EditTextView or
     *                   Button
     * @param fontAssets Font file path of a font
     */
    public static boolean applyTypeface(View view, Context ctx, String fontAssets) {
        // A null or empty path leaves the view's font unchanged and returns false.
        if (TextUtils.isEmpty(fontAssets)) {
            return false;
        }
        try {
            Typeface typeface = getFont(ctx, fontAssets);
            // Button extends TextView, so buttons take the first branch; any other view fails the
            // cast in the else branch, which is caught and reported as false.
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else {
                ((Button) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            app.loge("Could not get typeface: " + fontAssets);
            return false;
        }

        return true;
    }

    /**
     * Get the typeface from cache, if already been called before. Otherwise,
     * get from assets.
     *
     * @return Typeface
     */
    public static Typeface getFont(Context ctx, String fontPath) {
        synchronized (typefaceCache) {
            if (typefaceCache.get(fontPath) != null) {
                SoftReference ref = (SoftReference) typefaceCache.get(fontPath);
                // The reference may have been cleared since it was stored, so the value is checked
                // before use.
                if (ref.get() != null) {
                    return (Typeface) ref.get();
                }
            }

            // Not cached or the reference was cleared, so load it from the assets.
            Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), fontPath);
            typefaceCache.put(fontPath, new SoftReference<Typeface>(typeface));
            return typeface;
        }
    }
}

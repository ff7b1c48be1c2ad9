/*
 * A DialogFragment set up through chained setters (title, subtitles, icon, optional content view,
 * choice buttons, grid size, separator, scroll mode, button behaviour) and built in onCreateView.
 * onCreateView inflates one of two layouts depending on contentScrollable. It hides header views
 * whose data is absent and lays the choice buttons out as a grid of TableRows, choiceRows by
 * choiceColumns, filled in insertion order. disableAllButtons, enableAllButtons and onDestroyView
 * choose the button container from the same flag, so it must not change once the view exists. The
 * instance is retained across configuration changes, and onDestroyView detaches content and
 * buttons so the stored content view can be added again when the view is rebuilt.
 */
package com.garvolin.teneo.va.model;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.CustomViewFlipper;
import com.garvolin.teneo.va.ui.LyraButton;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.ThemeHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashSet;

public class GenericModal extends DialogFragment {
    public static final int DIRECTION_HORIZONTAL = 0;
    
    public static final int DIRECTION_VERTICAL = 1;
    
    public static final String MODAL_TAG = "com.garvolin.teneo.va.modal_tag";
    
    /**
     * Click modes, used both per button and modal-wide in GenericModal$ButtonModel.toButton.
     */
    public static final int DISABLE_BEFORE_LISTENER_EXECUTION = 0;
    public static final int DISABLE_AFTER_LISTENER_EXECUTION = 1;
    public static final int KEEP_ENABLED = 2;
    public Bitmap icon;
    public String iconSubtitle;
    public String title;
    public String subtitle;
    public ViewGroup rootView;
    public ViewGroup content;
    /**
     * Both default to 0, and onCreateView builds no buttons unless both are set positive.
     */
    public int choiceRows;
    public int choiceColumns;
    /**
     * Insertion order is the grid fill order. GenericModal$ButtonModel does not override equals,
     * so every added choice is kept, even one with a duplicate caption.
     */
    public LinkedHashSet choices = new LinkedHashSet();
    
    public int maxWidth;
    public int maxHeight;
    
    /**
     * Shown by default; setDisplaysSeparator(false) hides it.
     */
    public boolean separator = true;
    public boolean contentScrollable;
    /**
     * KEEP_ENABLED lets each button's own behaviour decide.
     */
    public int globalButtonBehaviour = KEEP_ENABLED;
    
    public static GenericModal newInstance() {
        GenericModal modal = new GenericModal();
        
        return modal;

    }
    
    // Setter methods for building a GenericModal instance
    public GenericModal addChoice(String caption) {
        // Adds a choice with no listener and KEEP_ENABLED behaviour.
        return addChoice(caption, null);
    }
    
    public GenericModal addChoice(String caption, View.OnClickListener listener) {
        return addChoice(caption, listener, KEEP_ENABLED);
    }

    public GenericModal addChoice(String caption, View.OnClickListener listener, int onClickBehaviour) {
        // A null or empty caption silently adds nothing.
        if(!(caption == null || caption.isEmpty())) {
            GenericModal$ButtonModel choice = new GenericModal$ButtonModel(this)
                                     .setCaption(caption)
                                     .setOnClickBehaviour(onClickBehaviour);
            
            if(listener != null) {
                choice.setOnClickListener(listener);
            }
            
            this.choices.add(choice);
        }
        
        return this;
    }

    /**
     * Needs rootView, so it only works after onCreateView. It only reaches LyraButtons that sit
     * directly in TableRows of the button container.
     */
    public void disableAllButtons() {
        ViewGroup vg;
        // Same container choice as in onCreateView: the button TableLayout when scrollable, the
        // root layout otherwise.
        if(isContentScrollable()) {
            vg = (TableLayout)rootView.findViewById(R.id.genericModalButtons);
        } else {
            vg = rootView;
        }

        for (int i = 0; i < vg.getChildCount(); i++) {
            if(vg.getChildAt(i) instanceof TableRow) {
                TableRow tableRow = (TableRow)vg.getChildAt(i);
                for (int j = 0; j < tableRow.getChildCount(); j++) {
                    if(tableRow.getChildAt(j) instanceof LyraButton) {
                        ((LyraButton) tableRow.getChildAt(j)).setEnabled(false);
                    }
                }
            }
        }
    }

    public boolean displaysSeparator() {
        return this.separator;
    }

    /**
     * Mirror of disableAllButtons, with the same container rule and the same precondition.
     */
    public void enableAllButtons() {
        ViewGroup vg;
        if(isContentScrollable()) {
            vg = (TableLayout)rootView.findViewById(R.id.genericModalButtons);
        } else {
            vg = rootView;
        }

        for (int i = 0; i < vg.getChildCount(); i++) {
            if(vg.getChildAt(i) instanceof TableRow) {
                TableRow tableRow = (TableRow)vg.getChildAt(i);
                for (int j = 0; j < tableRow.getChildCount(); j++) {
                    if(tableRow.getChildAt(j) instanceof LyraButton) {
                        ((LyraButton) tableRow.getChildAt(j)).setEnabled(true);
                    }
                }
            }
        }
    }
    
    // Getter methods
    public int getChoiceColumns() {
        return this.choiceColumns;
    }
    
    public int getChoiceRows() {
        return this.choiceRows;
    }
    
    public LinkedHashSet getChoices() {
        return this.choices;
    }
    
    public ViewGroup getContent() {
        return this.content;
    }
    
    public Bitmap getIcon() {
        return this.icon;
    }

    public String getIconSubtitle() {
        // Blank or whitespace-only text returns null, which makes onCreateView hide the view.
        if(this.iconSubtitle == null || this.iconSubtitle.trim().isEmpty()) {
            return null;
        } else {
            return this.iconSubtitle;
        }
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public String getSubtitle() {
        // Same blank-to-null rule as getIconSubtitle.
        if(this.subtitle == null || this.subtitle.trim().isEmpty()) {
            return null;
        } else {
            return this.subtitle;
        }
    }
    
    public String getTitle() {
        // Not trimmed, unlike the subtitles: an empty title is still shown as an empty view.
        return this.title;
    }

    public boolean isContentScrollable() {
        return contentScrollable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both layouts must have a LinearLayout root, or the cast throws.
        rootView = (LinearLayout) inflater.inflate(
                isContentScrollable() ? R.layout.generic_modal_scrollable_content : R.layout.generic_modal, null);

        // title
        TextView title = (LyraTextView) rootView.findViewById(R.id.genericModalTitleView);
        // Each header text is hidden when absent; in the dark theme it is recoloured.
        if (getTitle() == null) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(getTitle());
            if (ThemeHelper.isThemeDark()) {
                int color = getResources().getColor(R.color.lyra_white_dark);
                title.setTextColor(color);
            }
        }

        TextView subtitle = (LyraTextView) rootView.findViewById(R.id.genericModalSubtitleView);
        if (getSubtitle() == null) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setText(getSubtitle());
            if (ThemeHelper.isThemeDark()) {
                int color = getResources().getColor(R.color.lyra_white_dark);
                subtitle.setTextColor(color);
            }
        }

        // icon
        ImageView icon = (ImageView) rootView.findViewById(R.id.genericModalIconView);
        if (getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageBitmap(getIcon());

        }

        TextView iconSubtitle = (LyraTextView) rootView.findViewById(R.id.genericModalIconSubtitleView);
        if (getIconSubtitle() == null) {
            iconSubtitle.setVisibility(View.GONE);
        } else {
            iconSubtitle.setText(getIconSubtitle());
            if (ThemeHelper.isThemeDark()) {
                int color = getResources().getColor(R.color.lyra_white_dark);
                iconSubtitle.setTextColor(color);
            }
        }

        CustomViewFlipper separator = (CustomViewFlipper) rootView.findViewById(R.id.separator);
        // The flipper shows child 1 in the dark theme and child 0 otherwise.
        separator.setDisplayedChild(ThemeHelper.isThemeDark() ? 1 : 0);
        
        if (!displaysSeparator()) {
            separator.setVisibility(View.GONE);
        }

        // When scrollable, the content goes into the genericModalContent container. Otherwise it
        // is appended to the root after the header views.
        if (getContent() != null) {
            if(isContentScrollable()) {
                LinearLayout contentLayout = (LinearLayout)rootView.findViewById(R.id.genericModalContent);
                app.loge("a");
                contentLayout.addView((View) getContent());
            } else {
                app.loge("b");
                rootView.addView((View) getContent());
            }
        }

        // Buttons are built only when there are choices and both grid sizes are positive.
        if (    choices != null
             && !choices.isEmpty()
             && choiceRows > 0
             && choiceColumns > 0) {


            // toArray follows the LinkedHashSet's insertion order.
            GenericModal$ButtonModel buttonModel[] = (GenericModal$ButtonModel[])choices.toArray(new GenericModal$ButtonModel[] {});
            
            if(buttonModel.length > 0) {
                app.loge("c");
                ViewGroup vg = null;
                if(isContentScrollable()) {
                    app.loge("c.1");
                    vg = (TableLayout)rootView.findViewById(R.id.genericModalButtons);
                } else {
                    app.loge("c.2");
                    vg = rootView;
                }
                
                // m indexes choices across the whole grid. Example: 5 choices in 2 rows by 3
                // columns gives row 0 three buttons and row 1 two (inner break at c=2). With 7
                // choices only the first 6 are shown.
                for (int r = 0, m = 0; r < choiceRows; r++) {
                    if(m >= buttonModel.length) {
                        app.loge("c.break1, at r="+r);
                        break;
                    }
                    TableRow rowView = (TableRow)inflater.inflate(R.layout.table_row_buttons_generic, null);
                    
                    for (int c = 0; c < choiceColumns; c++) {
                        if(m >= buttonModel.length) {
                            app.loge("c.break2, at c="+c);
                            break;
                        }
                        
                        Button bv = buttonModel[m].toButton(inflater);
                        // set button layout params
                        float width = 1f/choiceColumns;
                        int r_margin = 0, l_margin = 0, bo_margin = 0;

                        TableRow.LayoutParams lp = new TableRow.LayoutParams(0,
                                                                                TableRow.LayoutParams.MATCH_PARENT,
                                                                                width);
                        lp.gravity = 8;
                        // left margin for every column but the first
                        if(c > 0 && choiceColumns > 1){
                            l_margin = 10;
                        }

                        // right margin for every column but the last
                        if(c < (choiceColumns-1) && choiceColumns > 1){
                            r_margin = 10;
                        }

                        // bottom margin for every row but the last
                        if(r < (choiceRows-1) && choiceRows > 1){
                            bo_margin = 40;
                        }

                        lp.setMargins(l_margin,0, r_margin, bo_margin);
                        bv.setLayoutParams(lp);

                        rowView.addView(bv);

                        app.loge("LyraButton lp.height: " + lp.height);
                        app.loge("LyraButton lp.width: " + lp.width);
                        app.loge("LyraButton_bottomMargin: " + bo_margin);
                        app.loge("LyraButton_height: " + bv.getHeight());

                        m++;
                    }

                    // A partly filled row is still added.
                    vg.addView(rowView);
                }
                
                // With more than one row, an extra empty row is appended after the buttons.
                if(choiceRows > 1) {
                    TableRow trSpace = (TableRow)inflater.inflate(R.layout.table_row_buttons_generic, null);
                    app.loge("d");

                    vg.addView(trSpace);
                }
            }
        }

        

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (ThemeHelper.isThemeDark()) {
            app.loge("e1");
            getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_row_drop_shadow_darker));
        } else {
            app.loge("e2");
            getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_row_drop_shadow));
        }

        // Together with setCancelable(false), neither an outside touch nor back closes the dialog,
        // so it has to be dismissed from code.
        getDialog().setCanceledOnTouchOutside(false);

        setCancelable(false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained fragment from being dismissed when its
        // dialog is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        // remove all views
        if(isContentScrollable() ) {
            LinearLayout contentLayout = (LinearLayout)rootView.findViewById(R.id.genericModalContent);
            contentLayout.removeAllViews();

            TableLayout buttonLayout = (TableLayout)rootView.findViewById(R.id.genericModalButtons);
            buttonLayout.removeAllViews();
        } else {
            rootView.removeAllViews();
        }

        super.onDestroyView();
    }
    
    public GenericModal setChoiceColumns(int cols) {
        // A non-positive count is ignored, so a count cannot be reset to 0 once set.
        if(cols > 0) {
            this.choiceColumns = cols;
        }
        
        return this;
    }
    
    public GenericModal setChoiceRows(int rows) {
        // Same positive-only rule as setChoiceColumns.
        if(rows > 0) {
            this.choiceRows = rows;
        }
        
        return this;
    }
    
    public GenericModal setContent(ViewGroup content) {
        // Null is ignored, so content cannot be removed once set.
        if(content != null) {
            this.content = content;
        }
        
        return this;
    }

    public GenericModal setContentScrollable(boolean... scrollable) {
        // setContentScrollable() sets true and setContentScrollable(false) sets false; extra
        // arguments are ignored. Call it before the view is created.
        if(scrollable.length>0){
            this.contentScrollable = scrollable[0];
        } else {
            this.contentScrollable = true;
        }
        return this;
    }

    public GenericModal setDisplaysSeparator(boolean... display) {
        // No argument means true, as in setContentScrollable.
        this.separator = (display.length > 0) ? display[0] : true;
        
        return this;
    }

    public GenericModal setGlobalButtonBehaviour(int behaviour) {
        // Not range-checked. In toButton, any value other than KEEP_ENABLED or
        // DISABLE_BEFORE_LISTENER_EXECUTION takes the last branch.
        this.globalButtonBehaviour = behaviour;

        return this;
    }

    public GenericModal setIcon(Bitmap bitmap) {
        this.icon = bitmap;
        
        return this;
    }
    
    public GenericModal setIcon(Context context, int resource) {
        // Any Throwable is printed and swallowed. If decoding returns null, the icon is cleared
        // and later hidden.
        try {
            setIcon(BitmapFactory.decodeResource(context.getResources(), resource));
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        
        return this;
    }
    
    public GenericModal setIcon(String url) {
        try {
            
            // Opens and decodes the URL synchronously on the calling thread; on failure the
            // previous icon stays.
            InputStream is = new URL(url).openStream();
            this.icon = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        
        return this;
    }
    
    public GenericModal setIconSubtitle(String subtitle) {
        // Null is ignored; an empty string is stored, but getIconSubtitle reports it as null.
        if(subtitle != null) {
            this.iconSubtitle = subtitle;
        }
        
        return this;
    }
    
    public GenericModal setMaxHeight(int px) {
        // Non-positive values are ignored.
        if(px > 0) {
            this.maxHeight = px;
        }
        
        return this;
    }
    
    public GenericModal setMaxWidth(int px) {
        if(px > 0) {
            this.maxWidth = px;
        }
        
        return this;
    }
    
    public GenericModal setSubtitle(String subtitle) {
        // Null is ignored; blank text is stored but read back as null.
        if(subtitle != null) {
            this.subtitle = subtitle;
        }
        
        return this;
    }
    
    public GenericModal setTitle(String title) {
        // Null is ignored, so a title cannot be cleared once set.
        if(title != null) {
            this.title = title;
        }
        
        return this;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // A null tag becomes MODAL_TAG, so a lookup by that tag finds the dialog.
        if(tag == null) {
            tag = MODAL_TAG;
        }

        super.show(fm, tag);
    }

    /**
     * Read by GenericModal$ButtonModel.toButton when it picks the click listener.
     */
    public static int getGlobalButtonBehaviour(GenericModal modal) {
        return modal.globalButtonBehaviour;
    }
}

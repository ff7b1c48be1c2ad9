/*
 * Holds one choice button's caption, click listener and click behaviour for a GenericModal, and
 * turns them into an inflated LyraButton. The setters return this so they can be chained, and they
 * ignore null or empty input, so the constructor defaults stay in place. toButton checks the
 * owning modal's global button behaviour first. The per-button behaviour picks the listener only
 * when the global value is KEEP_ENABLED; otherwise the modal-wide setting decides.
 */
package com.garvolin.teneo.va.model;

import android.view.LayoutInflater;
import android.view.View;

import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraButton;

import unnamed.ButtonClickListener;
import unnamed.DisableAfterClickListener;
import unnamed.ModalButtonClickListener;
import unnamed.ModalButtonClickListener2;

/*
 * Helper class to store choice values
 */
public class GenericModal$ButtonModel {
    /**
     * Owning modal, read in toButton for its global button behaviour.
     */
    public final GenericModal modal;
    public String caption;
    public View.OnClickListener onClickListener;
    public int onClickBehaviour;
    
    public GenericModal$ButtonModel(GenericModal modal) {
        this.modal = modal;
        // By default a click goes straight to the listener with no wrapper.
        this.onClickBehaviour = GenericModal.KEEP_ENABLED;
        this.caption = "";
        this.onClickListener = null;
    }

    /**
     * Static form of getOnClickListener that takes the model as an argument.
     */
    public static View.OnClickListener getListener(GenericModal$ButtonModel model) {
        return model.onClickListener;
    }
    
    public String getCaption() {
        return this.caption;
    }
    
    public int getOnClickBehaviour() {
        return this.onClickBehaviour;
    }
    
    public View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public GenericModal$ButtonModel setCaption(String caption) {
        // A null or empty caption is ignored, so the previous caption (at first "") is kept.
        if(!(caption == null || caption.isEmpty())) {
            this.caption = caption;
        }
        
        return this;
    }
    
    public GenericModal$ButtonModel setOnClickBehaviour(int behaviour) {
        this.onClickBehaviour = behaviour;
        
        return this;
    }
    
    public GenericModal$ButtonModel setOnClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this setter cannot clear a listener once it is set.
        if(listener != null) {
            this.onClickListener = listener;
        }
        
        return this;
    }

    public LyraButton toButton(LayoutInflater inflater) {
        // Inflated without a parent; GenericModal.onCreateView sets its layout params before
        // adding it to a row.
        LyraButton button = (LyraButton)inflater.inflate(R.layout.generic_button, null);
        button.setText(this.caption);

        // Example: with global KEEP_ENABLED and a button set to DISABLE_AFTER_LISTENER_EXECUTION,
        // the button gets a DisableAfterClickListener.
        if(GenericModal.getGlobalButtonBehaviour(this.modal) == GenericModal.KEEP_ENABLED) {
            switch(this.onClickBehaviour) {
                case GenericModal.DISABLE_BEFORE_LISTENER_EXECUTION:
                    button.setOnClickListener(new ButtonClickListener(this, button));
                    break;
                case GenericModal.DISABLE_AFTER_LISTENER_EXECUTION:
                    button.setOnClickListener(new DisableAfterClickListener(this, button));
                    break;
                // Unknown behaviour values fall back to the plain listener, which may be null.
                case GenericModal.KEEP_ENABLED:
                default:
                    button.setOnClickListener(this.onClickListener);
            }
        } else if(GenericModal.getGlobalButtonBehaviour(this.modal) == GenericModal.DISABLE_BEFORE_LISTENER_EXECUTION) {
            button.setOnClickListener(new ModalButtonClickListener(this, button));
        } else {
            button.setOnClickListener(new ModalButtonClickListener2(this, button));
        }


        return button;
    }

}

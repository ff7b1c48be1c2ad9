/*
 * Handles a click on one button of a generic modal. It first disables all of the modal's buttons,
 * then passes the LyraButton to the button model's listener.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal$ButtonModel;
import com.garvolin.teneo.va.ui.LyraButton;

/**
 * The modal is reached through the button model, so the model must already be attached to a modal
 * when the click arrives.
 */
public class ModalButtonClickListener implements View.OnClickListener {

    public final GenericModal$ButtonModel mButtonModel;
    public final LyraButton mLyraButton;

    /**
     * ModalButtonClickListener constructor
     *
     * @param model 按钮模型
     * @param button 被点击的按钮
     */
    public ModalButtonClickListener(GenericModal$ButtonModel model, LyraButton button) {
        this.mButtonModel = model;
        this.mLyraButton = button;
    }

    /**
     * The listener receives the LyraButton given at construction, not the View that was clicked.
     */
    @Override
    public void onClick(View view) {
        // 禁用模式下的所有按钮
        mButtonModel.modal.disableAllButtons();
        // 通知处理程序
        GenericModal$ButtonModel.getListener(mButtonModel).onClick(mLyraButton);
    }
}

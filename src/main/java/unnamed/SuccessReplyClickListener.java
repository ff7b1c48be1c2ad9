/*
 * On click, sends a fixed reply-success action response through the ActionManager singleton, with
 * click-type input info and an empty second argument.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

/**
 * 成功回复的点击监听器
 */
public class SuccessReplyClickListener implements View.OnClickListener {

    /** 宿主Lyra的实例 */
    public final Lyra app;

    /**
     * 构造函数
     * @param lyra 宿主的Lyra实例
     */
    public SuccessReplyClickListener(Lyra lyra) {
        this.app = lyra;
    }

    /**
     * onClick事件
     * 发送表示成功的回复动作响应
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        // The JSON is a literal, so every click sends the same payload, whichever view was
        // clicked.
        String preData = "{\"action\":\"reply\",\"result\":\"success\"}";
        ActionManager.getInstance().sendActionResponse(
                ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "", preData, app);
    }

}

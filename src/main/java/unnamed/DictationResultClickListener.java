/*
 * Copies the text of one TextView into the dictation-result EditText of a Lyra screen when it is
 * clicked.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.prod.R;

/**
 * 听写结果的点击监听器
 */
public class DictationResultClickListener implements View.OnClickListener {

    /** 宿主Lyra的实例 */
    public final Lyra lyra;

    /** 触发此监听器的基本控件 */
    public final TextView textView;

    /**
     * 构造函数
     * @param lyra 宿主的Lyra实例
     * @param who 触发事件的基本控件
     */
    public DictationResultClickListener(Lyra lyra, TextView who) {
        this.lyra = lyra;
        this.textView = who;
    }

    /**
     * onClick事件
     * 将控件上的文本放到听写结果输入框中
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        // 把控件上的文本显示到听写结果输入框中
        EditText acceptanceTestPane = (EditText) lyra.findViewById(R.id.text_DictationResult);
        // The clicked view v is ignored. The text comes from the TextView given at construction
        // and is read at click time, so later changes to that view's text are picked up.
        acceptanceTestPane.setText(textView.getText());
    }

}

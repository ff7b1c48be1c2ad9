/*
 * Wraps a ViewPropertyAnimatorCompat so that each animation phase first applies the animator's own
 * pending state, then forwards to a listener stored as a tag on the view. On start it may switch
 * the view to a hardware layer and runs a one-shot start action. On end it restores the layer
 * value held in the animator, runs a one-shot end action and forwards the event. endActionRun
 * links the two: it is cleared on start and set on end.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * 视图动画监听器包装类
 * 用于包装ViewPropertyAnimatorCompat的监听器，处理动画开始、结束、取消事件
 */
public class ViewAnimatorListenerWrapper implements ViewPropertyAnimatorListener {
    /**
     * 动画结束动作是否已执行
     * 用于防止重复执行结束回调，特别是在低版本Android上
     */
    public boolean endActionRun;

    /**
     * 关联的视图属性动画兼容对象
     * 包含动画的配置信息和状态
     */
    public ViewPropertyAnimatorCompat animatorCompat;

    /**
     * 构造函数
     * @param animator 要包装的视图属性动画兼容对象
     */
    public ViewAnimatorListenerWrapper(ViewPropertyAnimatorCompat animator) {
        animatorCompat = animator;
    }

    /**
     * 动画取消时的回调方法
     * 处理动画被取消时的逻辑，转发给外部监听器
     */
    @Override
    public void onAnimationCancel(View view) {
        // 从视图标签中获取真实的动画监听器
        Object listener = view.getTag(2113929216);
        // The tag is looked up on every event, so a listener set on the view during the animation
        // is still reached; a tag that is not a ViewPropertyAnimatorListener is ignored.
        ViewPropertyAnimatorListener realListener = listener instanceof ViewPropertyAnimatorListener
                ? (ViewPropertyAnimatorListener) listener : null;
        // 如果存在真实的监听器，转发取消事件
        if (realListener != null) {
            realListener.onAnimationCancel(view);
        }
    }

    /**
     * 动画结束时的回调方法
     * 处理动画结束时的逻辑，包括恢复层类型、执行结束动作、转发回调
     */
    @Override
    public void onAnimationEnd(View view) {
        // 恢复视图的层类型（如果之前设置了特殊层类型）
        int oldLayerType = animatorCompat.d;
        // After restoring, the stored value is set to -1, so a second end event does not restore
        // the layer again.
        if (oldLayerType > -1) {
            view.setLayerType(oldLayerType, null);
            animatorCompat.d = -1;
        }
        // 在Android 4.1（API16）以下版本，需要防止重复执行结束动作
        if (Build.VERSION.SDK_INT >= 16 || !endActionRun) {
            // 执行设置的结束动作
            if (animatorCompat.c != null) {
                // The action is cleared before it runs, so it fires at most once, even if running
                // it triggers another end event.
                Runnable endAction = animatorCompat.c;
                animatorCompat.c = null;
                endAction.run();
            }
            // 转发给真实的监听器
            Object listener = view.getTag(2113929216);
            ViewPropertyAnimatorListener realListener = listener instanceof ViewPropertyAnimatorListener
                    ? (ViewPropertyAnimatorListener) listener : null;
            if (realListener != null) {
                realListener.onAnimationEnd(view);
            }
            // Once this is set, further end events before the next start skip this block below API
            // 16.
            endActionRun = true;
        }
    }

    /**
     * 动画开始时的回调方法
     * 处理动画开始时的逻辑，包括设置层类型、执行开始动作、转发回调
     */
    @Override
    public void onAnimationStart(View view) {
        // 重置结束动作执行标志
        endActionRun = false;
        // 如果需要，设置视图的层类型（用于优化动画性能）
        int oldLayerType = animatorCompat.d;
        // Any stored value above -1 switches the view to a hardware layer; the stored value itself
        // is left in place so it can be restored at the end.
        if (oldLayerType > -1) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // 执行设置的开始动作
        if (animatorCompat.b != null) {
            Runnable startAction = animatorCompat.b;
            // As with the end action, it is cleared first so it runs only once per assignment.
            animatorCompat.b = null;
            startAction.run();
        }
        // 转发给真实的监听器
        Object listener = view.getTag(2113929216);
        ViewPropertyAnimatorListener realListener = listener instanceof ViewPropertyAnimatorListener
                ? (ViewPropertyAnimatorListener) listener : null;
        if (realListener != null) {
            realListener.onAnimationStart(view);
        }
    }
}

/*
 * Listens for the end of an animation on a conversation fragment. Unless scheduling is turned off,
 * it queues an AnimationEndTask, built from this listener, to run one millisecond later on a new
 * single-thread executor. Start, cancel and repeat events are ignored.
 */
package unnamed;

import android.animation.Animator;

import com.garvolin.teneo.va.fragments.ConversationFragment;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// 动画结束监听器
public class AnimatorEndListener implements Animator.AnimatorListener {
    // 会话界面
    public final ConversationFragment fragment;
    // 标识位 动画结束后是否调度后续任务
    public boolean autoRestart;

    // 构造器1
    public AnimatorEndListener(ConversationFragment fragment) {
        this.fragment = fragment;
        // The one-argument constructor turns scheduling on by default.
        this.autoRestart = true;
    }

    // 构造器2
    public AnimatorEndListener(ConversationFragment fragment,boolean isAutoRestart) {
        this.fragment = fragment;
        this.autoRestart = isAutoRestart;
    }

    // 动画开始
    @Override
    public void onAnimationStart(Animator animation) { }

    // 动画结束
    @Override
    public void onAnimationEnd(Animator animation) {
        // autoRestart is public and not final, so it can be switched off after construction to
        // keep later end events from scheduling anything.
        if (this.autoRestart){
            // A new executor is created for each end event, so the task runs on its own thread
            // rather than the thread that delivered the end event.
            ScheduledExecutorService animationEnder = Executors.newSingleThreadScheduledExecutor();
            AnimationEndTask animationTask = new AnimationEndTask(this);
            animationEnder.schedule(animationTask,1,TimeUnit.MILLISECONDS);
            // 已调度的延迟任务在关闭后仍会执行，关闭以释放线程
            animationEnder.shutdown();
        }
    }

    // 动画取消
    @Override
    public void onAnimationCancel(Animator animation) { }

    // 动画重复
    @Override
    public void onAnimationRepeat(Animator animation) { }

}

package unnamed;

/**
 * 回调执行Runnable
 * 用于执行BackStackRecord的回调方法
 */
public class CallbackRunnable implements Runnable {

    /** 目标BackStackRecord，包含要执行的回调方法 */
    public final BackStackRecord target;

    /**
     * 构造函数
     * @param target 目标BackStackRecord对象
     */
    public CallbackRunnable(BackStackRecord target) {
        // The constructor only stores the record. Pending actions run only when this runnable is
        // executed.
        this.target = target;
    }

    /**
     * 执行Runnable方法
     * 调用目标BackStackRecord的回调方法runPendingActions()
     */
    @Override
    public void run() {
        // 执行目标回调方法
        target.runPendingActions();
    }
}

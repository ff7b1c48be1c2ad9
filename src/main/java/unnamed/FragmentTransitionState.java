package unnamed;

import androidx.fragment.app.Fragment;

/**
 * 封装Fragment转换状态的实体类
 */
public class FragmentTransitionState {

    // 第一个移出的Fragment
    public Fragment firstOutFragment;
    // 第一个移出的Fragment所属的事务
    public FragmentTransactionRecord firstOutTransition;
    // 第一个移出的Fragment是否处于出栈操作
    public boolean firstOutIsPop;

    // 最后移入的Fragment
    public Fragment lastInFragment;
    // 最后移入的Fragment所属的事务
    public FragmentTransactionRecord lastInTransition;
    // 最后移入的Fragment是否处于出栈操作
    public boolean lastInIsPop;
}

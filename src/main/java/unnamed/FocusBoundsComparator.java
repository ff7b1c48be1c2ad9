/*
 * Orders focus candidates by their on-screen rectangles, which are fetched through a
 * BoundsAdapter. It compares the top edge first, then left, then bottom, then right, and reverses
 * the horizontal comparisons when rtl is set. The two Rect fields are overwritten on every
 * compare, so one instance must not be used by several threads at once.
 */
package unnamed;

import android.graphics.Rect;

import androidx.customview.widget.FocusStrategy;

import java.util.Comparator;

/**
 * 焦点边界比较器
 * 用于比较焦点搜索过程中候选项的边界，实现排序逻辑
 * 
 * @param <T> 要比较的对象类型
 */
public class FocusBoundsComparator<T> implements Comparator<T> {
    
    /** 可重用的第一个对象的边界矩形，用于避免频繁创建对象 */
    public final Rect firstBounds = new Rect();
    
    /** 可重用的第二个对象的边界矩形，用于避免频繁创建对象 */
    public final Rect secondBounds = new Rect();
    
    /** 是否为从右到左的布局方向（RTL） */
    public final boolean rtl;
    
    /** 边界适配器，用于从对象中获取边界信息 */
    public final FocusStrategy.BoundsAdapter<T> boundsAdapter;

    /**
     * 构造函数
     * 
     * @param rtl 是否为从右到左的布局方向
     * @param boundsAdapter 边界适配器，用于获取对象的边界信息
     */
    public FocusBoundsComparator(boolean rtl, FocusStrategy.BoundsAdapter<T> boundsAdapter) {
        this.rtl = rtl;
        this.boundsAdapter = boundsAdapter;
    }

    /**
     * 比较两个对象的边界位置
     * 实现焦点搜索的排序逻辑：首先按上下位置，然后按左右位置
     * 
     * @param object1 第一个对象
     * @param object2 第二个对象
     * @return 负数表示object1在前，正数表示object2在前，0表示相等
     */
    @Override
    public int compare(T object1, T object2) {
        // 获取两个对象的边界信息
        Rect firstBounds = this.firstBounds;
        // Reusing the same two rectangles means each call overwrites the bounds from the previous
        // call.
        Rect secondBounds = this.secondBounds;
        boundsAdapter.obtainBounds(object1, firstBounds);
        boundsAdapter.obtainBounds(object2, secondBounds);

        // 首先按上边界位置排序（上面的项优先）
        if (firstBounds.top < secondBounds.top) {
            // Example: tops of 10 and 20 give -1 at once, whatever the left edges are; only equal
            // tops fall through to the next test.
            return -1;
        } else if (firstBounds.top > secondBounds.top) {
            return 1;
        } else if (firstBounds.left < secondBounds.left) {
            // 上边界相等时，按左边界位置排序
            // 在RTL布局中，右边的项优先；在LTR布局中，左边的项优先
            return rtl ? 1 : -1;
        } else if (firstBounds.left > secondBounds.left) {
            // Example with rtl set: equal tops and lefts of 50 and 30 give -1, so the item further
            // right sorts first.
            return rtl ? -1 : 1;
        } else if (firstBounds.bottom < secondBounds.bottom) {
            // 左边界也相等时，按下边界位置排序
            return -1;
        } else if (firstBounds.bottom > secondBounds.bottom) {
            // Bottom edges decide only when both top and left edges are equal, and this test
            // ignores the rtl flag.
            return 1;
        } else if (firstBounds.right < secondBounds.right) {
            // 下边界也相等时，按右边边界位置排序
            return rtl ? 1 : -1;
        } else if (firstBounds.right > secondBounds.right) {
            return rtl ? -1 : 1;
        }
        
        // 所有边界都相等，认为两个对象相等
        return 0;
    }
}

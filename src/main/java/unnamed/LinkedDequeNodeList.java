package unnamed;

import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;

/**
 * 链表双端队列节点列表
 * 用于遍历LinkedBlockingDeque的节点
 */
public class LinkedDequeNodeList extends AbstractDequeIterator {
    /** 关联的LinkedBlockingDeque实例 */
    public final LinkedBlockingDeque deque;

    /**
     * 构造函数
     * @param deque LinkedBlockingDeque实例
     */
    public LinkedDequeNodeList(LinkedBlockingDeque deque) {
        super(deque);
        this.deque = deque;
    }

    /**
     * 获取头节点
     * @return 队列的头节点
     */
    @Override
    public DequeNode head() {
        // Traversal starts from deque.b and then follows each node's next link.
        return deque.b;
    }

    /**
     * 获取指定节点的下一个节点
     * @param node 当前节点
     * @return 下一个节点（链表中的下一个）
     */
    @Override
    public DequeNode nextOf(DequeNode node) {
        return node.next;
    }
}
